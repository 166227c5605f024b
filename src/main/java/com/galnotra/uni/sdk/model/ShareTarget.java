/*
 * Lists the two places content can be shared to.
 */
package com.galnotra.uni.sdk.model;

/**
 * 分享目标
 */
public enum ShareTarget {

    Facebook,

    Instagram
}
