/*
 * Loads inspiration cases from InspirationPresenter and turns screen events into tracking,
 * navigation or a deep-research launch. fetchInspiration runs once at construction and again on
 * each FetchInspirations event, filling the InspirationIntent lists that handleEvents returns to
 * the screen. Items of type "pc" open deep research with a Base64-encoded JSON payload. Other
 * items first ask WaitingApiPresenter whether a wait is needed, then open the waiting page or the
 * chat with the item's content. A persisted MMKV flag keeps the one-time guide hidden once it is
 * completed.
 */
package com.obvivan.agent.compose.inspiration.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.inspiration.InspirationPresenter
import com.obvivan.agent.compose.inspiration.data.InspirationDeepResearchData
import com.obvivan.agent.compose.inspiration.data.InspirationDeepResearchParamsData
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.waiting.api.WaitingApiPresenter
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.util.encodeBase64
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

class InspirationCenterViewModel(
    private val presenter: InspirationPresenter,
    private val globalNavController: GlobalNavController
) : BaseViewModel<InspirationIntent>() {

    /**
     * Single state holder for the screen; fetchInspiration changes its lists in place, so the
     * instance returned by handleEvents stays current.
     */
    internal val intent = InspirationIntent()
    /**
     * Koin's inject is lazy, so the presenter is resolved on the first navToNext call.
     */
    private val waitingApiPresenter by inject<WaitingApiPresenter>()

    init {
        fetchInspiration()
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): InspirationIntent {
        // Keyed on Unit, the collector starts once when this composable enters composition and is
        // not restarted by recomposition; it stops when that composition is left.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is InspirationEvent.FetchInspirations -> {
                        fetchInspiration()
                    }

                    is InspirationEvent.DoSameInspiration -> {
                        // Only the exact case type "pc" takes the deep-research path; every other
                        // type, "phone" included, is tracked and sent through the waiting check.
                        if (event.item.caseType == "pc") {
                            openDeepSearch(event.item)
                        } else {
                            AgentTracker("create_similar_click").apply {
                                putParam(event.item.title, "case_name")
                                putParam(event.item.caseType, "case_type")
                            }.track()
                            navToNext(event.item.content)
                        }
                    }

                    is InspirationEvent.DoInspirationGuide -> {
                        // The guide is hidden and the completed flag is stored before navigating,
                        // so later fetches keep showInspirationGuide false.
                        intent.showInspirationGuide.value = false
                        MMKVManagerCore.encodeBool(KEY_GUIDE, true)
                        navToNext(intent.totalInspirations.first().content)
                    }
                }
            }
        }
        return intent
    }

    private fun fetchInspiration() {
        viewModelScope.launch {
            val resp = presenter.fetchInspirations()
            // A failed response or an empty item list leaves all three lists and the guide state
            // as they were.
            if (resp.isSuccess()) {
                val items = resp.data?.items
                if (!items.isNullOrEmpty()) {
                    intent.totalInspirations.clear()
                    intent.totalInspirations.addAll(items)

                    intent.pcInspirations.clear()
                    // Items whose caseType is neither "pc" nor "phone" appear only in
                    // totalInspirations.
                    intent.pcInspirations.addAll(items.filter { it.caseType == "pc" })

                    intent.phoneInspirations.clear()
                    intent.phoneInspirations.addAll(items.filter { it.caseType == "phone" })

                    val inspirationGuided = MMKVManagerCore.decodeBool(KEY_GUIDE, false)
                    // For example, on first use the stored flag defaults to false, so the guide
                    // shows; after DoInspirationGuide stores true, later fetches keep it hidden.
                    intent.showInspirationGuide.value = intent.totalInspirations.isNotEmpty() && !inspirationGuided
                }
            }
        }
    }

    private fun navToNext(content: String) {
        // The first callback handles a successful check: isRequire true opens the waiting page,
        // while false or missing data opens the chat, both with the content as default_message.
        // The second callback shows the failure message as a toast.
        waitingApiPresenter.requestWaitingRequire(
            viewModelScope,
            { resp ->
                if (resp.data?.isRequire == true) {
                    // 需要等待，跳转到等待页
                    globalNavController.navigate(
                        MainNavDestination.Waiting,
                        mapOf("default_message" to content)
                    )
                } else {
                    // 不需要等待
                    globalNavController.navigate(
                        MainNavDestination.Chat,
                        mapOf("default_message" to content)
                    )
                }
            },
            { resp ->
                ToastViewUtils.showToast(6, resp.message)
            })
    }

    private fun openDeepSearch(item: InspirationItem) {
        val data = InspirationDeepResearchData(
            params = InspirationDeepResearchParamsData(
                query = item.content,
                prefix = item.prefix,
                chatMode = item.chatMode
            )
        )
        // Any Throwable from serialization is logged and replaced by an empty string, so the
        // navigation below still runs.
        val paramStr = try {
            AgentJson.json.encodeToString(InspirationDeepResearchData.serializer(), data)
        } catch (e: Throwable) {
            Log.w("AgentJson", "encode failed, ${e.message}")
            ""
        }

        // The JSON is handed over Base64-encoded in the route arguments
        globalNavController.navigate(
            DeepResearchNavDestination.Main,
            mapOf(INSPIRATION_DATA_KEY to paramStr.encodeBase64())
        )
    }

    companion object {
        const val INSPIRATION_DATA_KEY = "inspiration_data"

        /**
         * MMKV key of the flag that is written when the guide is completed and read on each
         * successful fetch.
         */
        private const val KEY_GUIDE = "inspiration_key_guide_showed"

        /**
         * Shows the server message of a failed waiting check as a toast; nothing navigates.
         */
        fun showNavToNextError(resp: AgentBaseResponse<*>) {
            ToastViewUtils.showToast(6, resp.message)
        }
    }
}
