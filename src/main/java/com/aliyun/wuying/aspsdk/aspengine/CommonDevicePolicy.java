package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

/**
 * Serializable final type returned by CpdDji.getDevicePolicyList; its toString always gives the
 * same fixed text.
 */
public final class CommonDevicePolicy implements Serializable {

    @Override
    public final String toString() {
        return "CommonDevicePolicy{localDriverPolicy=null,usbRedirectPolicy=null,printerRedirectPolicy=null,cameraRedirectPolicy=null}";
    }
}
