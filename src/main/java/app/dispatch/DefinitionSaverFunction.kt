/*
 * Implements a two-argument function whose body is chosen by [kind]. Kinds 0 through 10 construct
 * objects. Of these, only kind 8 reads an argument, taking the second as a Koin ParametersHolder.
 * Kinds 11 through 28 cast the receiver to SaverScope, or to LazyGridItemSpanScope for kind 14,
 * and cast the value to the matching state or text type. They then return whatever the named
 * static helper returns. Every other kind casts the value to BaselineShift.
 */
package app.dispatch

import android.net.TrafficStats
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.carousel.CarouselPagerState
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.compose.chat2.api.ChatSettingApiPresenter
import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatTaskCountDownManager
import com.obvivan.agent.compose.chat2.point.api.MinePointApiPresenter
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.service.ChatRecoveryService
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.main.repo.ChatWelcomePresenter
import com.obvivan.agent.util.NetworkMonitor
import org.koin.core.parameter.ParametersHolder

/**
 * Shared two-argument function body: [kind] 0 to 10 build Koin definitions,
 * the remaining kinds delegate to Compose saver functions.
 */
class DefinitionSaverFunction(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
	/**
	 * Both arguments are typed Any?, so a mismatch between [kind] and the actual argument types
	 * shows up only as a ClassCastException inside the chosen branch.
	 */
	override fun invoke(receiver: Any?, value: Any?): Any? {
		// Kinds above 28, and negative kinds, all reach the BaselineShift branch, since else
		// catches every unmatched value.
		return when (kind) {
			0 -> ChatSettingApiPresenter()
			1 -> ChatIntent()
			2 -> ChatWelcomePresenter()
			3 -> {
				val monitor = NetworkMonitor()
				TrafficStats.getTotalRxBytes()
				TrafficStats.getTotalTxBytes()
				System.currentTimeMillis()
				monitor
			}
			4 -> AgentVmWrapper()
			// The items list is set to an empty list before the service is returned.
			5 -> {
				val service = ChatRecoveryService()
				service.items = emptyList()
				service
			}
			6 -> ChatOnSiteService()
			7 -> ChatTaskCountDownManager()
			8 -> {
				// Three String parameters passed to the view model definition
				val holder = value as ParametersHolder
				val firstParam = holder.elementAt<String>(0, String::class)
				val secondParam = holder.elementAt<String>(1, String::class)
				val thirdParam = holder.elementAt<String>(2, String::class)
				ChatScreenViewModel(firstParam, secondParam, thirdParam)
			}
			9 -> MinePointApiPresenter()
			10 -> MinePointViewModel()
			// Kinds 11 to 13 all take a LazyListState but call three different helpers, one on the
			// class and two on its companion, so the three kinds are not interchangeable.
			11 -> LazyListState.c(receiver as SaverScope, value as LazyListState)
			12 -> LazyListState.Companion.c(receiver as SaverScope, value as LazyListState)
			13 -> LazyListState.Companion.a(receiver as SaverScope, value as LazyListState)
			// Kind 14 is the only one whose receiver is a LazyGridItemSpanScope, and its value is
			// an Int rather than a state object.
			14 -> LazyGridIntervalContent.e(receiver as LazyGridItemSpanScope, value as Int)
			// Kinds 15 to 17 repeat the kind 11 to 13 pattern for LazyGridState: one helper on the
			// class and two on its companion.
			15 -> LazyGridState.b(receiver as SaverScope, value as LazyGridState)
			16 -> LazyGridState.Companion.b(receiver as SaverScope, value as LazyGridState)
			17 -> LazyGridState.Companion.a(receiver as SaverScope, value as LazyGridState)
			18 -> LazyStaggeredGridState.a(receiver as SaverScope, value as LazyStaggeredGridState)
			19 -> SelectionRegistrarImpl.a(receiver as SaverScope, value as SelectionRegistrarImpl)
			20 -> CarouselPagerState.f(receiver as SaverScope, value as CarouselPagerState)
			21 -> CarouselState.c(receiver as SaverScope, value as CarouselState)
			22 -> PullToRefreshStateImpl.a(receiver as SaverScope, value as PullToRefreshStateImpl)
			// Kinds 23 to 28 route through SaversKt, each passing the saver scope and one text or
			// styling value of the cast type.
			23 -> SaversKt.l(receiver as SaverScope, value as AnnotatedString)
			24 -> SaversKt.p(receiver as SaverScope, value as TextDecoration)
			25 -> SaversKt.Q(receiver as SaverScope, value as TextGeometricTransform)
			26 -> SaversKt.J(receiver as SaverScope, value as TextIndent)
			27 -> SaversKt.g(receiver as SaverScope, value as FontWeight)
			28 -> SaversKt.A(receiver as SaverScope, value as LinkAnnotation.Url)
			else -> SaversKt.B(receiver as SaverScope, value as BaselineShift)
		}
	}
}
