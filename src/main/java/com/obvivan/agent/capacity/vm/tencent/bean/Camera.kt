/*
 * Holds the camera payload decoded from CAMERA_STATUS_CHANGED; absent fields keep their defaults.
 */
package com.obvivan.agent.capacity.vm.tencent.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class Camera {
    var status: String? = null
    var width: Int = 0
    var height: Int = 0
}
