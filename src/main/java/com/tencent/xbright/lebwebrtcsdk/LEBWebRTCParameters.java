/*
 * Holder whose only member is the empty Loggable marker interface.
 */
package com.tencent.xbright.lebwebrtcsdk;

public class LEBWebRTCParameters {
    public interface Loggable {
    }
}
