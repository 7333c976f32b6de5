/*
 * Maps an integer index to a value built on each call to invoke, so one Function0 class can back
 * many lazy initialisers or default lambdas. The index is fixed at construction and the when
 * expression picks the branch, with every index above 28 falling to a map serializer of String to
 * nullable String. Results are typed Any?, so callers must cast to the type their index yields.
 * This class caches nothing, so any reuse of a result rests with the caller.
 */
package com.obvivan.agent.compose.userguide.viewmodel

import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.gestures.Orientation
import com.tencent.mmkv.MMKV
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.main.data.ChatWelcomeResp
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.main.data.NoticeDataInfo
import io.ktor.client.plugins.cache.storage.CacheStorage
import io.ktor.http.CookieEncoding
import io.ktor.util.Attributes
import io.ktor.util.collections.ConcurrentSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import okhttp3.OkHttpClient

// Shared factory selected by index; each index backs a different lazy value or lambda.
class DependencyProvider(val index: Int) : Function0<Any?> {

    // Screen size in pixels, read from the display on each use
    private val screenWidth: Int get() = agentApplication.resources.displayMetrics.widthPixels
    private val screenHeight: Int get() = agentApplication.resources.displayMetrics.heightPixels

    /**
     * Each call runs its branch again, so index 2 or 4 rechecks the current display size rather
     * than a stored one.
     */
    override fun invoke(): Any? = when (index) {
        // The finish callback UserGuideViewModel starts with: it does nothing.
        0 -> {
            {}
        }
        1 -> Unit
        // A 2400x1080 display gives Horizontal, and a square display, where width equals height,
        // falls to Vertical.
        2 -> if (screenWidth > screenHeight) Orientation.Horizontal else Orientation.Vertical
        3 -> Unit
        4 -> if (screenWidth > screenHeight) Orientation.Horizontal else Orientation.Vertical
        5 -> null!!
        6 -> null!!
        7 -> null!!
        // Each call builds a new scope with its own Job, so whoever holds it must cancel it to
        // stop its work.
        8 -> CoroutineScope(Dispatchers.Main)
        9 -> CoroutineScope(Dispatchers.IO)
        // Multi-process mode lets other processes of the app share this store.
        10 -> MMKV.mmkvWithID("zhipu_agent_mmkv", MMKV.MULTI_PROCESS_MODE)
        // VibratorManager exists from API 31, so older devices fetch the Vibrator service
        // directly.
        11 -> if (Build.VERSION.SDK_INT >= 31) {
            (agentApplication.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        } else {
            agentApplication.getSystemService("vibrator") as Vibrator
        }
        // List serializers of the list fields, and the item serializers, of the backend classes
        12 -> ListSerializer(String.serializer())
        13 -> ListSerializer(InspirationItem.serializer())
        14 -> ListSerializer(String.serializer())
        15 -> ListSerializer(ChatWelcomeResp.ShowcaseItem.serializer())
        16 -> ConfInfo.serializer()
        17 -> ListSerializer(NoticeDataInfo.serializer())
        18 -> ListSerializer(ConfInfo.serializer())
        // Concurrent attributes allow access from several threads.
        19 -> Attributes(concurrent = true)
        20 -> OkHttpClient.Builder().build()
        21 -> CacheStorage.Unlimited()
        22 -> CacheStorage.Unlimited()
        23 -> ConcurrentSet<Any>()
        24 -> ConcurrentSet<Any>()
        25 -> ConcurrentSet<Any>()
        26 -> ConcurrentSet<Any>()
        // Epoch milliseconds taken at the moment of the call, not at construction.
        27 -> System.currentTimeMillis()
        28 -> serializer<CookieEncoding>()
        else -> MapSerializer(String.serializer(), String.serializer().nullable)
    }
}
