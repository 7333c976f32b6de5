/*
 * Groups the handler interfaces for audio playback, video, adaptive graphic and cursor bitmap
 * streams, plus the inner PlayerInterfaceAdapter, which implements MediaStreamPlayerInterfaceDji.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public abstract class MediaStreamPlayer {
    public interface IAudioPlaybackStreamHandler {
    }

    public interface IVideoStreamHandler {
    }

    public interface IAdaptiveGraphicStreamHandler {
    }

    public interface ICursorBitmapHandler {
    }

    public class PlayerInterfaceAdapter implements MediaStreamPlayerInterfaceDji {
    }
}
