// Stand-in for MobTech's MobPush. No push server is reachable here: it keeps the alias, the
// receivers and a registration id of this process, and turns a notification-click intent into a
// click for the receivers.
package com.mob.pushsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Alias results go to the receivers' onAliasCallback with operation 0 for set and 2 for delete,
 * error code 0. Callbacks run on the main thread.
 */
public final class MobPush {
    /** Extra that marks an intent as a notification click; its value is the message id. */
    public static final String EXTRA_MESSAGE_ID = "msgId";

    private static final List<PushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile String alias;
    private static volatile String registrationId;
    private static volatile boolean notificationMonitor;
    /** Clicks parsed before any receiver was added (a tap that cold-starts the app). */
    private static final List<MobPushNotifyMessage> pendingClicks = new CopyOnWriteArrayList<>();

    private MobPush() {
    }

    public static void addPushReceiver(PushReceiver receiver) {
        receivers.add(receiver);
        for (MobPushNotifyMessage message : pendingClicks) {
            pendingClicks.remove(message);
            mainHandler.post(() -> receiver.onNotifyMessageOpenedReceive(null, message));
        }
    }

    public static void setAlias(String newAlias) {
        alias = newAlias;
        notifyAlias(newAlias, 0);
    }

    public static void deleteAlias() {
        String old = alias;
        alias = null;
        notifyAlias(old, 2);
    }

    public static String getAlias() {
        return alias;
    }

    private static void notifyAlias(String value, int operation) {
        mainHandler.post(() -> {
            for (PushReceiver receiver : receivers) {
                receiver.onAliasCallback(null, value, operation, 0);
            }
        });
    }

    public static void startNotificationMonitor() {
        notificationMonitor = true;
    }

    /** Gives null until the privacy policy has been granted through MobSDK. */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        String id = null;
        if (MobSDK.isPolicyGranted()) {
            synchronized (MobPush.class) {
                if (registrationId == null) {
                    registrationId = UUID.randomUUID().toString().replace("-", "");
                }
                id = registrationId;
            }
        }
        String result = id;
        mainHandler.post(() -> callback.onCallback(result));
    }

    /**
     * An intent carrying EXTRA_MESSAGE_ID is a tapped notification: its string extras become the
     * message's extras ("title" and "content" its text) and the receivers get the click; with no
     * receiver yet, the first one added gets it.
     */
    public static void parseManufacturerMessage(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_MESSAGE_ID)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            }
        }
        MobPushNotifyMessage message = new MobPushNotifyMessage(
                String.valueOf(extras.get(EXTRA_MESSAGE_ID)), map.get("title"), map.get("content"), map);
        if (receivers.isEmpty()) {
            pendingClicks.add(message);
            return;
        }
        mainHandler.post(() -> {
            for (PushReceiver receiver : receivers) {
                receiver.onNotifyMessageOpenedReceive(null, message);
            }
        });
    }
}
