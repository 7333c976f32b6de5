package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Interface with no methods, handed through CpdDji.connectCamera to native code.
 */
public interface CameraFunsDji {

}
