/*
 * Package-private class that implements CameraItem.IOnCameraStream without declaring any members
 * of its own.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import com.aliyun.wuying.aspsdk.cpd.CameraItem;

class CameraStreamListener implements CameraItem.IOnCameraStream {
}
