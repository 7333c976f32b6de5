/*
 * Holds the result of a public-key lookup: a status code, an error message, the key text, and an
 * extra field that toString leaves out.
 */
package com.meizu.cloud.pushsdk.c;

public class PublicKeyStatus {
    public String code;//状态码
    public String message;//错误信息描述
    public String publicKey;//公钥内容
    public String extra;

    @Override
    public final String toString() {
        return "PublicKeyStatus{code='" + this.code + "', message='" + this.message + "', publicKey='" + this.publicKey + "'}";
    }
}
