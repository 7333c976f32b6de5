/*
 * Turns a one-argument event handler into a no-argument callback. The caseIndex fixed at
 * construction picks which event invoke sends to the handler. Cases 0 to 6 send waiting-screen
 * events: cancel, SMS and invite-code operations with a boolean flag, then close and refresh. Case
 * 7 and above send VM init events from ChatEvents. Operation events are built fresh on each call,
 * while close, refresh and the ChatEvents values are shared INSTANCE objects.
 */
package com.obvivan.agent.compose.waiting;

import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;
import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class WaitingEventAction implements Function0<Unit> {
    public final int caseIndex;
    /**
     * The handler is stored as KFunction but cast to Function1 on every call, so it must also
     * implement Function1 or invoke throws ClassCastException.
     */
    public final KFunction handler;

    public WaitingEventAction(KFunction handler, int caseIndex) {
        this.caseIndex = caseIndex;
        this.handler = handler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // For example, caseIndex 3 sends WaitingSmsOperate(true), and any value outside 0 to 8,
        // negatives included, falls to the default and sends VmInitClose.
        switch (caseIndex) {
            case 0:
                ((Function1) this.handler).invoke(new WaitingEvent.WaitingCancelOperate(false));
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.handler).invoke(new WaitingEvent.WaitingCancelOperate(true));
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.handler).invoke(new WaitingEvent.WaitingSmsOperate(false));
                return Unit.INSTANCE;
            case 3:
                ((Function1) this.handler).invoke(new WaitingEvent.WaitingSmsOperate(true));
                return Unit.INSTANCE;
            case 4:
                ((Function1) this.handler).invoke(new WaitingEvent.WaitingInviteCodeOperate(false, ""));
                return Unit.INSTANCE;
            case 5:
                ((Function1) this.handler).invoke(WaitingEvent.WaitingClose.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((Function1) this.handler).invoke(WaitingEvent.WaitingRefresh.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                ((Function1) this.handler).invoke(ChatEvents.VmInitCancel.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                ((Function1) this.handler).invoke(ChatEvents.VmInitConfirm.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((Function1) this.handler).invoke(ChatEvents.VmInitClose.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
