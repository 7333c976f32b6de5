package com.aliyun.wuying.aspsdk.cpd;

/**
 * Common surface over the legacy and Camera2 wrappers. close and stopPreview return this for
 * chaining.
 */
public interface IAspCamera {

    /**
     * 初始化相机
     */
    void init();

    /**
     * 设置预览回调
     * @param previewCb 预览回调
     */
    void setPreviewCallback(IAspCameraPreviewCallback previewCb);


    /**
     * CameraItem passes true only for stream mode 3.
     */
    void setMirrored(boolean mirrored);
    /**
     * 关闭相机
     * @return 当前相机对象
     */
    IAspCamera close();

    /**
     * 是否是前置摄像头
     * @return true或false
     */
    boolean isFrontFacing();

    /**
     * 停止预览
     * @return IAspCamera
     */
    IAspCamera stopPreview();

    /**
     * 获取vid
     * @return vid
     */
    int getVid();

    /**
     * 设置开关相机时的监听
     * @param onOffListener 开关相机时回调的接口
     */
    void setOnOffListener(IAspCameraOnAndOffListener onOffListener);

    /**
     * 获取相机名称
     * @return 相机名称
     */
    String getName();

    /**
     * 获取pid
     * @return pid
     */
    int getPid();

}
