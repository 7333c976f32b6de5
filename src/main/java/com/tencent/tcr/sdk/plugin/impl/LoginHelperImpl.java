/*
 * Implements the login helper with auto-login not available. Both checkAutoLoginSupport and
 * startAutoLogin report failure with code 0 in every case. The constructor keeps the manager and,
 * when the config string is non-empty, parses it as JSON into LoginConfig.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.LoginHelper;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;

public class LoginHelperImpl implements LoginHelper {
    public static class LoginConfig {
    }

    @NonNull
    public final DataChannelManager manager;

    public LoginHelperImpl(@Nullable String gameConfigStr, @NonNull DataChannelManager manager) {
        LogUtils.log(3, "LoginHelperImpl", "LoginHelper() gameConfigStr:" + gameConfigStr);
        this.manager = manager;

        if (!TextUtils.isEmpty(gameConfigStr)){
            // Malformed JSON here would surface as a Gson exception from the constructor.
            LoginConfig loginConfig = JsonUtils.getGson().fromJson(gameConfigStr, LoginConfig.class);
        }
    }

    @Override
    public void checkAutoLoginSupport(@NonNull AsyncCallback<Void> callback) {
        LogUtils.log(5, "LoginHelperImpl", "checkAutoLoginSupport() mLoginConfig=null");
        callback.onFailure(0,"");
    }

    @Override
    public void startAutoLogin(String uin, String token, @NonNull AsyncCallback<Void> callback) {
        // Empty input is logged as an error; both paths end in onFailure(0, null).
        if(TextUtils.isEmpty(uin)||TextUtils.isEmpty(token)){
            LogUtils.error("LoginHelperImpl", "startAutoLogin() acc or pwd is empty!");
            callback.onFailure(0,null);
            return;
        }
        LogUtils.log(5, "LoginHelperImpl", "startAutoLogin() config=null");
        callback.onFailure(0,null);
    }

}
