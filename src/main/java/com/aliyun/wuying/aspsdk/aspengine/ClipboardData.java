/*
 * Serializable class with no fields or methods of its own.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public class ClipboardData implements Serializable {
}
