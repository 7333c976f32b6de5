/*
 * Handles pushed message intents. a copies intent extras into a MessageData, e checks the message
 * signature, and d passes the content and its task info to the listener. All three work on the
 * MessageData that a produces, and usage events go to UsageStatsUtils.a with its package, task,
 * sequence and timestamp fields. e tries keys in turn: the one in shared preferences, then a
 * string resource, then the one returned by MessageSecurityCheckHelper.b, which is handed on for
 * keeping only after it verifies.
 */
package com.meizu.cloud.pushsdk.d;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.compose.foundation.text.selection.h;

import com.meizu.cloud.pushsdk.c.PublicKeyStatus;
import com.meizu.cloud.pushsdk.e.SignatureVerifier;
import com.meizu.cloud.pushsdk.f.PushLogger;
import com.meizu.cloud.pushsdk.response.MessageListener;
import com.meizu.cloud.pushsdk.response.data.MessageData;
import com.meizu.cloud.pushsdk.response.handler.MessageHandler;
import com.meizu.cloud.pushsdk.response.handler.MessageSecurityCheckHelper;
import com.meizu.cloud.pushsdk.utils.tracker.UsageStatsUtils;

public class PushMessageHandler extends MessageHandler {
    public final String tag = getClass().getSimpleName();

    @Override
    public final Object a(Context context, Intent intent) {
        String str = this.tag;
        PushLogger.logInfo(str, "getMessage start");
        // Any exception while reading the extras, such as one from a null intent, gives null, and
        // d ignores a null result.
        try {
            MessageData messageData = new MessageData();
            messageData.a = intent.getStringExtra("extra_app_push_task_Id");
            messageData.b = intent.getStringExtra("extra_app_push_seq_Id");
            messageData.l = intent.getStringExtra("message");
            messageData.j = intent.getStringExtra("extra_app_push_task_timestamp");
            messageData.p = intent.getStringExtra("msg_es");
            // The package name comes from the receiving context, not from the intent, and it is
            // the first id sent with every usage event.
            messageData.e = context.getPackageName();
            PushLogger.logInfo(str, "getMessage success");
            return messageData;
        } catch (Exception e) {
            PushLogger.logError(str, "getMessage error, " + e.getMessage());
            return null;
        }
    }

    @Override
    public final String c() {
        return "message";
    }

    @Override
    public final void d(Context context, Object obj, MessageListener messageListener) {
        MessageData messageData = (MessageData) obj;
        // A null here comes from a failed a, so nothing is reported or delivered.
        if (messageData != null) {
            // The "rpe" event is reported even when the message content is empty.
            UsageStatsUtils.a("rpe", messageData.e, messageData.a, messageData.b, messageData.j, context);
            // Only non-empty content reaches the listener, together with JSON task info built from
            // the same ids, where missing ids become "".
            if (!TextUtils.isEmpty(messageData.l)) {
                com.meizu.cloud.pushsdk.c.TaskInfo.TaskInfoBuilder taskInfoBuilder = new com.meizu.cloud.pushsdk.c.TaskInfo.TaskInfoBuilder();
                taskInfoBuilder.taskId = messageData.a;
                taskInfoBuilder.seqId = messageData.b;
                taskInfoBuilder.pushTimestamp = messageData.j;
                messageListener.onMessage(context, messageData.l, taskInfoBuilder.build().toJson());
            }
        }
    }

    @Override
    public final boolean e(Context context, Object obj, Intent intent) {
        MessageData messageData = (MessageData) obj;
        // msg_es holds the signature. When it is absent, the message is accepted without any check
        // after a "signe" event is reported.
        String str = messageData.p;
        if (TextUtils.isEmpty(str)) {
            UsageStatsUtils.a("signe", messageData.e, messageData.a, messageData.b, messageData.j, context);
            return true;
        }
        // The result stays false unless a verification succeeds, so every failure path below falls
        // through to the "svf" report at the end.
        boolean a = false;
        String content = messageData.l;
        String timestamp = messageData.j;
        // Both content and timestamp are required because both go into the signed text.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(timestamp)) {
            PushLogger.logError("MessageSecurityCheckHelper", "security check fail, messageContent is Null");
        } else {
            Long pushTime = null;
            // A timestamp that is not a whole number leaves pushTime null, and the check fails.
            try {
                pushTime = Long.parseLong(timestamp);
            } catch (Exception e) {
                // handled below as an invalid time parameter
            }
            if (pushTime == null) {
                PushLogger.logError("MessageSecurityCheckHelper", "time parameter of time method");
            } else if (System.currentTimeMillis() / 1000L - pushTime > 262800L) {
                PushLogger.logError("MessageSecurityCheckHelper", "message has timed out");
            } else {
                // Mode 0 is Context.MODE_PRIVATE, and an unset key reads as an empty string, which
                // triggers the resource fallback.
                String publicKey = context.getSharedPreferences("com.meizu.flyme.push", 0)
                        .getString("es_encryption_public_key", "");
                PushLogger.logInfo("MessageSecurityCheckHelper", "local public key is: " + publicKey);
                if (TextUtils.isEmpty(publicKey)) {
                    // fall back to the public key bundled in the resources
                    publicKey = context.getString(2131886457);
                    PushLogger.logInfo("MessageSecurityCheckHelper", "resources public key is: " + publicKey);
                }
                // The text checked is what h.m returns for the content, a bar and the timestamp,
                // and the same text is verified against each candidate key.
                String signedContent = h.m(content, "|", timestamp);
                if (SignatureVerifier.verifySignature(signedContent, str, publicKey)) {
                    PushLogger.logInfo("MessageSecurityCheckHelper", "security check passed");
                    a = true;
                } else {
                    // A key is requested only after the stored or bundled key fails. A null status
                    // ends the check with no further attempt.
                    PublicKeyStatus keyStatus = MessageSecurityCheckHelper.b(context);
                    if (keyStatus == null) {
                        PushLogger.logInfo("MessageSecurityCheckHelper", "network request public key is null");
                    } else {
                        String networkKey = keyStatus.publicKey;
                        PushLogger.logInfo("MessageSecurityCheckHelper", "network request public key: " + networkKey);
                        // A null networkKey just makes SignatureVerifier return false, so this
                        // branch needs no null check.
                        if (!SignatureVerifier.verifySignature(signedContent, str, networkKey)) {
                            PushLogger.logError("MessageSecurityCheckHelper", "security check fail");
                        } else {
                            // The fetched key is passed to a_2.b under the same preference name
                            // read above, and only after it has verified this message.
                            com.meizu.cloud.pushsdk.h.a_2.b(context, "es_encryption_public_key", networkKey);
                            PushLogger.logInfo("MessageSecurityCheckHelper", "security check passed");
                            a = true;
                        }
                    }
                }
            }
        }
        // Failures are reported as "svf". The unsigned case returned earlier and never reaches
        // this point.
        if (!a) {
            UsageStatsUtils.a("svf", messageData.e, messageData.a, messageData.b, messageData.j, context);
        }
        return a;
    }
}
