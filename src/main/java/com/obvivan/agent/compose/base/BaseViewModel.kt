package com.obvivan.agent.compose.base

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.launchMolecule
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Every subclass chooses its intent type I, which handleEvents must return on each composition.
 */
abstract class BaseViewModel<I : BaseIntent> : ViewModel(), KoinComponent {
    @get:JvmName("tag")
    val TAG: String = this::class.simpleName ?: "BaseViewModel"

    private val _scope: CoroutineScope = CoroutineScope(
        viewModelScope.coroutineContext + AndroidUiDispatcher.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.e(TAG, "Unexpected error", exception)
            }
        })

    // Runs handleEvents as a molecule so the composed intent is exposed as a StateFlow
    private val _intents: StateFlow<I> by lazy(LazyThreadSafetyMode.NONE) {
        _scope.launchMolecule(mode = RecompositionMode.ContextClock) {
            handleEvents(_flow.receiveAsFlow())
        }
    }

    /**
     * Declared after _intents, which is lazy and reads _flow only on first access, so _flow is set
     * by then. A channel keeps the events sent before handleEvents starts collecting, such as a
     * screen's OnCreate sent while the collector is still being launched.
     */
    private val _flow: Channel<Event> = Channel(capacity = 64)

    private var _intent: I? = null

    @Composable
    abstract fun handleEvents(events: Flow<Event>): I

    fun getTAG(): String {
        return TAG
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    @Composable
    fun getIntent(): I {
        // After the first call, the first captured intent is returned and the StateFlow is not
        // read again.
        _intent?.let {
            return it
        }

        val state = _intents.collectAsState()
        _intent = state.value

        return state.value
    }

    internal val events: MutableSharedFlow<Event> = MutableSharedFlow(
        extraBufferCapacity = 20
    )

    /**
     * Overrides must call block, or the event is never emitted.
     */
    open fun eventInterceptor(event: Event, block: () -> Unit) {
        block()
    }

    fun take(event: Event) {
        eventInterceptor(event) {
            // Events wait in the channel until collected; sending fails only once 64 are waiting.
            if (_flow.trySend(event).isFailure) {
                Log.e(TAG, "Event buffer overflow.")
            }
        }
    }

    /**
     * Suspends while the buffer is full instead of dropping the event.
     */
    suspend fun takeEvent(event: Event) {
        _flow.send(event)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the molecule and everything launched in _scope.
        _scope.cancel()
    }
}
