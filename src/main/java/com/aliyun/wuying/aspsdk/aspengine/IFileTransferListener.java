/*
 * File transfer listener interface that declares no methods at all.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IFileTransferListener {
}
