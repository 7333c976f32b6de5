/*
 * Package-private implementation of MediaStreamPlayer's adaptive graphic stream handler interface,
 * with no members.
 */
package com.aliyun.wuying.aspsdk.aspengine;

class AdaptiveGraphicStreamHandlerImpl implements MediaStreamPlayer.IAdaptiveGraphicStreamHandler {
}
