/*
 * Interface with no methods, implemented by MediaStreamPlayer.PlayerInterfaceAdapter and passed to
 * MediaStreamPlayerDji.setMediaStreamPlayer.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface MediaStreamPlayerInterfaceDji {
}
