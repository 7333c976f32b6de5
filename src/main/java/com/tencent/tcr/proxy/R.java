package com.tencent.tcr.proxy;

/**
 * @hide
 */
public final class R {
    private R() {
    }
}
