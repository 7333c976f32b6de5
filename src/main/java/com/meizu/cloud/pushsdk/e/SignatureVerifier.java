/*
 * Verifies a SHA256withECDSA signature over the UTF-8 bytes of a text, using an X.509-encoded EC
 * public key. The signature and key strings are first decoded by a_2.a.
 */
package com.meizu.cloud.pushsdk.e;

import android.util.Log;

import com.meizu.cloud.pushsdk.f.PushLogger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SignatureVerifier {
    public static boolean verifySignature(String str, String signatureStr, String publicKeyStr) {
        // Every failure, such as a null text or a malformed key or signature, is logged and
        // returned as false, so a caller sees true only for a signature that verifies.
        try {
            byte[] messageData = str.getBytes(StandardCharsets.UTF_8);
            byte[] signatureBytes = a_2.a(signatureStr);
            byte[] publicKeyBytes = a_2.a(publicKeyStr);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(publicKey);
            verifier.update(messageData);
            return verifier.verify(signatureBytes);
        } catch (Throwable th) {
            AtomicBoolean enabled = PushLogger.enabled;
            Log.e("b", "check error", th);
            PushLogger.writeLog("E", "b", "check error\n" + Log.getStackTraceString(th));
            return false;
        }
    }
}
