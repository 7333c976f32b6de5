package com.obvivan.agent.compose.userguide.viewmodel

import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.gestures.Orientation
import com.tencent.mmkv.MMKV
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.data.InspirationResp
import com.obvivan.agent.compose.main.data.AppMsgReadReq
import com.obvivan.agent.compose.main.data.ChatWelcomeResp
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.main.data.NoticeDataListInfo
import com.obvivan.agent.compose.main.data.RequestConfRespData
import com.obvivan.agent.compose.ui.screenHeight
import com.obvivan.agent.compose.ui.screenWidth
import io.ktor.client.plugins.cache.storage.UnlimitedCacheStorage
import io.ktor.client.plugins.cache.storage.UnlimitedStorage
import io.ktor.http.CookieEncoding
import io.ktor.util.collections.ConcurrentSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer
import okhttp3.OkHttpClient

// Shared factory selected by index; each index backs a different lazy value or lambda.
class DependencyProvider(val index: Int) : Function0<Any?> {

    /**
     * Each call evaluates its branch again, so every call builds a new value; any index above 28
     * falls to the last branch.
     */
    override fun invoke(): Any? = when (index) {
        0 -> UserGuideViewModel.defaultFinishCallback()
        1 -> Unit
        // Horizontal only when width is strictly greater than height, so a square screen is
        // Vertical; 1080 wide by 2400 high gives Vertical.
        2 -> if (screenWidth.value > screenHeight.value) Orientation.Horizontal else Orientation.Vertical
        3 -> Unit
        4 -> if (screenWidth.value > screenHeight.value) Orientation.Horizontal else Orientation.Vertical
        5 -> null!!
        6 -> null!!
        7 -> null!!
        8 -> CoroutineScope(Dispatchers.Main)
        9 -> CoroutineScope(Dispatchers.IO)
        // Multi-process mode lets more than one process of the app read and write this same store
        // by ID.
        10 -> MMKV.mmkvWithID("zhipu_agent_mmkv", MMKV.MULTI_PROCESS_MODE)
        // VibratorManager exists only from API 31; older devices get the Vibrator service
        // directly.
        11 -> if (Build.VERSION.SDK_INT >= 31) {
            (agentApplication.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        } else {
            agentApplication.getSystemService("vibrator") as Vibrator
        }
        12 -> InspirationItem.childSerializers2()
        13 -> InspirationResp.childSerializer()
        14 -> AppMsgReadReq.childSerializer2()
        15 -> ChatWelcomeResp.createChildSerializers()
        16 -> ConfInfo.confInfoSerializer()
        17 -> NoticeDataListInfo.createListSerializer()
        18 -> RequestConfRespData.confInfoListSerializer()
        19 -> io.ktor.util.a()
        20 -> OkHttpClient.Builder().build()
        21 -> UnlimitedStorage()
        22 -> UnlimitedCacheStorage()
        23 -> ConcurrentSet<Any>()
        24 -> ConcurrentSet<Any>()
        25 -> ConcurrentSet<Any>()
        26 -> ConcurrentSet<Any>()
        // The time is read when invoke runs, not when the provider is built.
        27 -> System.currentTimeMillis()
        28 -> EnumSerializer("io.ktor.http.CookieEncoding", CookieEncoding.values())
        else -> LinkedHashMapSerializer(StringSerializer, StringSerializer.nullable)
    }
}
