/*
 * Clipboard data kinds: none, UTF-8 text and PNG image.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public enum ClipboardDataType {
    CLIPBOARD_NONE(0),
    CLIPBOARD_UTF8_TEXT(1),
    CLIPBOARD_IMAGE_PNG(2),
    ;

    ClipboardDataType(int code) {
    }
}
