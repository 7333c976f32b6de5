/*
 * Turns a no-argument callback into a call that sends one fixed event object to a captured
 * one-argument handler, with the int selector choosing the event. On each call, invoke reads
 * selector, casts the stored KFunction to Function1 and passes it an event's singleton INSTANCE.
 * Selectors 13 and 14 instead pass a new PrivacyNoticeClickEvent holding true or false. The events
 * come from the user guide, user name, chat, VM workspace and waiting types, so one class serves
 * many buttons. Every branch returns Unit.INSTANCE, and any selector outside 0 to 28, including
 * negatives, falls to the default.
 */
package com.obvivan.agent.compose.userguide;

import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideEvent;
import com.obvivan.agent.compose.userset.viewmodel.UserNameSetEvents;
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;
import com.obvivan.agent.compose.vm.viewmodel.BackEvent;
import com.obvivan.agent.compose.vm.viewmodel.BackTakeoverEvent;
import com.obvivan.agent.compose.vm.viewmodel.CheckUpgradeVmEvent;
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverDialogCancelEvent;
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverDialogConfirmEvent;
import com.obvivan.agent.compose.vm.viewmodel.FloatingBarClickEvent;
import com.obvivan.agent.compose.vm.viewmodel.HomeEvent;
import com.obvivan.agent.compose.vm.viewmodel.MenuEvent;
import com.obvivan.agent.compose.vm.viewmodel.PrivacyNoticeClickEvent;
import com.obvivan.agent.compose.vm.viewmodel.RequestExtendDurationEvent;
import com.obvivan.agent.compose.vm.viewmodel.RestartEvent;
import com.obvivan.agent.compose.vm.viewmodel.SwipePermissionBar;
import com.obvivan.agent.compose.vm.viewmodel.TakeoverButtonEvent;
import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

// Passes a fixed event, chosen by selector, to the captured event handler.
public final class UserGuideEventInvoker implements Function0 {
    /**
     * Set once at construction and read on every invoke; each value from 0 to 28 has its own
     * branch below, and every other value takes the default.
     */
    public final int selector;
    /**
     * Stored as KFunction but called only through a Function1 cast, so the object given must also
     * implement Function1 or invoke throws ClassCastException; whatever the handler returns is
     * dropped.
     */
    public final KFunction function;

    public UserGuideEventInvoker(KFunction function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // No branch falls through: each one passes exactly one event and returns Unit.INSTANCE, as
        // a Kotlin () -> Unit is expected to.
        switch (selector) {
            case 0:
                ((Function1) function).invoke(UserGuideEvent.RequestFloatingPermission.INSTANCE);
                return Unit.INSTANCE;

            case 1:
                ((Function1) function).invoke(UserGuideEvent.RequestAcPermission.INSTANCE);
                return Unit.INSTANCE;

            // Passes the same RequestFloatingPermission event as selector 0, so selectors 0 and 2
            // reach the handler identically.
            case 2:
                ((Function1) function).invoke(UserGuideEvent.RequestFloatingPermission.INSTANCE);
                return Unit.INSTANCE;

            case 3:
                ((Function1) function).invoke(UserGuideEvent.AcPermissionGuide.INSTANCE);
                return Unit.INSTANCE;

            case 4:
                ((Function1) function).invoke(UserGuideEvent.FloatingPermissionGuide.INSTANCE);
                return Unit.INSTANCE;

            case 5:
                ((Function1) function).invoke(UserGuideEvent.PermissionCompleted.INSTANCE);
                return Unit.INSTANCE;

            // From here the events belong to other screens' types: the user name confirm event
            // here, then a chat event.
            case 6:
                ((Function1) function).invoke(UserNameSetEvents.UserNameConfirmEvent.INSTANCE);
                return Unit.INSTANCE;

            // ChatEvents.SwipePermissionBar is a different class from the VM viewmodel
            // SwipePermissionBar sent by selector 11, even though the simple names match.
            case 7:
                ((Function1) function).invoke(ChatEvents.SwipePermissionBar.INSTANCE);
                return Unit.INSTANCE;

            case 8:
                ((Function1) function).invoke(FloatingBarClickEvent.INSTANCE);
                return Unit.INSTANCE;

            case 9:
                ((Function1) function).invoke(ExitTakeoverDialogCancelEvent.INSTANCE);
                return Unit.INSTANCE;

            case 10:
                ((Function1) function).invoke(ExitTakeoverDialogConfirmEvent.INSTANCE);
                return Unit.INSTANCE;

            case 11:
                ((Function1) function).invoke(SwipePermissionBar.INSTANCE);
                return Unit.INSTANCE;

            case 12:
                ((Function1) function).invoke(BackTakeoverEvent.INSTANCE);
                return Unit.INSTANCE;

            // Example: selector 13 builds new PrivacyNoticeClickEvent(true) and selector 14 builds
            // one with false; these are the only two branches that allocate an event instead of
            // reusing a singleton.
            case 13:
                ((Function1) function).invoke(new PrivacyNoticeClickEvent(true));
                return Unit.INSTANCE;

            case 14:
                ((Function1) function).invoke(new PrivacyNoticeClickEvent(false));
                return Unit.INSTANCE;

            case 15:
                ((Function1) function).invoke(BackEvent.INSTANCE);
                return Unit.INSTANCE;

            case 16:
                ((Function1) function).invoke(HomeEvent.INSTANCE);
                return Unit.INSTANCE;

            case 17:
                ((Function1) function).invoke(MenuEvent.INSTANCE);
                return Unit.INSTANCE;

            // Cases 18-28 read VmDeviceWorkspaceScreenKt's RETRYABLE_FAIL_TYPES, which initializes that class.
            case 18: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(CheckUpgradeVmEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            // RequestExtendDurationEvent is a separate class from the ExtendDurationClickEvent
            // used by VmDeviceTakeoverIntentClickAction.
            case 19: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RequestExtendDurationEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            // Selectors 20, 21 and 22 all send TakeoverButtonEvent, so which of them a caller uses
            // makes no difference to the handler.
            case 20: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(TakeoverButtonEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 21: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(TakeoverButtonEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 22: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(TakeoverButtonEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            // Selectors 23 through 28 all send RestartEvent, so they differ only in which caller
            // built them.
            case 23: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RestartEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 24: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RestartEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 25: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RestartEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 26: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RestartEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 27: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RestartEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            case 28: {
                Set retryableFailTypes = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                ((Function1) function).invoke(RestartEvent.INSTANCE);
                return Unit.INSTANCE;
            }

            // Because this is a default rather than a case, a selector typed wrongly still sends
            // WaitingClose instead of failing.
            default:
                ((Function1) function).invoke(WaitingEvent.WaitingClose.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
