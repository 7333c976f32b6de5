/*
 * Acts as a zero-argument supplier whose index selects what invoke builds. The choices are date,
 * time and list serializers or descriptors, Koin context objects, Ali VM engine parts, or
 * createLazyValue results of several data classes. Many branches construct a new object on each
 * call, while 18 and 19 return objects held by Koin's GlobalContext. Branches 16 and 17 nest
 * further IndexedFactory instances, so one factory hands another to a wrapper. Any index outside 0
 * to 28 falls to the last branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.factory

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine
import com.aliyun.wuying.aspsdk.utils.LogUtil
import com.obvivan.agent.bean.ApplicationInfo
import com.obvivan.agent.capacity.chathistory.data.ChatHistoryItem
import com.obvivan.agent.capacity.chathistory.data.ChatHistoryResp
import com.obvivan.agent.capacity.vm.ali.AliVmEngine
import com.obvivan.agent.capacity.vm.ali.AliVmLogger
import com.obvivan.agent.capacity.vm.ali.AliVmLyncChannel
import com.obvivan.agent.compose.base.appContext
import com.obvivan.agent.compose.chat2.data.ChatRecommendListRespData
import com.obvivan.agent.compose.chat2.data.ChatRecoveryReceiveDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseData
import com.obvivan.agent.compose.chat2.data.ClarifyListData
import com.obvivan.agent.compose.chat2.data.ClarifySendBean
import com.obvivan.agent.compose.chat2.data.InteractSelectData
import com.obvivan.agent.compose.chat2.point.data.PointDetailsList

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import io.ktor.utils.io.ByteChannel

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.TimeBasedDateTimeUnitSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.EnumSerializer

import org.koin.compose.ComposeContextWrapper
import org.koin.core.context.GlobalContext

/** Creates one of several values, chosen by [index]. */
@OptIn(InternalSerializationApi::class)
class IndexedFactory(
    val index: Int,
) : Function0<Any> {

    /**
     * Nothing is cached: each call re-runs the chosen branch, so repeated invoke() on index 0
     * yields distinct ByteChannel instances.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> ByteChannel(false)
            1 -> LinkedHashMap<Any?, Any?>()
            // values() allocates a new array on each call, and the serial name together with those
            // constants defines the serializer.
            2 -> EnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
            3 -> EnumSerializer("io.ktor.util.date.Month", Month.values())
            // Subclasses and their serializers are paired by position, so both arrays need the
            // same length and order. The library rejects arrays of mismatched length.
            4 -> SealedClassSerializer(
                "kotlinx.datetime.DateTimeUnit.DateBased",
                DateTimeUnit.DateBased::class,
                arrayOf(DateTimeUnit.DayBased::class, DateTimeUnit.MonthBased::class),
                arrayOf(DayBasedDateTimeUnitSerializer, MonthBasedDateTimeUnitSerializer),
            )
            // Extends case 4 with TimeBased as a third subclass-serializer pair, kept in the same
            // positional order.
            5 -> SealedClassSerializer(
                "kotlinx.datetime.DateTimeUnit",
                DateTimeUnit::class,
                arrayOf(DateTimeUnit.DayBased::class, DateTimeUnit.MonthBased::class, DateTimeUnit.TimeBased::class),
                arrayOf(DayBasedDateTimeUnitSerializer, MonthBasedDateTimeUnitSerializer, TimeBasedDateTimeUnitSerializer),
            )
            // Each descriptor in 6 to 8 has exactly one element. Index 8 uses a Long for
            // nanoseconds, where 6 and 7 use an Int.
            6 -> buildClassSerialDescriptor("kotlinx.datetime.DayBased") {
                element("days", Int.serializer().descriptor)
            }
            7 -> buildClassSerialDescriptor("kotlinx.datetime.MonthBased") {
                element("months", Int.serializer().descriptor)
            }
            8 -> buildClassSerialDescriptor("kotlinx.datetime.TimeBased") {
                element("nanoseconds", Long.serializer().descriptor)
            }
            9 -> ListSerializer(Byte.serializer())
            10 -> ListSerializer(ApplicationInfo.serializer())
            11 -> ListSerializer(String.serializer())
            // Indexes 11, 12 and 13 build equal String list serializers, each a separate instance.
            12 -> ListSerializer(String.serializer())
            13 -> ListSerializer(String.serializer())
            14 -> ChatHistoryItem.createLazyValue()
            15 -> ChatHistoryResp.createLazyValue()
            // GlobalContext.get() fails if Koin has not been started. The nested
            // IndexedFactory(19) is passed uninvoked, and when invoked it returns the same global
            // Koin object.
            16 -> ComposeContextWrapper(GlobalContext.get(), IndexedFactory(19))
            // The root scope is read eagerly here, while IndexedFactory(18) reads it again only
            // when invoked.
            17 -> ComposeContextWrapper(GlobalContext.get().scopeRegistry.rootScope, IndexedFactory(18))
            18 -> GlobalContext.get().scopeRegistry.rootScope
            19 -> GlobalContext.get()
            20 -> {
                // The static LogUtil.a assignment runs on every call, before the builder is
                // created, and replaces any earlier value.
                LogUtil.a = AliVmLogger()
                val builder = IASPEngine.Builder()
                builder.b = false
                builder.a = true
                // The branch returns whatever builder.a(appContext()) returns, after builder.b and
                // builder.a have been set.
                builder.a(appContext())
            }
            21 -> AliVmLyncChannel()
            22 -> AliVmEngine()
            23 -> ChatRecommendListRespData.createLazyValue()
            24 -> ChatRecoveryReceiveDataBean.createLazyValue()
            25 -> ChatWebsocketBaseData.createLazyValue()
            26 -> ClarifyListData.createLazyValue()
            27 -> ClarifySendBean.createLazyValue()
            28 -> InteractSelectData.createLazyValue()
            else -> PointDetailsList.createLazyValue()
        }
    }
}
