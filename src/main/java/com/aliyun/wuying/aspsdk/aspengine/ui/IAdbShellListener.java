/*
 * Public interface with no methods, so implementing it requires nothing.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

public interface IAdbShellListener {
}
