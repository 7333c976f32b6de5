package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.tcr.sdk.api.data.GameStartParam;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test environment helper that asks the server to create and stop experience sessions.
 */
public class TcrTestEnv {
    private static final String TAG = "CloudRenderTestEnv";
    private static String SERVER_URL = "https://code.cloud-gaming.example";
    private static String INTL_SERVER_URL = "https://intl-code.cloud-gaming.example";
    /**
     * Set by each startSession and read by stopSession, so a stop goes to the host chosen by the
     * most recent start.
     */
    private static String requestUrl;

    private static final String CREATE_SESSION = "/CreateExperienceSession";
    private static final String STOP_SESSION = "/StopExperienceSession";

    private RequestQueue mQueue;
    /**
     * Becomes true on the first startSession. Until then mQueue and mUserID are null, so
     * stopSession returns early.
     */
    private boolean mInit = false;
    private String mUserID;

    /**
     * Initialization-on-demand holder: class initialization creates the instance once, when
     * getInstance first touches Holder.
     */
    public static final class Holder {
        private static final TcrTestEnv sINSTANCE = new TcrTestEnv();
        private Holder() {}
    }

    public static TcrTestEnv getInstance() {
        return Holder.sINSTANCE;
    }

    private TcrTestEnv() {}

    /**
     * Runs once, from the first startSession. The queue and the identity come from that call's
     * context.
     */
    private void init(Context context) {
        mQueue = Volley.newRequestQueue(context);
        mUserID = getIdentity(context);
    }

    /**
     * Asks the server to create a session for the game. The session is delivered
     *   to the listener once the server has responded.
     *
     * @param context This cannot be null.
     * @param experienceCode This cannot be null and is the experience code of the game.
     * @param appId This cannot be null, and is the application ID.
     * @param listener This cannot be null. Receives the server session on success.
     * @param errorListener This cannot be null. Receives the error on failure.
     */
    public void startSession(@NonNull Context context, @NonNull String experienceCode,
                             @NonNull String appId, @NonNull Response.Listener<String> listener,
                             @NonNull Response.ErrorListener errorListener) {
        startSession(context, experienceCode, appId, null, null, null, false, false, listener,
                errorListener);
    }

    /**
     * Asks the server to create a session for the game. The session is delivered
     *   to the listener once the server has responded.
     *
     * @param context This cannot be null.
     * @param experienceCode This cannot be null and is the experience code of the game.
     * @param appId This cannot be null, and is the application ID.
     * @param userId May be empty. The user ID to start the cloud game with. If it is
     *                       empty, a stored random device identity is used.
     * @param hostUserId May be empty. The host user id for the cloud game.
     * @param role May be empty. The role for starting the cloud game.
     * @param isTest Whether to use the test server.
     * @param isIntl Whether to use the international server.
     * @param listener This cannot be null. Receives the server session on success.
     * @param errorListener This cannot be null. Receives the error on failure.
     */
    public void startSession(@NonNull Context context, @NonNull String experienceCode, @NonNull String appId,
                             @Nullable String userId, @Nullable String hostUserId, @Nullable String role,
                             boolean isTest, boolean isIntl, @NonNull Response.Listener<String> listener,
                             @NonNull Response.ErrorListener errorListener) {
        if (!mInit) {
            mInit = true;
            init(context);
        }

        Log.i(TAG, "startSession() experienceCode=" + experienceCode);

        GameStartParam param = new GameStartParam(appId);
        param.setGameCode(experienceCode);

        // A non-empty userId replaces mUserID for this start and for every later start and stop. A
        // null or empty value keeps the previous one.
        if(!TextUtils.isEmpty(userId)){
            mUserID=userId;
        }
        param.setUserId(mUserID);

        if (!TextUtils.isEmpty(hostUserId)) {
            param.setHostUserId(hostUserId);
        }

        if (!TextUtils.isEmpty(role)) {
            param.setRole(role);
        }

        String serverUrl = SERVER_URL;
        String intlServerUrl = INTL_SERVER_URL;
        if(isTest){
            serverUrl = "https://code-test.cloud-gaming.example";
            intlServerUrl = "https://test-intl-code.cloud-gaming.example";
        }
        // Kept in requestUrl so that stopSession posts to the same host.
        requestUrl = isIntl ? intlServerUrl : serverUrl;
        // Volley delivers both callbacks on its delivery thread, which is the main thread by
        // default.
        JsonObjectRequest request = createRequest(
                requestUrl + CREATE_SESSION, param,
                response -> deliverStartResponse(listener, errorListener, response),
                error -> deliverStartError(errorListener, error));

        mQueue.add(request);
    }

