// Stand-in for FlyVerify (carrier one-click sign-in). No carrier network is reachable here: the
// device's number is the Java system property flyverify.phone, and the tokens are made locally.
package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.fly.FlySDK;
import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.VerifyResult;

/**
 * preVerify gives the number masked (e.g. 138****5678) with its carrier and the carrier's terms;
 * verify gives fresh random tokens for the app to post to its server. Without a granted privacy
 * policy or without a number both fail. Callbacks run on the main thread.
 */
public final class FlyVerify {
    public static final int CODE_POLICY_NOT_GRANTED = 1;
    public static final int CODE_NO_PHONE = 2;
    public static final String PHONE_PROPERTY = "flyverify.phone";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FlyVerify() {
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback) {
        String phone;
        try {
            phone = phone();
        } catch (VerifyException e) {
            mainHandler.post(() -> callback.onFailure(e));
            return;
        }
        String operator = operatorOf(phone);
        String masked = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        PreVerifyResult result = new PreVerifyResult(masked, termsOf(operator), operator, operator);
        mainHandler.post(() -> callback.onComplete(result));
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        String phone;
        try {
            phone = phone();
        } catch (VerifyException e) {
            mainHandler.post(() -> callback.onFailure(e));
            return;
        }
        VerifyResult result = new VerifyResult(operatorOf(phone), randomToken(), randomToken());
        mainHandler.post(() -> callback.onComplete(result));
    }

    private static String phone() throws VerifyException {
        if (!FlySDK.isPolicyGranted()) {
            throw new VerifyException(CODE_POLICY_NOT_GRANTED, "privacy policy not granted");
        }
        String phone = System.getProperty(PHONE_PROPERTY, "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new VerifyException(CODE_NO_PHONE, "no mobile number available for one-click sign-in");
        }
        return phone;
    }

    /** CMCC, CUCC or CTCC from the number's prefix; other prefixes count as CMCC. */
    private static String operatorOf(String phone) {
        String prefix = phone.substring(0, 3);
        switch (prefix) {
            case "130": case "131": case "132": case "145": case "155": case "156":
            case "166": case "175": case "176": case "185": case "186":
                return "CUCC";
            case "133": case "149": case "153": case "173": case "177": case "180":
            case "181": case "189": case "191": case "199":
                return "CTCC";
            default:
                return "CMCC";
        }
    }

    private static PreVerifyResult.UiElement termsOf(String operator) {
        switch (operator) {
            case "CUCC":
                return new PreVerifyResult.UiElement(
                        "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true",
                        "中国联通认证服务协议");
            case "CTCC":
                return new PreVerifyResult.UiElement(
                        "https://e.189.cn/sdk/agreement/detail.do?hidetop=true", "天翼账号服务与隐私协议");
            default:
                return new PreVerifyResult.UiElement(
                        "https://wap.cmpassport.com/resources/html/contract.html", "中国移动认证服务条款");
        }
    }

    private static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
