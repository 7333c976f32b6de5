package com.aliyun.wuying.aspsdk.cpd;

/**
 * 摄像头视频数据回调
 */
public interface IAspCameraPreviewCallback {
}