    /**
     * Asks the server to stop the session created for the game.
     *
     * @param experienceCode This cannot be null and is the experience code of the game.
     */
    public void stopSession(@NonNull String experienceCode) {
        // Without a prior start there is no queue, identity or host to build the stop request
        // from.
        if (!mInit) {
            Log.w(TAG, "stopSession() mInit=false");
            return;
        }

        // The session is matched by the current mUserID and the experience code. Both callbacks
        // only log, so the caller never gets a result.
        JsonObjectRequest request = createRequest(
                requestUrl + STOP_SESSION,
                new RequestParam(mUserID, experienceCode),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "stopSession.onResponse() response=" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "stopSession.onErrorResponse() error=" + error);
                    }
                });

        mQueue.add(request);
    }

    private static JsonObjectRequest createRequest(String requestAddress,
                                                   RequestParam requestParam,
                                                   Response.Listener<JSONObject> listener,
                                                   Response.ErrorListener errorListener) {
        JSONObject requestJson = null;
        try {
            String json = new Gson().toJson(requestParam);
            requestJson = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "createRequest() e=" + e.getMessage());
        }

        Log.d(TAG, "createRequest() requestAddress= " + requestAddress + " requestJson=" + requestJson);
        JsonObjectRequest request = new JsonObjectRequest(requestAddress, requestJson, listener, errorListener);
        // Volley's defaults are 1 retry and a multiplier of 1, so the timeout grows from 15000 to
        // 15000 + 15000 × 1 = 30000 ms. The error listener can thus fire about 45 s after the
        // request is sent.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    /**
     * The body comes from startParam.toJson(). The null-body and retry behaviour match the
     * RequestParam overload.
     */
    private static JsonObjectRequest createRequest(String requestAddress,
                                                   GameStartParam startParam,
                                                   Response.Listener<JSONObject> listener,
                                                   Response.ErrorListener errorListener) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject(startParam.toJson());
        } catch (JSONException e) {
            Log.e(TAG, "createRequest() e=" + e.getMessage());
        }
        Log.d(TAG, "createRequest() requestAddress= " + requestAddress + " requestJson=" + requestJson);

        JsonObjectRequest request = new JsonObjectRequest(requestAddress, requestJson, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    private static void deliverStartResponse(
            Response.Listener listener, Response.ErrorListener errorListener, JSONObject response) {
        Log.i(TAG, "onResponse() response=" + response);
        // Only Code 0 passes ServerSession on. Any other code reaches the error listener with the
        // whole response text. A missing Code reads as int 0.
        ServerResponse serverResponse = new Gson().fromJson(response.toString(), ServerResponse.class);
        if (0 == serverResponse.code) {
            listener.onResponse(serverResponse.serverSession);
        } else {
            errorListener.onErrorResponse(new VolleyError(response.toString()));
        }
    }

    private static void deliverStartError(Response.ErrorListener listener, VolleyError error) {
        Log.e(TAG, "onErrorResponse() error=" + error);
        listener.onErrorResponse(error);
    }

    /**
     * Stored under "identity" in the default preferences and created once as a random UUID. After
     * apply(), later reads in the same process see the value at once.
     */
    private static String getIdentity(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String identity = sp.getString("identity", null);
        if (null == identity) {
            identity = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("identity", identity);
            editor.apply();
        }

        return identity;
    }

    public static class RequestParam {
        /**
         * Each instance gets a fresh RequestId. The annotations, not the field names, set the JSON
         * keys sent to the server.
         */
        @SerializedName("RequestId") public final String requestId = UUID.randomUUID().toString();
        @SerializedName("UserId") public final String userId;
        @SerializedName("ExperienceCode") public final String experienceCode;

        public RequestParam(String userId, String experienceCode) {
            this.userId = userId;
            this.experienceCode = experienceCode;
        }
    }

    public static class ServerResponse {
        @SerializedName("Code") public int code;
        @SerializedName("Message") public String message;
        @SerializedName("ServerSession") public String serverSession;

        /**
         * Instances come only from Gson.
         */
        private ServerResponse() {}

        @Override
        public String toString() {
            return "ServerResponse{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", serverSession='" + serverSession + '\'' +
                    '}';
        }
    }
}
