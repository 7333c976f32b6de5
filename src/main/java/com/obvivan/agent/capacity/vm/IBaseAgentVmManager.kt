package com.obvivan.agent.capacity.vm

import android.content.Context
import androidx.compose.foundation.gestures.Orientation
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean

/**
 * Controls one virtual phone session: render view, session handshake, location, camera, clarity,
 * key events and websocket traffic in both directions.
 */
interface IBaseAgentVmManager {
    /**
     * Read-only to callers; the implementation decides which string it reports.
     */
    fun getStatus(): String

    /** 创建渲染视图。
     *
     * @param context 上下文
     * @param orient 画面方向
     * @param initialEnableTouch 初始是否允许 RenderView 内置的触控处理
     */
    fun createRenderView(context: Context, orient: Orientation, initialEnableTouch: Boolean): WrapperRenderView

    /**
     * 将实例化的 RenderView 附着到此 Manager 上。
     *
     * @param view 视图
     * @param initialEnableTouch 初始是否允许 RenderView 内置的触控处理。
     */
    fun attachRenderView(view: WrapperRenderView, initialEnableTouch: Boolean)

    /** 开始同步定位 */
    fun startLocation()

    /** 停止同步定位 */
    fun stopLocation() {
        LocationFetcher.stopLocation()
    }

    /** 刷新一次定位 */
    fun refreshLocation() {
        LocationFetcher.requestLocation { }
    }

    /** 是否有定位权限 */
    fun hasLocationPermission(): Boolean

    /** 打开摄像头 */
    fun openCamera()

    /** 恢复虚拟手机 */
    fun resume()

    /** 虚拟手机未启动 */
    fun onVmUnStart() {
    }

    /** 虚拟手机启动中 */
    fun onVmStarting()

    /** 释放资源 */
    fun release()

    /** 清除上一轮 vm 任务实例 */
    fun reset() {
    }

    /** 发送按键 */
    fun sendKeyEvent(keyCode: Int)

    /** 设置画质 */
    fun setClarity(clarity: AgentVmClarityOption)

    /** 设置空闲超时 */
    fun setIdleTimeout(idleTimeout: Long)

    /** 初始化会话
     * @param data websocket 数据
     * */
    fun initSession(data: VmWebsocketReceiveDataBean)

    /** 处理服务端会话
     * @param data websocket 数据
     * */
    fun serverSession(data: VmWebsocketReceiveDataBean)

    /** 服务端会话出错 */
    fun serverSessionError()
}
