package com.aliyun.wuying.aspsdk.common.permission;

/**
 * 权限申请结果回调
 */
public abstract class PermissionResultCallback {

    /**
     * 申请的所有权限均已经授予时回调
     */
    public void onAllGranted() {
    }
}
