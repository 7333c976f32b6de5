// Stand-in for MobTech's MobPush: the callback of its asynchronous queries.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}
