package com.aliyun.wuying.aspsdk.cpd;

/**
 * 描述当前设备的连接状态
 */
public enum ConnectStatus {

    /**
     * 连接断开
     */
    DISCONNECTED,

    /**
     * 已连接
     */
    CONNECTED
}
