/*
 * Interface with no methods, implemented by LyncChannel's inner ChannelListener class.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface ILyncChannelListenerDji {
}
