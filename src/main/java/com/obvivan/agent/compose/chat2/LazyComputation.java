/*
 * Defers one of four unrelated computations until invoked. The selector picks the computation, and
 * each case reads its inputs from the untyped receiver and argument fields and casts them to the
 * types it needs. Case 0 answers whether a message is the last received common-chat reply. Case 1
 * passes a message's timestamp and a time zone to TimeZoneKt, case 2 builds an array of serial
 * descriptors, and any other selector delegates to Http2Connection.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.data.ChatMessage;
import com.obvivan.agent.compose.chat2.data.DetectIntent;
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.time.Instant;

import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.EnumDescriptor;

import okhttp3.internal.http2.Http2Connection;

public final class LazyComputation
implements Function0 {
    public final int selector;
    public final int index;
    public final Object receiver;
    public final Object argument;

    public LazyComputation(int index, Object receiver, Object argument, int selector) {
        this.selector = selector;
        this.index = index;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Fills the same fields as the other constructor, with index and receiver swapped in the
     * parameter list, so the stored values do not depend on which overload is used.
     */
    public LazyComputation(Object receiver, int index, Object argument, int selector) {
        this.selector = selector;
        this.receiver = receiver;
        this.index = index;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Object receiver = this.receiver;
        Object argument = this.argument;
        switch (this.selector) {
            case 0: {
                // true only for the last message when it is a received common-chat reply
                boolean result = true;
                // The checks short-circuit. With 5 messages, index 3 fails the first test and
                // returns false without reading the message's intent or state, while index 4 goes
                // on to both state reads.
                if (index != ((ChatIntent)receiver).messageList.size() - 1
                        || !((DetectIntent)((AssistantChatMessage)argument).getDetectIntent().getValue()).isCommonChat()
                        || !((AssistantMessageState)((AssistantChatMessage)argument).getMessageState().getValue()).equals(AssistantMessageState.Received.RECEIVED)) {
                    result = false;
                }
                return result;
            }
            case 1: {
                Instant instant = Instant.c;
                // Here the receiver is the message list and the argument is the time zone. The
                // timestamp state value is read as a Number and narrowed to long before it is
                // passed to Instant.Companion.
                return TimeZoneKt.a(Instant.Companion.a(((Number)((ChatMessage)((SnapshotStateList)receiver).get(index)).getTimestamp().getValue()).longValue()), (TimeZone)argument);
            }
            case 2: {
                // Here index is the element count: 0 yields an empty array and a negative value
                // throws NegativeArraySizeException. Each name is the receiver, a dot, then the
                // argument's entry i of e, so receiver "Mode" with index 2 gives "Mode." plus e[0]
                // and e[1], each with no child descriptors.
                SerialDescriptor[] descriptors = new SerialDescriptor[index];
                for (int i = 0; i < index; i++) {
                    descriptors[i] = SerialDescriptorsKt.f((String)receiver + "." + ((EnumDescriptor)argument).e[i], StructureKind.OBJECT.a, new SerialDescriptor[0]);
                }
                return descriptors;
            }
            default: {
                // Any selector other than 0, 1 and 2 casts the argument to List and the receiver
                // to Http2Connection before delegating.
                List list = (List)argument;
                return Http2Connection.d((Http2Connection)receiver, index, list);
            }
        }
    }
}
