// Stand-in for MobTech's MobPush: the receiver of messages, clicks and alias/tag results.
package com.mob.pushsdk;

import android.content.Context;

import java.util.Map;

public interface PushReceiver {
    void onCustomMessageReceive(Context context, MobPushCustomMessage message);

    void onNotifyMessageReceive(Context context, MobPushNotifyMessage message);

    void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message);

    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);

    void onAliasCallback(Context context, String alias, int operation, int errorCode);

    void onCommandReceive(int command, Map<?, ?> extra);
}
