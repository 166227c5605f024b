package com.galnotra.uni.sdk.model;

/**
 * A store product's details, as huaweiAbroadGetDetails lists them; this channel has none.
 */
public class LLHProductDetail {
}
