/*
 * Defers a call that needs two operands. run() casts target and arg to the pair of types the kind
 * selects and then acts on them. Media-player kinds relay one event from a dispatcher to its
 * listener. The rendering kinds swap surfaces, or update a texture and draw it into a frame
 * buffer, inline. A built task repeats the same action on every run, since all three fields are
 * final.
 */
package app.async;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.Surface;
import android.view.View;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.qiyukf.module.zip4j.tasks.AsyncZipTask;
import com.qiyukf.nimlib.d.b.b_2;
import com.qiyukf.nimlib.d.b.c.i;
import com.qiyukf.nimlib.d.d.c.k_2;
import com.qiyukf.nimlib.net.trace.TraceRoute;
import com.qiyukf.nimlib.sdk.NotificationFoldStyle;
import com.qiyukf.unicorn.n.g_2;
import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.data.MonetPacketDescriptor;
import com.tencent.monet.api.inputstream.MonetSurfaceTexture;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.twebrtc.TextureBufferImpl;
import org.twebrtc.VideoFileRenderer;
import org.twebrtc.VideoFrame;
import org.twebrtc.VideoSource;

// Runs one of several deferred actions taking a target and an argument, chosen by kind.
public final class EventTask implements Runnable {
    /**
     * The second operand; its type is fixed by kind, for example a String for kinds 8, 13, 23 and
     * 25.
     */
    public final Object arg;
    /**
     * Values 0 through 28 pick a named branch; any other value takes the default, which replaces
     * the target's output Surface.
     */
    public final int kind;
    public final Object target;

