/*
 * Backs the clarification page: on creation it resets the task countdown and copies the pending
 * clarification message and edit flag from ChatClarifyRepo into the shared intent, or navigates
 * back at once if there is no message. UI events are collected from a Compose flow, and each one
 * edits the ClarifyData items in place by index: text, date, time, checkbox and radio. Confirm
 * branches on the repo scene, marks the task state done, converts the items to send beans, sends
 * them over the websocket and pops the page. The Clarify scene first checks location permission.
 * onCleared resumes the countdown and clears the repo fields, so that hand-off state lasts for a
 * single page visit.
 */
package com.obvivan.agent.compose.clarify.viewmodel

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.permission.PermissionRequestHelper
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.data.ClarifySendBean
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ComponentStatus
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toClarifySendBeans
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.tracker.RequirementConfirmType
import com.obvivan.agent.compose.chattask.tracker.RequirementType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.clarify.repo.ChatClarifyRepo
import com.obvivan.agent.compose.ui.showConnectionStateToast
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

/**
 * 澄清消息视图模型
 * 处理澄清消息页面的所有事件交互（表单编辑、提交）
 */
class ChatClarifyViewModel(
    private val chatTaskRepo: ChatTaskRepo,
    private val taskStateProcessRepo: TaskStateProcessRepo,
    private val chatClarifyRepo: ChatClarifyRepo

) : BaseViewModel<ClarifyIntent>() {
    
    /**
     * The single state holder returned to the UI from handleEvents; every handler reads or mutates
     * its fields instead of emitting new state.
     */
    private val intent = ClarifyIntent()
    
    // 使用Koin注入所需的依赖
    private val globalNavAction by inject<GlobalNavController>()
    /**
     * These are resolved lazily through Koin, so they are looked up on first use rather than
     * passed to the constructor like the repos above.
     */
    private val chatRepo by inject<ChatRepo>()
    private val chatWebsocketClient by inject<ChatWebsocketClient>()
    private val agentVmWrapper by inject<AgentVmWrapper>()

    /**
     * The countdown reset here pairs with resumeCountDown in onCleared. If no message is waiting,
     * loadClarifyMessage already pops the page during construction.
     */
    init {
        // 重置倒计时
        taskStateProcessRepo.resetCountDown()
        //拉取待确认消息
        loadClarifyMessage()
    }
    
    @Composable
    override fun handleEvents(flow: Flow<Event>): ClarifyIntent {
        // Keyed on Unit, the collection starts once when the composable enters composition and is
        // not restarted on recomposition. Events are handled one at a time in arrival order.
        LaunchedEffect(Unit) {
            flow.collect {events->
                when (events) {
                    is ClarifyEvents.ClarifyConfirm -> handleClarifyConfirm()
                    is ClarifyEvents.ClarifyDismiss -> handleClarifyDismiss()
                    is ClarifyEvents.ClarifyTextChange -> handleClarifyTextChange(events)
                    is ClarifyEvents.ClarifyDatePickRequest -> handleClarifyDatePickRequest(events)
                    is ClarifyEvents.ClarifyTimePickRequest -> handleClarifyTimePickRequest(events)
                    is ClarifyEvents.ClarifyDatePicked -> handleClarifyDatePick(events)
                    is ClarifyEvents.ClarifyTimePicked -> handleClarifyTimePick(events)
                    is ClarifyEvents.ClarifyCheckboxChange -> handleClarifyCheckboxChange(events)
                    is ClarifyEvents.ClarifyRadioChange -> handleClarifyRadioChange(events)
                    is ClarifyEvents.SwipePermissionBar -> {
                        // Swiping only hides the permission explanation bar; it does not affect an
                        // ongoing permission request.
                        intent.locationPermissionDescShow.value = false
                    }
                }
            }
        }

        return intent
    }
    
    private fun handleClarifyScene(){
        // Dismissal sits inside the block, so the page stays open until the permission step
        // reaches a callback that runs the block.
        checkLocationPermissionWhenClarifyState {
            agentVmWrapper.manager.refreshLocation()

            handleClarifySceneInternal()

            // 关闭页面
            handleClarifyDismiss()
        }
    }

    //检测定位服务是否有权限
    private fun checkLocationPermissionWhenClarifyState(block:()->Unit){
        // When permission is already held, the block runs synchronously and the location refresh,
        // send and dismissal happen in the same call.
        val hasGpsPermission = agentVmWrapper.manager.hasLocationPermission()
        VLOG.log(TAG, "handleLocationPermissionWhenClarifyState()-->has gps permission:$hasGpsPermission", logToFile = true)
        if (hasGpsPermission){
            block()
        }else{
            //缺少位置定位权限需要申请
            requestLocationPermissionAndRunBlock(block)
        }
    }
    /**
     * 请求定位权限
     */
    private fun requestLocationPermissionAndRunBlock(block:()->Unit) {
        // The granted, denied, rationale and error callbacks all end in finishRequest, so the send
        // still happens when permission is refused. onResult and onCancel only reset the
        // explanation flag and never run the block.
        PermissionRequestHelper.checkPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionCallback {
            override fun onGranted() {
                VLOG.log(TAG, "requestLocationPermissionAndRunBlock()-->permission granted~", logToFile = true)
                finishRequest()
            }

            override fun onPermissionDenied(permission: String) {
                VLOG.log(TAG, "requestLocationPermissionAndRunBlock()-->permission denied & never ask again!", logToFile = true)
                finishRequest()
            }

            override fun onShowRationale(permission: String) {
                VLOG.log(TAG, "requestLocationPermissionAndRunBlock()-->permission denied!", logToFile = true)
                finishRequest()
            }

            // Shows the explanation bar while the permission request is pending; the terminal
            // callbacks hide it again.
            override fun onPermissionRequested(permission: String) {
                //定位权限申请中，说明下
                intent.locationPermissionDescShow.value = true
            }

            override fun onError(permission: String) {
                VLOG.log(TAG, "requestLocationPermissionAndRunBlock()-->permission request cancel!", logToFile = true)
                finishRequest()
            }

            override fun onResult(isGranted: Boolean) {
                VLOG.log(TAG, "requestLocationPermissionAndRunBlock()-->permission result:$isGranted", logToFile = true)
                //复位定位状态
                intent.locationPermissionDescShow.value = false
            }

            override fun onCancel() {
                VLOG.log(TAG, "requestLocationPermissionAndRunBlock()-->permission request finish", logToFile = true)
                //复位定位状态
                intent.locationPermissionDescShow.value = false
            }

            // The flag is cleared before the block runs, so the bar is already hidden when the
            // block pops the page.
            private fun finishRequest() {
                //复位定位状态
                intent.locationPermissionDescShow.value = false

                block()
            }

        })
    }

    private fun handleClarifySceneInternal() {
        // The toast reflects the connection state read before checkConnectingState is called, and
        // the send below proceeds whatever that state is.
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        //检测连接状态
        chatWebsocketClient.checkConnectingState()
        // 1、更新任务状态
        updateTaskState()
        // 2、发送确认信息
        val clarifyMessage = intent.currentClarifyMessage.value
        // The send uses the id of the message shown on this page, while updateTaskState keys the
        // task state by the chat repo's last message id.
        val clarifyInput = toSendClarifyMessage(clarifyMessage.clarify.value)
        chatWebsocketClient.sendClarifyMessage(clarifyMessage.messageId.value, clarifyInput)
    }

    /**
     * Mirrors handleClarifySceneInternal but calls sendInteractMessage, and it is reached without
     * the location permission step.
     */
    private fun handleInteractScene() {
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        //检测连接状态
        chatWebsocketClient.checkConnectingState()
        // 1、更新任务状态
        updateTaskState()
        // 2、发送确认信息
        val clarifyMessage = intent.currentClarifyMessage.value
        val clarifyInput = toSendClarifyMessage(clarifyMessage.clarify.value)
        chatWebsocketClient.sendInteractMessage(clarifyMessage.messageId.value, clarifyInput)
    }

    private fun updateTaskState() {
        // 获取消息ID
        val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
        
        // 更新任务状态
        val taskState = chatTaskRepo.findTaskState(messageId)
        // Only Clarify and Interact advance, to ClarifyDone and InteractDone. Any other state,
        // including one that is already done, maps to null and no update is written, so a repeated
        // confirm does not change the state again.
        val nextTaskState = when (taskState.taskState) {
            TaskType.Clarify -> TaskType.ClarifyDone
            TaskType.Interact -> TaskType.InteractDone
            else -> null
        }
        nextTaskState?.let {
            chatTaskRepo.updateTaskState(messageId, it)
        }
    }

    /**
     * 显示澄清消息
     */
    private fun loadClarifyMessage() {
        // canEdit is copied once at load; later changes to the repo flag are not reflected on this
        // page.
        intent.canEdit.value = chatClarifyRepo.needsClarify
        val clarifyMessage = chatClarifyRepo.clarifyMessage
        if (clarifyMessage != null) {
            intent.currentClarifyMessage.value = clarifyMessage
        } else {
            globalNavAction.popBack()
        }
    }
    
    /**
     * 处理澄清文本变化
     */
    private fun handleClarifyTextChange(event: ClarifyEvents.ClarifyTextChange) {
        // Text is written to the item's first content entry, so the item needs at least one,
        // because first() throws on an empty list.
        val item = getClarifyDataByIndex(event.itemIndex) ?: return
        item.content.value.first().text.value = event.text
    }
    
    /**
     * 处理复选框组变化
     */
    private fun handleClarifyCheckboxChange(event: ClarifyEvents.ClarifyCheckboxChange) {
        val item = getClarifyDataByIndex(event.itemIndex) ?: return
        updateCheckboxOptions(item, event.optionIndex, event.checked)
    }

    /**
     * 处理单选钮切换
     */
    private fun handleClarifyRadioChange(event: ClarifyEvents.ClarifyRadioChange) {
        val item = getClarifyDataByIndex(event.itemIndex) ?: return
        updateRadioOption(item, event.optionIndex)
    }
    
    /**
     * 处理日期选择请求
     */
    private fun handleClarifyDatePickRequest(event: ClarifyEvents.ClarifyDatePickRequest) {

        // Index and initial value are set before show, so the picker reads them when it appears.
        // An event with enable false hides the picker instead.
        intent.showDatePick.index = event.itemIndex
        intent.showDatePick.initValue = event.initDate
        intent.showDatePick.show.value = event.enable
    }
    
    /**
     * 处理日期选择结果
     */
    private fun handleClarifyDatePick(event: ClarifyEvents.ClarifyDatePicked) {
        // For an index with no item, the date is silently dropped, but the picker is still closed.
        val item = getClarifyDataByIndex(event.itemIndex)
        item?.date?.value = event.date
        intent.showDatePick.index = event.itemIndex
        intent.showDatePick.show.value = false
    }
    
    /**
     * 处理时间选择请求
     */
    private fun handleClarifyTimePickRequest(event: ClarifyEvents.ClarifyTimePickRequest) {

        intent.showTimePick.index = event.itemIndex
        intent.showTimePick.initValue = event.initTime
        intent.showTimePick.show.value = event.enable
    }
    
    /**
     * 处理时间选择结果
     */
    private fun handleClarifyTimePick(event: ClarifyEvents.ClarifyTimePicked) {
        // Same as the date path: a missing item skips the write, and the time picker closes
        // regardless.
        val item = getClarifyDataByIndex(event.itemIndex)
        item?.time?.value = event.time
        intent.showTimePick.index = event.itemIndex
        intent.showTimePick.show.value = false
    }
    
    /**
     * 处理澄清确认
     */
    private fun handleClarifyConfirm() {
        // A null scene makes confirm a no-op: nothing is reported, sent or dismissed.
        val scene = chatClarifyRepo.scene ?: return
        when (scene) {
            ChatClarifyRepo.Companion.Scene.Clarify -> {
                TaskTracker.reportRequirementConfirmFinish(RequirementType.Clarify,
                    RequirementConfirmType.ExecuteAfterEdit)
                handleClarifyScene()
            }

            // Unlike the Clarify branch, dismissal here happens right after the send, because no
            // asynchronous permission step sits in between.
            ChatClarifyRepo.Companion.Scene.Interact -> {
                TaskTracker.reportRequirementConfirmFinish(RequirementType.Interact,
                    RequirementConfirmType.ExecuteAfterEdit)
                handleInteractScene()
                handleClarifyDismiss()
            }
        }

    }
    
    /**
     * 处理澄清对话框关闭
     */
    private fun handleClarifyDismiss() {
        globalNavAction.popBack()
    }
    
    /**
     * Conversion from the editable ClarifyData list to send beans is delegated entirely to the
     * toClarifySendBeans extension.
     */
    private fun toSendClarifyMessage(clarify: List<ClarifyData>): List<ClarifySendBean> {
        return clarify.toClarifySendBeans()
    }
    
    /**
     * 更新复选框选项状态
     */
    private fun updateCheckboxOptions(item: ClarifyData, selectedOptionIndex: Int, isChecked: Boolean) {
        // An out-of-range option index is ignored. Only the touched option changes, so several
        // checkboxes can stay checked at once.
        item.optionList.value.getOrNull(selectedOptionIndex)?.let { selectedOption ->
            val newStatus = if (isChecked) ComponentStatus.CheckboxChecked else ComponentStatus.CheckboxUnChecked
            selectedOption.defaultStatus.value = newStatus
        }
    }

    /**
     * 更新radio选项状态
     */
    private fun updateRadioOption(item: ClarifyData, index: Int) {
        // Every option is rewritten. For three options and index 1 the result is RadioUnSelected,
        // RadioSelected, RadioUnSelected, and an out-of-range index leaves all three
        // RadioUnSelected.
        item.optionList.value.forEachIndexed { i, option ->
            option.defaultStatus.value = if (i == index) {
                ComponentStatus.RadioSelected
            } else {
                ComponentStatus.RadioUnSelected
            }
        }
    }

    override fun onCleared() {
        // Clearing the repo fields means the next page instance starts from whatever the repo is
        // given next, rather than this message, scene or edit flag.
        taskStateProcessRepo.countDownManager.value.countDownCore.resumeCountDown()
        chatClarifyRepo.clarifyMessage = null
        chatClarifyRepo.needsClarify = false
        chatClarifyRepo.scene = null
        super.onCleared()
    }

    /**
     * getOrNull returns null for an out-of-range index, which the text, checkbox and radio
     * handlers use to return early.
     */
    private fun getClarifyDataByIndex(index: Int) = intent.currentClarifyMessage.value.clarify.value.getOrNull(index)
}
