/*
 * A choice between a local and a cloud input method type, carried by name or ordinal.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public enum ASPIMEType {
    ASP_IME_TYPE_LOCAL,
    ASP_IME_TYPE_CLOUD,
    ;
}
