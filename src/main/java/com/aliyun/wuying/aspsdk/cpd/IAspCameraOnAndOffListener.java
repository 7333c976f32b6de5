package com.aliyun.wuying.aspsdk.cpd;

/**
 * 开关相机时的监听
 */
public interface IAspCameraOnAndOffListener {
}
