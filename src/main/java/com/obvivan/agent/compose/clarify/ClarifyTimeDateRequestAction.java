/*
 * Builds a time-pick or date-pick request event and sends it through a stored function when
 * invoked with no arguments. The request's index comes from the ClarifyIntent's showTimePick or
 * showDatePick at call time, and the mode chosen at construction picks the event type. Each event
 * gets an empty string and false for its other two arguments.
 */
package com.obvivan.agent.compose.clarify;

import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents;
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class ClarifyTimeDateRequestAction implements Function0 {
    public final ClarifyIntent callback;
    /**
     * Modes 0 and 1 send a ClarifyTimePickRequest, while 2 and every other value send a
     * ClarifyDatePickRequest.
     */
    public final int mode;
    public final KFunction intent;

    public ClarifyTimeDateRequestAction(KFunction kFunction, ClarifyIntent clarifyIntent, int mode) {
        this.mode = mode;
        this.intent = kFunction;
        this.callback = clarifyIntent;
    }

    @Override
    public final Object invoke() {
        // The stored KFunction is cast to Function1 in every branch, so it must accept one
        // argument or the call throws ClassCastException.
        switch (this.mode) {
            case 0:
                // showTimePick is read at invoke time, so the request carries its current index.
                ClarifyEvents.ClarifyTimePickRequest clarifyTimePickRequest = new ClarifyEvents.ClarifyTimePickRequest(this.callback.getShowTimePick().getIndex(), "", false);
                ((Function1) this.intent).invoke(clarifyTimePickRequest);
                break;
            case 1:
                // This does exactly the same as mode 0, so modes 0 and 1 produce identical
                // time-pick requests.
                ClarifyEvents.ClarifyTimePickRequest clarifyTimePickRequest2 = new ClarifyEvents.ClarifyTimePickRequest(this.callback.getShowTimePick().getIndex(), "", false);
                ((Function1) this.intent).invoke(clarifyTimePickRequest2);
                break;
            case 2:
                // Like the time branches, this reads showDatePick when invoked, so the index
                // follows the ClarifyIntent's current state rather than its state at construction.
                ClarifyEvents.ClarifyDatePickRequest clarifyDatePickRequest = new ClarifyEvents.ClarifyDatePickRequest(this.callback.getShowDatePick().getIndex(), "", false);
                ((Function1) this.intent).invoke(clarifyDatePickRequest);
                break;
            default:
                // The same as mode 2; any mode other than 0, 1, or 2 sends a date-pick request.
                ClarifyEvents.ClarifyDatePickRequest clarifyDatePickRequest2 = new ClarifyEvents.ClarifyDatePickRequest(this.callback.getShowDatePick().getIndex(), "", false);
                ((Function1) this.intent).invoke(clarifyDatePickRequest2);
                break;
        }
        return Unit.INSTANCE;
    }
}
