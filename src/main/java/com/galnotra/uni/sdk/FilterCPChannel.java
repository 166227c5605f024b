/*
 * A fixed two-element array of channel types, visible only within the package.
 */
package com.galnotra.uni.sdk;

/**
 * 需要屏蔽的渠道
 */

class FilterCPChannel {
    static SDKType[] strFilterChannel = new SDKType[] {
            SDKType.TYPE_OPPO, SDKType.TYPE_MI,
    };
}
