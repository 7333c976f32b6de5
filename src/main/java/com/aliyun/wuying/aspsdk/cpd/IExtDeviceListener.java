/*
 * Empty marker interface that declares no methods for its implementers.
 */
package com.aliyun.wuying.aspsdk.cpd;

public interface IExtDeviceListener {
}