    public EventTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kinds 0 to 7 and 17 to 26 only pass target and arg to a static helper; the casts
            // shown are the only contract they impose.
            case 0:
                TextureBufferImpl.b((TextureBufferImpl) target, (TextureBufferImpl.RefCountMonitor) arg);
                return;
            case 1:
                VideoFileRenderer.a((VideoFileRenderer) target, (CountDownLatch) arg);
                return;
            case 2:
                VideoFileRenderer.c((VideoFileRenderer) target, (VideoFrame) arg);
                return;
            case 3:
                VideoSource.a((VideoSource) target, (VideoFrame) arg);
                return;
            case 4:
                ViewTransition.a((ViewTransition) target, (android.view.View[]) arg);
                return;
            case 5:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) target, (Typeface) arg);
                return;
            case 6:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (ArrayList) arg);
                return;
            case 7:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) arg);
                return;
            // Kinds 8 and 9 give a String or an Exception straight to the audio dispatcher's
            // listener b; kinds 12, 13 and 15 do the same with the video dispatcher.
            case 8:
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) target;
                String str = (String) arg;
                eventDispatcher.getClass();
                int utilValue = Util.a;
                eventDispatcher.b.D(str);
                return;
            case 9:
                AudioRendererEventListener.EventDispatcher eventDispatcher2 = (AudioRendererEventListener.EventDispatcher) target;
                Exception exc = (Exception) arg;
                eventDispatcher2.getClass();
                int utilValue2 = Util.a;
                eventDispatcher2.b.R(exc);
                return;
            case 10:
                AudioRendererEventListener.EventDispatcher eventDispatcher3 = (AudioRendererEventListener.EventDispatcher) target;
                DecoderCounters decoderCounters = (DecoderCounters) arg;
                eventDispatcher3.getClass();
                // Entering and leaving the counters' monitor, with nothing inside, makes updates
                // that another thread wrote while holding that monitor visible here before the
                // listener reads the counters.
                synchronized (decoderCounters) {
                }
                AudioRendererEventListener audioRendererEventListener = eventDispatcher3.b;
                int utilValue3 = Util.a;
                audioRendererEventListener.J(decoderCounters);
                return;
            case 11:
                NetworkTypeObserver networkTypeObserver = (NetworkTypeObserver) target;
                // The type is read under the observer's lock c, so it is the value last written
                // under that lock, and it is delivered to arg after the lock is released, so the
                // callback never runs while the lock is held.
                int networkType = 0;
                synchronized (networkTypeObserver.c) {
                    networkType = networkTypeObserver.d;
                }
                ((com.google.android.exoplayer2.upstream.b) arg).a(networkType);
                return;
            case 12:
                VideoRendererEventListener.EventDispatcher eventDispatcher4 = (VideoRendererEventListener.EventDispatcher) target;
                VideoSize videoSize = (VideoSize) arg;
                eventDispatcher4.getClass();
                int utilValue4 = Util.a;
                eventDispatcher4.b.a(videoSize);
                return;
            case 13:
                VideoRendererEventListener.EventDispatcher eventDispatcher5 = (VideoRendererEventListener.EventDispatcher) target;
                String str2 = (String) arg;
                eventDispatcher5.getClass();
                int utilValue5 = Util.a;
                eventDispatcher5.b.l(str2);
                return;
            case 14:
                VideoRendererEventListener.EventDispatcher eventDispatcher6 = (VideoRendererEventListener.EventDispatcher) target;
                DecoderCounters decoderCounters2 = (DecoderCounters) arg;
                eventDispatcher6.getClass();
                // Same visibility step as kind 10, for the video counters.
                synchronized (decoderCounters2) {
                }
                VideoRendererEventListener videoRendererEventListener = eventDispatcher6.b;
                int utilValue6 = Util.a;
                videoRendererEventListener.G(decoderCounters2);
                return;
            case 15:
                VideoRendererEventListener.EventDispatcher eventDispatcher7 = (VideoRendererEventListener.EventDispatcher) target;
                Exception exc2 = (Exception) arg;
                eventDispatcher7.getClass();
                int utilValue7 = Util.a;
                eventDispatcher7.b.F(exc2);
                return;
            case 16:
                // Kind 16 installs a new SurfaceTexture. It wraps the texture in a new Surface,
                // stores both, and announces the new Surface to every listener; only then are the
                // old texture and Surface released, so listeners have moved off them before they
                // are freed.
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) target;
                SurfaceTexture oldSurfaceTexture = sphericalGLSurfaceView.g;
                Surface oldSurface = sphericalGLSurfaceView.h;
                SurfaceTexture newSurfaceTexture = (SurfaceTexture) arg;
                Surface newSurface = new Surface(newSurfaceTexture);
                sphericalGLSurfaceView.g = newSurfaceTexture;
                sphericalGLSurfaceView.h = newSurface;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not disturb it and are seen only on a later run.
                Iterator<SphericalGLSurfaceView.VideoSurfaceListener> it =
                        ((CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) sphericalGLSurfaceView.a).iterator();
                while (it.hasNext()) {
                    it.next().B(newSurface);
                }
                // Either old value may be null, for example when nothing was installed yet; null
                // ones are skipped.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface == null) {
                    return;
                }
                oldSurface.release();
                return;
            case 17:
                AsyncZipTask.a((AsyncZipTask) target, arg);
                return;
            case 18:
                com.qiyukf.nimlib.c.b.a_2.l((com.qiyukf.nimlib.c.b.a_2) target, (Context) arg);
                return;
            case 19:
                b_2.a((b_2) target, (com.qiyukf.nimlib.d.d.a_2) arg);
                return;
            case 20:
                i.b((k_2) target, (com.qiyukf.nimlib.d.d.a_2) arg);
                return;
            case 21:
                com.qiyukf.nimlib.l.d.a((com.qiyukf.nimlib.l.d) target, (NotificationFoldStyle) arg);
                return;
            case 22:
                com.qiyukf.nimlib.m.f.e((com.qiyukf.nimlib.m.f) target, (com.qiyukf.nimlib.m.c.b) arg);
                return;
            case 23:
                com.qiyukf.nimlib.m.f.c((com.qiyukf.nimlib.m.f) target, (String) arg);
                return;
            case 24:
                com.qiyukf.nimlib.m.f.a((com.qiyukf.nimlib.m.f) target, (com.qiyukf.nimlib.m.d.a_2) arg);
                return;
            case 25:
                TraceRoute.c((TraceRoute) target, (String) arg);
                return;
            case 26:
                g_2.b((View) target, (View) arg);
				return;
			case 27:
				// Kind 27 replaces h_3 with a(width, height) for the packet's size every time,
				// whereas kind 28 does so only when the size changes.
				com.tencent.monet.a.i packetRender = (com.tencent.monet.a.i) target;
				packetRender.getClass();
				MonetPacketDescriptor packetDescriptor = (MonetPacketDescriptor) arg;
				packetRender.h_3 = packetRender.a(packetDescriptor.width(), packetDescriptor.height());
				return;
			case 28:
				com.tencent.monet.a.i textureRender = (com.tencent.monet.a.i) target;
				MonetSurfaceTexture monetSurfaceTexture = (MonetSurfaceTexture) arg;
				textureRender.getClass();
				// updateTexImage is called before the size and crop checks below, so those checks
				// see the texture's state after the update.
				monetSurfaceTexture.updateTexImage();
				// f and g cache the last width and height. A change from 1280x720 to 1920x1080
				// rebuilds h_3 and stores the new size, while another 1280x720 frame reuses the
				// existing h_3.
				if (textureRender.f != monetSurfaceTexture.width() || textureRender.g != monetSurfaceTexture.height()) {
					textureRender.h_3 = textureRender.a(monetSurfaceTexture.width(), monetSurfaceTexture.height());
					textureRender.g = monetSurfaceTexture.height();
					textureRender.f = monetSurfaceTexture.width();
				}
				try {
					// Only when b() returns true for the current crop info is d() applied with
					// that crop and the cached size, and the crop is then kept in j.
					if (textureRender.b(monetSurfaceTexture.textureCropInfo())) {
						textureRender.d(monetSurfaceTexture.textureCropInfo(), textureRender.f, textureRender.g);
						textureRender.j = monetSurfaceTexture.textureCropInfo();
					}
					com.tencent.monet.a.f renderer = textureRender.e_3;
					int inputTextureId = textureRender.c;
					com.tencent.monet.a.j frameBuffer = textureRender.h_3;
					FloatBuffer floatBuffer = textureRender.i;
					// The draw holds the renderer's monitor, so it cannot interleave with other
					// code synchronizing on the same renderer object, such as the screen draw in
					// RenderTask when it uses that object.
					synchronized (renderer) {
						renderer.a(inputTextureId, frameBuffer, renderer.c, floatBuffer);
					}
				} catch (IllegalStateException e) {
					com.tencent.monet.e.c_2.b("MonetOESRender", "render failed!" + e.toString());
				}
				return;
            default:
                // The Surface is replaced only when a context with a non-null context() exists;
                // otherwise an error is logged and the Surface is left as it was.
                com.tencent.monet.a.m surfaceRender = (com.tencent.monet.a.m) target;
                MonetContext monetContext = surfaceRender.b;
                if (monetContext != null && monetContext.context() != null) {
                    Surface currentSurface = surfaceRender.d_3;
                    Surface targetSurface = (Surface) arg;
                    String message;
                    // This is an identity comparison, so passing the current Surface again changes
                    // nothing and only logs.
                    if (targetSurface == currentSurface) {
                        message = "same with current surface, surface=" + targetSurface;
                    } else {
                        surfaceRender.d_3 = targetSurface;
                        StringBuilder builder;
                        // While e is still null the new Surface is only stored; otherwise
                        // a(targetSurface) is also called, and the log text records which path
                        // ran.
                        if (surfaceRender.e == null) {
                            builder = new StringBuilder("updateSurface before render, address:");
                        } else {
                            surfaceRender.a(targetSurface);
                            builder = new StringBuilder("updateSurface, address:");
                        }
                        message = builder.append(targetSurface).toString();
                    }
                    com.tencent.monet.e.c_2.a(4, "MonetSurfaceRender", message);
                } else {
                    com.tencent.monet.e.c_2.b("MonetSurfaceRender", "context is invalid!");
                }
        }
    }
}
