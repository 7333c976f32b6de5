package com.obvivan.agent.capacity.vm

import android.content.Context
import androidx.compose.foundation.gestures.Orientation
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean

/**
 * Controls one virtual phone session: render view, lifecycle, volume, clarity, seeking and
 * websocket traffic in both directions.
 */
interface IBaseAgentVmManager {
    /**
     * Read-only to callers; the implementation decides which string values it reports.
     */
    val vmStatus: String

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

    /** 启动虚拟手机 */
    fun start()

    /** 暂停 */
    fun pause()

    /** 恢复 */
    fun resume()

    /** 是否正在运行 */
    fun isRunning(): Boolean

    /** 停止 */
    fun stop()

    /** 释放资源 */
    fun destroy()

    /** 清除上一轮 vm 任务实例 */
    fun reset()

    /** 设置音量 */
    fun setVolume(volume: Int)

    /** 设置画质 */
    fun setClarity(clarity: AgentVmClarityOption)

    /** 跳机控制 */
    fun seekTo(timeUs: Long)

    /** 处理 websocket 数据
     * @param data websocket 数据
     * */
    fun onWebsocketData(data: VmWebsocketReceiveDataBean)

    /** 发送业务数据 */
    fun sendData(data: VmWebsocketReceiveDataBean)
}
