/*
 * Wraps a WebRTC peer connection for one streaming session and ties it to the session's state
 * machine. The constructor queues factory, audio module and connection setup on the shared
 * single-thread executor, and most later calls and callbacks are queued there as well, so they run
 * one at a time, in submission order, after that setup. A remote description enters through
 * setRemoteDescription; each set-success callback then uses remoteSessionDescription to tell a
 * remote set from a local one. A finished local description is sent over the session's command
 * channel or in a reconnect HTTP request, depending on the session state. Connection-state changes
 * move the session between connected and pending-reconnect states and start the periodic reconnect
 * task.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.VideoFrameBufferCallback;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.hide.LogConfig;
import com.tencent.tcr.sdk.hide.TaskExecutors;
import com.tencent.tcr.sdk.hide.utils.SystemUtil;
import com.tencent.tcr.sdk.plugin.bean.ClientMediaAck;
import com.tencent.tcr.sdk.plugin.bean.MobilePointerCmd;
import com.tencent.tcr.sdk.plugin.bean.PlanMeta;
import com.tencent.tcr.sdk.plugin.bean.ServerMediaAck;
import com.tencent.tcr.sdk.plugin.bean.ServerSession;
import com.tencent.tcr.sdk.plugin.bean.VideoProfile;
import com.tencent.tcr.sdk.plugin.impl.JetsonReconnectErrorListener;
import com.tencent.tcr.sdk.plugin.impl.JetsonReconnectListener;
import com.tencent.tcr.sdk.plugin.impl.ReconnectErrorListener;
import com.tencent.tcr.sdk.plugin.impl.ReconnectListener;
import com.tencent.tcr.sdk.plugin.impl.ReconnectRequest;
import com.tencent.tcr.sdk.plugin.impl.ReconnectTask;
import com.tencent.tcr.sdk.plugin.impl.SessionState;
import com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin;
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl;
import com.tencent.tcr.sdk.plugin.manager.AudioTrackManager;
import com.tencent.tcr.sdk.plugin.manager.EventCacheManager;
import com.tencent.tcr.sdk.plugin.manager.ReportManager;
import com.tencent.tcr.sdk.plugin.utils.Charsets;
import com.tencent.tcr.sdk.plugin.utils.SdpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.AudioSource;
import org.twebrtc.AudioTrack;
import org.twebrtc.Camera1Enumerator;
import org.twebrtc.Camera2Enumerator;
import org.twebrtc.CameraEnumerator;
import org.twebrtc.CameraVideoCapturer;
import org.twebrtc.DataChannel;
import org.twebrtc.DefaultVideoDecoderFactory;
import org.twebrtc.DefaultVideoEncoderFactory;
import org.twebrtc.EglBase;
import org.twebrtc.Loggable;
import org.twebrtc.Logging;
import org.twebrtc.MediaStreamTrack;
import org.twebrtc.PeerConnection;
import org.twebrtc.PeerConnectionFactory;
import org.twebrtc.RtpParameters;
import org.twebrtc.RtpTransceiver;
import org.twebrtc.SdpObserver;
import org.twebrtc.SessionDescription;
import org.twebrtc.SoftwareVideoDecoderFactory;
import org.twebrtc.SurfaceTextureHelper;
import org.twebrtc.VideoCapturer;
import org.twebrtc.VideoDecoderFactoryBase;
import org.twebrtc.VideoSink;
import org.twebrtc.VideoSource;
import org.twebrtc.VideoTrack;
import org.twebrtc.audio.JavaAudioDeviceModule;

public class PeerConnectionClient {
    private static final String                                  TAG               = "PeerConnectionClient";
    /**
     * Field-trial string in the "Name/Value/" form: every entry is two "/"-terminated parts. The
     * constructor's queued task reassigns it, so trials appended before that task runs are
     * replaced by it.
     */
    public static        String                                  sFieldTrials;
    /**
     * One worker thread shared by every client instance. Queuing work here keeps peer-connection
     * calls and the fields below in a single order, so code that reads peerConnection should be
     * queued here too.
     */
    public static final  Executor                                sExecutor         = Executors.newSingleThreadExecutor();
    public               PeerConnectionEvents                    eventListener;
    public               PeerConnectionFactory                   peerConnectionFactory;
    public               PeerConnection                          peerConnection;
    /**
     * Receives the peer connection's callbacks. It is created with the client, so it exists before
     * the connection that reports to it.
     */
    public final         PeerConnectionLogger                    peerConnectionObserver                    = new ConnectionObserver();
    public               RtpTransceiver                          videoTransceiver;
    public               RtpTransceiver                          audioTransceiver;
    public               VideoCapturer                           videoCapturer;
    public               VideoSource                             videoSource;
    /**
     * Data channels keyed by label. Entries are added on the executor and read by
     * getDataChannelState on the caller's thread, which is why a concurrent map is used.
     */
    public final         Map<String, DataChannel>                dataChannels                              = new ConcurrentHashMap<>();
    public               MediaStreamTrack                        localVideoTrack;
    /**
     * Shared EGL context for the camera's SurfaceTextureHelper and the video encoder factory.
     */
    public final         EglBase                                 eglBase                                   = EglBase.create(null, EglBase.CONFIG_RGBA);
    public               SurfaceTextureHelper                    surfaceTextureHelper;
    public               VideoTrack                              remoteVideoTrack;
    public               VideoSink                               remoteVideoSink;
    /**
     * Non-null only between a queued setRemoteDescription and its set-success callback.
     * onSetSuccessInner relies on this to tell a remote-description success from a local one.
     */
    public               SessionDescription                      remoteSessionDescription;
    /**
     * Remote audio tracks keyed by track id, filled as tracks arrive in onTrack.
     */
    public final         Map<String, AudioTrack>                 remoteAudioTracks                         = new HashMap<>();

    public        volatile boolean                               audioTrackActive;
    public        AudioTrackManager                              pluginManager;
    public        volatile JavaAudioDeviceModule                 audioDeviceModule;
    public        AudioSource                                    audioSource;
    /**
     * PCM dump target. It stays null unless recorded-audio dumping is enabled and the file opens.
     */
    public        FileOutputStream                               recordedAudioStream;
    /**
     * Checked at the start of each queued task, so work that is still queued after a stop returns
     * after logging.
     */
    public        boolean                                        hasStop;

    public              SdpObserverImpl                 sdpObserver     = new SdpObserverImpl();
    /**
     * Camera capture settings read by initLocalVideoTrack. The defaults are 640x480 at 30 fps with
     * the front camera chosen.
     */
    public              VideoProfile                    videoProfile    = new VideoProfile(640, 480, 30, 512, 1024, true);

    /**
     * Adds one more trial to the shared string and re-initializes field trials with the whole
     * string. The caller passes "Name/Value" and this method adds the trailing "/".
     */
    public static void appendFieldTrial(String str) {
        sFieldTrials += str;
        sFieldTrials += "/";

        PeerConnectionFactory.initializeFieldTrials(sFieldTrials);
    }

    /**
     * Only the listener and audio manager are set on the caller's thread. The factory, connection
     * and transceivers exist only after the queued task runs, so calls that use them must also be
     * queued on sExecutor.
     */
    public PeerConnectionClient(PeerConnectionOptions options) {
        eventListener = PeerConnectionOptions.getPeerConnectionEvents(options);
        pluginManager = new AudioTrackManager();
        sExecutor.execute(() -> {
            // Starts a new trial string, which drops any earlier trials. The entries below are
            // added only when their option is set.
            sFieldTrials = "WebRTC-VideoJitterBufferMaxDelayMs/1000/";
            sFieldTrials += "WebRTC-ForceFastRender/Enabled/";
            sFieldTrials += "WebRTC-SEI-Callback/Enabled/";
            // With the default of -1 this entry is skipped. For example, a value of 4 adds
            // "WebRTC-SoftDecodingThread/4/".
            if (options.softDecodingThreadNum > 0) {
                sFieldTrials += "WebRTC-SoftDecodingThread/" + options.softDecodingThreadNum + "/";
            }


            // Creates the dump folder under the app's external files directory. If mkdirs fails it
            // only logs and still adds the trial.
            if (options.enableDumpStream) {
                String dumpStreamDir = AppContextHolder.context.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator + "tcg_streams";
                File dir = new File(dumpStreamDir);
                if (!dir.exists() && !FileUtils.mkdirs(dir)) {
                    LogUtils.error(TAG, "createFactoryOptionsBuilder()"
                            + " mkdirs fail. dumpStreamDir=" + dumpStreamDir);
                }
                sFieldTrials += "WebRTC-DecoderDataDumpDirectory/";
                // Slashes in the path are swapped for semicolons because "/" separates trial names
                // from values. For example, "/a/b" becomes ";a;b".
                sFieldTrials += dumpStreamDir.replace("/", ";");
                sFieldTrials += "/";
            }
            if (options.enableLowLegacyRendering) {
                sFieldTrials += "WebRTC-Video-Low-Playout-Delay/Enabled/";
            }

            final PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(AppContextHolder.context)
                    .setFieldTrials(sFieldTrials);

            LogUtils.log(3, TAG, "createFactoryOptionsBuilder() fieldTrails=" + sFieldTrials);

            // Fills in a default logger when the caller cleared it, so the injectable logger is
            // never null.
            if (options.webrtcLogger == null) {
                options.webrtcLogger = new WebRtcLogger();
            }

            // Maps the SDK log level to WebRTC severity: 2 gives verbose, 3 gives info, and any
            // other level gives warning.
            int logLevel = LogConfig.getLogLevel();
            Logging.Severity severity = logLevel != 2
                    ? (logLevel != 3 ? Logging.Severity.LS_WARNING : Logging.Severity.LS_INFO)
                    : Logging.Severity.LS_VERBOSE;
            builder.setInjectableLogger(options.webrtcLogger, severity);

            // A custom loader is used only when a library path is given. Otherwise the factory's
            // default native loading applies.
            if (!TextUtils.isEmpty(options.libraryPath)) {
                builder.setNativeLibraryLoader(new NativeLibLoader(options.libraryPath));
            }

            // Global initialization must happen before the builders below create the audio module
            // and the factory.
            PeerConnectionFactory.initialize(builder.createInitializationOptions());

            AudioTrackStateListener callback = new AudioTrackStateListener(PeerConnectionClient.this);
            // Playback is always stereo. The state callback reports track start and stop back to
            // this client.
            JavaAudioDeviceModule.Builder moduleBuilder = JavaAudioDeviceModule.builder(AppContextHolder.context)
                    .setUseStereoOutput(true)
                    .setAudioTrackStateCallback(callback);
            // The input sample rate and stereo input settings are applied only for custom capture.
            // Otherwise the module builder's own defaults stand.
            if (options.enableCustomAudioCapture) {
                LogUtils.log(4, TAG, "ADM params: inputSampleRate: " + options.inputSampleRate +
                        ", useStereoInput: " + options.useStereoInput);
                moduleBuilder.setUseStereoInput(options.useStereoInput)
                        .setInputSampleRate(options.inputSampleRate)
                        .setEnableCustomAudioCapture(options.enableCustomAudioCapture);
            }
            // Each run writes a new file named by the current epoch milliseconds with a .pcm
            // suffix. If the file cannot be opened, recordedAudioStream stays null but the dumper
            // is still attached.
            if (options.enableDumpRecordedAudio) {
                String dumpRecordedAudioDir = AppContextHolder.context.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator + "tcg_recorded_audios";
                File dir = new File(dumpRecordedAudioDir);
                try {
                    if (dir.exists() || FileUtils.mkdirs(dir)) {
                        recordedAudioStream = new FileOutputStream(dumpRecordedAudioDir + "/" + System.currentTimeMillis() + ".pcm");
                    } else {
                        LogUtils.error(TAG, "createFactoryOptionsBuilder()"
                                + " mkdirs fail. dumpRecordedAudioDir=" + dumpRecordedAudioDir);
                    }
                } catch (FileNotFoundException e) {
                    LogUtils.error(TAG, "createFactoryOptionsBuilder()"
                            + " mkdirs fail. dumpRecordedAudioDir=" + dumpRecordedAudioDir);
                }
                AudioSamplesDumper dumper = new AudioSamplesDumper(PeerConnectionClient.this);
                moduleBuilder.setSamplesReadyCallback(dumper);
            }
            // Assigned before the factory is built so the factory uses this module. The field is
            // volatile because other threads read it.
            audioDeviceModule = moduleBuilder.createAudioDeviceModule();

            // 初始化PeerConnectionFactory
            PeerConnectionFactory.Builder peerConnectionFactoryBuilder = PeerConnectionFactory.builder();
            peerConnectionFactoryBuilder.setAudioDeviceModule(audioDeviceModule);

            VideoDecoderFactoryBase videoDecoderFactory;
            // Decoder choice in priority order: a frame-buffer callback wins, then the hardware
            // factory sharing the plugin's EGL context, and the software factory otherwise.
            if (options.videoFrameBufferCallback != null) {
                videoDecoderFactory = new CallbackVideoDecoderFactory(options.videoFrameBufferCallback);
            } else if (options.enableHwDecode) {
                videoDecoderFactory = new DefaultVideoDecoderFactory(TcrSdkPlugin.getVideoDecoderEglBaseContext());
            } else {
                videoDecoderFactory = new SoftwareVideoDecoderFactory();
            }
            videoDecoderFactory.setDecoderObserver(new LoggingDecoderObserver());
            // The encoder shares this client's EGL context. The two flags turn the Intel VP8
            // encoder on and H.264 high profile off.
            DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(),
                    true,
                    false);
            peerConnectionFactory = peerConnectionFactoryBuilder
                    .setOptions(null)
                    .setVideoEncoderFactory(videoEncoderFactory)
                    .setVideoDecoderFactory(videoDecoderFactory)
                    .createPeerConnectionFactory();

            // 初始化PeerConnection
            List<PeerConnection.IceServer> iceServers = Collections.emptyList();
            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
            // The audio jitter buffer is capped at 20 packets, and fast accelerate lets playback
            // catch up faster when audio piles up.
            rtcConfig.audioJitterBufferMaxPackets = 20;
            rtcConfig.audioJitterBufferFastAccelerate = true;

            // Media is bundled onto one transport. Unified Plan is needed for the addTransceiver
            // calls below, and implicit rollback lets an incoming offer replace a pending local
            // one.
            rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
            rtcConfig.enableImplicitRollback = true;
            peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerConnectionObserver);
            // Adding the transceivers is what makes the connection fire onRenegotiationNeeded,
            // which in turn sets the first local offer. Video is added before audio, which fixes
            // their m-line order.
            videoTransceiver = peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO);
            audioTransceiver = peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
        });
    }

    /**
     * Turns connection callbacks into session state changes. Each callback first logs or reports
     * on the WebRTC thread, then does its real work on sExecutor.
     */
    public final class ConnectionObserver extends PeerConnectionLogger {
        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            super.onConnectionChange(newState);

            ReportManager.Holder.INSTANCE.reportLog("PeerConnectionClient onConnectionChange() " + newState);

            sExecutor.execute(() -> {
                if (hasStop) {
                    LogUtils.log(5, TAG, "onConnectionChangeInner() mHasStop");
                    return;
                }

                // The listener is read once, so the whole task works with one value. The code
                // treats this listener as the TcrSessionImpl in both branches below.
                final PeerConnectionEvents observerSnapshot = eventListener;
                if (observerSnapshot == null) {
                    LogUtils.log(4, TAG, "onConnectionChangeInner() mObserver=null newState=" + newState);
                    return;
                }

                switch (newState) {
                    // CONNECTED is accepted only from INITED or RECONNECTING. Coming from
                    // RECONNECTING, the periodic reconnect task is cancelled without interrupting
                    // a run in progress, and the future is cleared so a later disconnect can
                    // schedule a new one.
                    case CONNECTED: {
                        TcrSessionImpl session = (TcrSessionImpl) observerSnapshot;
                        synchronized (session.mStateLock) {
                            if (session.mState == TcrSessionImpl.State.INITED) {
                                LogUtils.log(4, "TcrSessionImpl",
                                        "onConnected() mState=" + session.mState + " change to CONNECTED");
                            } else {
                                if (session.mState != TcrSessionImpl.State.RECONNECTING) {
                                    LogUtils.error("TcrSessionImpl", "onConnected() unexpected mState=" + session.mState);
                                    return;
                                }
                                session.mReconnectFuture.cancel(false);
                                session.mReconnectFuture = null;
                                LogUtils.log(4, "TcrSessionImpl",
                                        "onConnected() mState=" + session.mState + " change to CONNECTED");
                            }
                            session.mState = TcrSessionImpl.State.CONNECTED;
                            session.mConnectedTime = SystemClock.elapsedRealtime();
                            session.onStateConnected();
                            session.notifyConnected();
                        }
                        // Only the first connection records a time cost, measured from the shared
                        // state's last update time. Later reconnects only log.
                        SessionState sessionState = SessionState.Holder.INSTANCE;
                        if (sessionState.isRunning) {
                            LogUtils.log(3, "TimeCost", "onConnected() mConnected=true");
                        } else {
                            long peerConnectedCostMs = System.currentTimeMillis() - sessionState.lastUpdateTime;
                            LogUtils.log(4, "TimeCost", "Peer Connected cost: " + peerConnectedCostMs);
                            PerfValueCollector.Holder.INSTANCE.perfValues.peerConnectedCost = peerConnectedCostMs;
                            sessionState.isRunning = true;
                        }
                        // The remote-pointer command is sent only when this system property is
                        // set. "true" enables the pointer and any other non-empty value disables
                        // it, and Jetson sessions skip the command entirely.
                        String enableRemotePointer = PropertyUtils.get("log.tag.tcr.enable-remote-pointer", "");
                        if (TextUtils.isEmpty(enableRemotePointer)) {
                            break;
                        }
                        boolean enable = "true".equals(enableRemotePointer);
                        if (session.mIsJetson) {
                            LogUtils.log(5, "TcrSessionImpl", "mobileCmdPointer() is not supported.");
                            return;
                        }
                        session.mCmdChannel.send(new MobilePointerCmd(enable), null);
                        break;
                    }
                    case DISCONNECTED:
                    case CLOSED:
                    // Only a CONNECTED session goes on to start reconnecting. CLOSED is just
                    // logged, RECONNECTING is moved to PENDING_RECONNECT, and INITED raises an
                    // error; all of these return before the cleanup and scheduling below.
                    case FAILED: {
                        TcrSessionImpl session = (TcrSessionImpl) observerSnapshot;
                        synchronized (session.mStateLock) {
                            if (session.mState != TcrSessionImpl.State.CONNECTED) {
                                if (session.mState == TcrSessionImpl.State.CLOSED) {
                                    LogUtils.log(4, "TcrSessionImpl", "onDisconnection() mState=" + session.mState);
                                } else if (session.mState == TcrSessionImpl.State.RECONNECTING) {
                                    LogUtils.log(4, "TcrSessionImpl",
                                            "onDisconnection() mState=" + session.mState + " change to PENDING_RECONNECT");
                                    session.mState = TcrSessionImpl.State.PENDING_RECONNECT;
                                } else if (session.mState == TcrSessionImpl.State.INITED) {
                                    session.notifyError(104007, "onDisconnection() unexpected mState=" + session.mState);
                                } else {
                                    LogUtils.error("TcrSessionImpl", "onDisconnection() unexpected mState=" + session.mState);
                                }
                                return;
                            }
                            LogUtils.log(4, "TcrSessionImpl",
                                    "onDisconnection() mState=" + session.mState + " change to PENDING_RECONNECT");
                            session.mState = TcrSessionImpl.State.PENDING_RECONNECT;
                            session.notifyEvent(TcrSession.Event.STATE_RECONNECTING, null);
                        }
                        // The stream is marked not ready, and event caching is turned off and
                        // emptied under the manager's lock, so events from the lost connection are
                        // dropped.
                        session.mStreamReady = false;
                        EventCacheManager cacheManager = EventCacheManager.Holder.INSTANCE;
                        synchronized (cacheManager) {
                            cacheManager.mCacheEnabled = false;
                            cacheManager.mCache.clear();
                        }
                        ReportManager.Holder.INSTANCE.reportEvent("disconnection", Long.valueOf(1L));
                        // The reconnect task first runs after 1 second and then every 3 seconds
                        // until the CONNECTED branch cancels it. An existing future is left alone
                        // and only logged.
                        if (session.mReconnectFuture == null) {
                            ReconnectTask reconnectTask = new ReconnectTask(session);
                            session.mReconnectFuture = TaskExecutors.scheduledExecutor.scheduleAtFixedRate(reconnectTask, 1L, 3L,
                                    TimeUnit.SECONDS);
                            return;
                        }
                        LogUtils.error("TcrSessionImpl", "onDisconnection() unexpected mReconnectFuture!=null");
                        return;
                    }
                    default:
                        break;
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {
            super.onRenegotiationNeeded();

            sExecutor.execute(() -> {
                if (hasStop) {
                    LogUtils.log(5, "PeerConnectionClient", "onRenegotiationNeeded() mHasStop");
                    return;
                }
                LogUtils.log(4, "PeerConnectionClient", "onRenegotiationNeeded() setLocalDescription");
                peerConnection.setLocalDescription(sdpObserver);
            });
        }

        @Override
        public void onTrack(@NonNull RtpTransceiver rtpTransceiver) {
            super.onTrack(rtpTransceiver);

            sExecutor.execute(() -> {
                if (hasStop) {
                    LogUtils.log(5, "PeerConnectionClient", "onTrackInner() mHasStop");
                    return;
                }
                // Each receiver gets an observer before its track is read, so the first incoming
                // packet can be reported.
                final FirstPacketObserver firstPacketObserver = new FirstPacketObserver(ConnectionObserver.this);
                rtpTransceiver.getReceiver().SetObserver(firstPacketObserver);
                MediaStreamTrack track = rtpTransceiver.getReceiver().track();
                // A video track is kept as the remote track. A sink cached earlier by
                // setRemoteVideoSink is attached here, which covers the sink arriving before the
                // track.
                if (track instanceof VideoTrack) {
                    remoteVideoTrack = (VideoTrack) track;
                    if (remoteVideoSink != null) {
                        remoteVideoTrack.addSink(remoteVideoSink);
                        LogUtils.log(4, "PeerConnectionClient", "onTrackInner() addSink");
                    }
                }
                if (track instanceof AudioTrack) {
                    String streamId = track.id();
                    remoteAudioTracks.put(streamId, (AudioTrack) track);
                    String msg = "onTrackInner() " + "mRemoteAudioTracks.put() trackId=" + streamId;
                    LogUtils.log(4, "PeerConnectionClient", msg);
                    // Counts '|' characters in the track id and logs ids with more than one. For
                    // example, "a|b" passes, while "a|b|c" has 2 and is logged. The track is
                    // stored either way.
                    int counter = 0;
                    if (!TextUtils.isEmpty(streamId)) {
                        for (int i = 0; i < streamId.length(); i++) {
                            if ('|' == streamId.charAt(i)) {
                                counter++;
                            }
                        }
                    }
                    if (counter > 1) {
                        String errMsg = "onTrackInner() " + "trackId:" + streamId + " unexpected";
                        LogUtils.error("PeerConnectionClient", errMsg);
                    }
                }
            });
        }

    }

    /**
     * Both create callbacks are empty because descriptions are always set implicitly, never
     * created explicitly. Set results are handed to sExecutor so they are handled in order with
     * the other work.
     */
    public class SdpObserverImpl implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
        }

        @Override
        public void onSetSuccess() {
            sExecutor.execute(PeerConnectionClient.this::onSetSuccessInner);
        }

        @Override
        public void onCreateFailure(String s) {
        }

        @Override
        public void onSetFailure(final String error) {
            // A failed set, local or remote, is reported to the session as an error.
            // remoteSessionDescription is not cleared on this path.
            sExecutor.execute(() -> {
                if (hasStop) {
                    String msg = "onSetFailure() mHasStop";
                    LogUtils.log(5, TAG, msg);
                    return;
                }

                String description = "setSDP error: " + error;
                TcrSessionImpl session = (TcrSessionImpl) eventListener;
                session.notifyError(104007, "onPeerConnectionError() " + description);
            });
        }
    }

    /**
     * Runs after every successful set and branches on remoteSessionDescription. Since it runs on
     * sExecutor, a later success callback queued by the set inside it waits until this run has
     * finished and cleared the field.
     */
    private void onSetSuccessInner() {
        if (hasStop) {
            String msg = "onSetSuccessInner() mHasStop";
            LogUtils.log(5, TAG, msg);
            return;
        }

        String msg = "onSetSuccessInner() RemoteNull=" + (remoteSessionDescription == null);
        LogUtils.log(3, TAG, msg);

        // Remote描述
        if (remoteSessionDescription != null) {
            msg = "remote SDP set successfully";
            LogUtils.log(3, TAG, msg);

            // A remote offer needs a local answer, so the implicit setLocalDescription is
            // triggered. A remote answer or pranswer ends the exchange.
            if (remoteSessionDescription.type != SessionDescription.Type.ANSWER
                    && remoteSessionDescription.type != SessionDescription.Type.PRANSWER) {
                peerConnection.setLocalDescription(sdpObserver);
            }

            ((TcrSessionImpl) eventListener).onRemoteDescriptionSet();
            // Cleared so the next success, usually the implicit answer just requested, takes the
            // local branch below.
            remoteSessionDescription = null;
            return;
        }

        // 本地描述
        msg = "Local SDP set successfully";
        LogUtils.log(3, TAG, msg);

        // Reads back the description the connection actually applied, then rewrites it for the
        // remote side.
        SessionDescription localDesc = peerConnection.getLocalDescription();
        final PeerConnectionEvents observerSnapshot = eventListener;
        SessionDescription.Type type = localDesc.type;

        // enable stereo on the first opus fmtp line
        String[] lines = localDesc.description.split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=fmtp:111")) {
                lines[i] = lines[i] + ";stereo=1";
                break;
            }
        }
        StringBuilder sdpBuilder = new StringBuilder();
        for (String line : lines) {
            sdpBuilder.append(line);
            sdpBuilder.append("\r\n");
        }
        // The stereo-modified copy is only sent out. It is never set back on the connection.
        final SessionDescription localDescription = new SessionDescription(type, sdpBuilder.toString());

        TcrSessionImpl session = (TcrSessionImpl) observerSnapshot;
        String sdpLog = "";
        // the session state's position decides which step the local description belongs to
        int ordinal = session.mState.ordinal();
        // Position 0 moves the session to INITED and hands the offer out in the STATE_INITED
        // event. The offer is JSON-encoded, then Base64-encoded with flag 2 (NO_WRAP), so the
        // result has no line breaks.
        if (ordinal == 0) {
            sdpLog = "init() set local offer:" + SdpUtils.formatForLog(localDescription.description);
            synchronized (session.mStateLock) {
                LogUtils.log(4, "TcrSessionImpl", "onLocalDescription() mState=" + session.mState + " change to INITED");
                session.mState = TcrSessionImpl.State.INITED;
                String sdpJson = SdpUtils.toJson(localDescription, session.mSdpConverter);
                session.notifyEvent(TcrSession.Event.STATE_INITED,
                        Base64.encodeToString(sdpJson.getBytes(Charsets.DEFAULT_CHARSET), 2));
            }
        } else if (ordinal == 2) {
            if (localDescription.type == SessionDescription.Type.OFFER) {
                sdpLog = "SendMediaAck set local offer:" + SdpUtils.formatForLog(localDescription.description);
                session.mCmdChannel.send(new ClientMediaAck(localDescription.description), null);
            } else {
                sdpLog = "receive ServerMediaAck set local answer:"
                        + SdpUtils.formatForLog(localDescription.description);
                LogUtils.log(3, "TcrSessionImpl", "send answer to  webrtc.");
                session.mCmdChannel.send(new ServerMediaAck(localDescription.description), null);
            }
        } else if (ordinal == 4) {
            // Position 4 is the reconnect step. If checkReconnect returns true, it returns before
            // any request is sent and before the description is logged.
            if (session.checkReconnect("checkReconnect() createAndSetLocalDescription()")) {
                return;
            }
            sdpLog = "reconnect set local offer:" + SdpUtils.formatForLog(localDescription.description);
            // Jetson sessions get a fresh request id and swap the old id inside the stream URL.
            // The offer's SDP text goes in a JSON body posted to the server's pull-stream path.
            if (session.mIsJetson) {
                ServerSession serverSession = session.mServerSession;
                LogUtils.log(4, "TcrSessionImpl", "jetson reconnecting");
                String sessionId = serverSession.planMeta.sessionId;
                String oldRequestId = serverSession.requestID;
                String newRequestId = serverSession.requestID = UUID.randomUUID().toString();
                PlanMeta planMeta = serverSession.planMeta;
                planMeta.streamUrl = planMeta.streamUrl.replace(oldRequestId, newRequestId);
                JSONObject body = new JSONObject();
                JSONObject localSdp = new JSONObject();
                try {
                    localSdp.put("type", "offer");
                    String sdpJson = SdpUtils.toJson(localDescription, session.mSdpConverter);
                    localSdp.put("sdp", new JSONObject(sdpJson).get("sdp"));
                    body.put("streamurl", "webrtc://liveplay.example/cloudgame?" + serverSession.planMeta.streamUrl);
                    body.put("sessionid", sessionId);
                    body.put("localsdp", localSdp);
                } catch (JSONException e) {
                    LogUtils.error("TcrSessionImpl", "requestReconnectJetson() e=" + e.getMessage());
                    session.onReconnectFailed("requestReconnectJetson() request e=" + e.getMessage());
                    LogUtils.log(3, "TcrSessionImpl[SDP]", sdpLog);
                    ReportManager.Holder.INSTANCE.reportLog(sdpLog);
                    return;
                }
                JetsonReconnectListener listener = new JetsonReconnectListener(session, serverSession);
                JetsonReconnectErrorListener errorListener = new JetsonReconnectErrorListener(session);
                String url = serverSession.serverIp + "/webrtc/v1/pullstream";
                Request<JSONObject> request = new JsonObjectRequest(url, body, listener, errorListener);
                // The Volley policy here is a 12500 ms first timeout with up to 3 retries, and a
                // 1.0 multiplier that keeps each timeout the same.
                request.setRetryPolicy(new DefaultRetryPolicy(12500, 3, 1.0F));
                TcrSdkPlugin.getRequestQueue().add(request);
            } else {
                // The non-Jetson path builds its URL only when server IP, port and token are all
                // non-empty. Otherwise reconnectUrl stays null and the attempt is failed below.
                ServerSession serverSession = session.mServerSession;
                String token = session.mToken;
                String userId = serverSession.userID;
                String serverIp = serverSession.serverIp;
                String serverPort = serverSession.serverPort;
                String reconnectUrl = null;
                try {
                    // The user id is URL-encoded because it goes into the query string.
                    String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                    if (TextUtils.isEmpty(serverIp)) {
                        LogUtils.error("TcrSessionImpl", "getReconnectUrl() serverIp=null");
                    } else if (TextUtils.isEmpty(serverPort)) {
                        LogUtils.error("TcrSessionImpl", "getReconnectUrl() serverPort=" + serverPort);
                    } else if (TextUtils.isEmpty(token)) {
                        LogUtils.error("TcrSessionImpl", "getReconnectUrl() token=" + token);
                    } else {
                        reconnectUrl = "https://cgproxy.example/reconnect?host=" + serverIp + "&port=" + serverPort
                                + "&token=" + token + "&uid=" + encodedUserId;
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.error("TcrSessionImpl", "encode:" + userId + " failed:" + e.getMessage());
                }
                if (TextUtils.isEmpty(reconnectUrl)) {
                    LogUtils.error("TcrSessionImpl", "requestReconnect() url=null");
                    session.onReconnectFailed("requestReconnect() url empty.");
                } else {
                    // The token is masked in the logged URL.
                    LogUtils.log(4, "TcrSessionImpl", "requestReconnect() url=" + reconnectUrl.replace(token, "***"));
                    ReconnectListener listener = new ReconnectListener(session);
                    ReconnectErrorListener errorListener = new ReconnectErrorListener(session);
                    String sdpJson = SdpUtils.toJson(localDescription, session.mSdpConverter);
                    RequestQueue requestQueue = TcrSdkPlugin.getRequestQueue();
                    // The 1 is Volley's POST method code. The request carries the offer as SDP
                    // JSON.
                    Request<String> request = new ReconnectRequest(session,
                            requestQueue, 1, reconnectUrl, listener, errorListener, sdpJson);
                    // This path uses a shorter 5000 ms first timeout, still with up to 3 retries.
                    request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
                    TcrSdkPlugin.getRequestQueue().add(request);
                }
            }
        } else {
            // In any other state nothing is sent, and sdpLog stays empty for the logging below.
            LogUtils.log(5, "TcrSessionImpl", "createAndSetSdp in an unexpected state!");
        }
        LogUtils.log(3, "TcrSessionImpl[SDP]", sdpLog);
        ReportManager.Holder.INSTANCE.reportLog(sdpLog);
    }

    /**
     * Setup options read once by the constructor's queued task. Changes made after construction
     * have no effect on that setup.
     */
    public static class PeerConnectionOptions {
        /**
         * Handed to the client as its eventListener. The client later casts it to TcrSessionImpl.
         */
        public PeerConnectionEvents peerConnectionEvents;
        public boolean enableHwDecode = true;
        public Loggable webrtcLogger = new WebRtcLogger();
        public boolean enableDumpStream = false;
        public boolean enableLowLegacyRendering = false;
        public String libraryPath = "";
        public VideoFrameBufferCallback videoFrameBufferCallback;
        /**
         * Only positive values add the soft-decoding trial, so the default of -1 keeps the
         * decoder's own thread setting.
         */
        public int softDecodingThreadNum = -1;
        public boolean enableDumpRecordedAudio = false;
        public boolean enableCustomAudioCapture;
        public boolean useStereoInput;
        /**
         * Used only when enableCustomAudioCapture is true.
         */
        public int inputSampleRate;

        public static PeerConnectionEvents getPeerConnectionEvents(PeerConnectionOptions options) {
            return options.peerConnectionEvents;
        }

        @NonNull
        @Override
        public String toString() {
            return "Builder{" +
                    ", enableHwDecode=" + enableHwDecode +
                    ", webrtcLogger=" + webrtcLogger +
                    ", enableDumpStream=" + enableDumpStream +
                    ", enableDumpRecordedAudio=" + enableDumpRecordedAudio +
                    ", libraryPath='" + libraryPath + '\'' +
                    ", softDecodingThreadNum=" + softDecodingThreadNum +
                    ", videoFrameBufferCallback=" + videoFrameBufferCallback +
                    ", enableLowLegacyRendering=" + enableLowLegacyRendering +
                    ", peerConnectionEvents=" + peerConnectionEvents +
                    '}';
        }
    }

    /**
     * Marker type with no methods. The client reaches behavior by casting the listener to
     * TcrSessionImpl.
     */
    public interface PeerConnectionEvents {
    }

    /**
     * A label that already exists is ignored, so the first observer stays registered. The channel
     * is created with default init settings.
     */
    public void createDataChannel(@NonNull String label, @NonNull DataChannel.Observer observer) {
        sExecutor.execute(() -> {
            if (hasStop) {
                String msg = "createDataChannelInner() mHasStop";
                LogUtils.log(5, TAG, msg);
                return;
            }

            if (dataChannels.containsKey(label)) {
                LogUtils.log(5, TAG, "createDataChannelInner() label=" + label + " already exists.");
                return;
            }

            LogUtils.log(4, TAG, "createDataChannelInner() label=" + label);
            DataChannel channel = peerConnection.createDataChannel(label, new DataChannel.Init());
            channel.registerObserver(observer);
            dataChannels.put(label, channel);

            // A channel that is already open gets one immediate state callback, since its open
            // transition may have happened before the observer could see it.
            if (channel.state() == DataChannel.State.OPEN) {
                observer.onStateChange();
            }
        });
    }

    /**
     * The description is recorded before the set call so the matching success callback takes the
     * remote branch in onSetSuccessInner.
     */
    public void setRemoteDescription(@NonNull SessionDescription description) {
        sExecutor.execute(() -> {
            if (hasStop) {
                LogUtils.log(5, TAG, "setRemoteDescriptionInner() mHasStop");
                return;
            }

            LogUtils.log(4, TAG, "setRemoteDescriptionInner() sdp=" + description);
            remoteSessionDescription = description;
            peerConnection.setRemoteDescription(sdpObserver, description);
        });
    }

    /**
     * Static setter that stores the flag on the given client and returns the same value.
     */
    public static boolean setAudioTrackActive(PeerConnectionClient client, boolean active) {
        client.audioTrackActive = active;
        return active;
    }

    /**
     * Runs on the caller's thread and reads the map directly. It returns null for an unknown label
     * or a channel not yet created by the queued task.
     */
    public DataChannel.State getDataChannelState(@NonNull String label) {
        DataChannel channel = dataChannels.get(label);
        if (channel == null) {
            LogUtils.log(5, TAG, "getDataChannelState() label=" + label + " channel null");
            return null;
        }

        DataChannel.State state = channel.state();
        return state;
    }

    /**
     * With no remote track yet, the sink is only cached and onTrack attaches it later. With a
     * track, the previous sink is removed first; a null argument leaves the track with no sink.
     */
    public void setRemoteVideoSink(@Nullable VideoSink videoSink) {
        sExecutor.execute(() -> {
            if (hasStop) {
                LogUtils.log(5, TAG, "setRemoteVideoSinkInner() mHasStop");
                return;
            }

            VideoTrack videoTrack = remoteVideoTrack;
            if (videoTrack == null) {
                remoteVideoSink = videoSink;
                String msg = "setRemoteVideoSinkInner() cache";
                LogUtils.log(4, TAG, msg);
                return;
            }
            if (remoteVideoSink != null) {
                videoTrack.removeSink(remoteVideoSink);
                String msg = "setRemoteVideoSinkInner() remove";
                LogUtils.log(4, TAG, msg);
            }
            if (videoSink != null) {
                videoTrack.addSink(videoSink);
                remoteVideoSink = videoSink;
                String msg = "setRemoteVideoSinkInner() add";
                LogUtils.log(4, TAG, msg);
            }
        });
    }

    @Nullable
    public static VideoCapturer createCameraCapturer(@NonNull CameraEnumerator enumerator, boolean useFrontCamera) {
        final String[] deviceNames = enumerator.getDeviceNames();
        if (useFrontCamera) {
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        } else {
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        String msg = "Desire camera not found, front:" + useFrontCamera;
        LogUtils.log(5, TAG, msg);
        return null;
    }

    /**
     * Runs on the caller's thread. Capture is stopped before the capturer and source are disposed,
     * and the sender's track is cleared without disposing it, because the track was already
     * disposed just above.
     */
    public final void releaseLocalVideoResources() {
        String msg = "releaseLocalVideoResources";
        LogUtils.log(3, TAG, msg);
        if (videoCapturer != null) {
            try {
                // If the wait for capture to stop is interrupted, the error is logged and disposal
                // still goes ahead.
                videoCapturer.stopCapture();
            } catch (InterruptedException interruptedException) {
                LogUtils.log(6, TAG, "stopAndDisposeLocalVideoCapture() stopCapture failed\n" + Log.getStackTraceString(interruptedException));
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }
        if (videoTransceiver != null) {
            videoTransceiver.getSender().setTrack(null, false);
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    /**
     * Runs on the caller's thread and needs the factory and video transceiver from the
     * constructor's task. A second call while a capturer exists does nothing.
     */
    public final void initLocalVideoTrack() {
        if (hasStop) {
            LogUtils.log(5, TAG, "initLocalVideoTrackInner() mHasStop");
            return;
        }

        if (videoCapturer != null) {
            LogUtils.log(5, TAG, "initLocalVideoTrackInner() already exist");
            return;
        }

        if (!SystemUtil.hasPermission(AppContextHolder.context, "android.permission.CAMERA")) {
            LogUtils.error(TAG, "initLocalVideoTrackInner() no permission.CAMERA.");
            return;
        }

        Context context = AppContextHolder.context;
        boolean frontCamera = videoProfile.isFrontCamera;
        // Camera2 is used when the device supports it. Otherwise Camera1 is used, capturing to a
        // texture.
        videoCapturer = Camera2Enumerator.isSupported(context)
                ? createCameraCapturer(new Camera2Enumerator(context), frontCamera)
                : createCameraCapturer(new Camera1Enumerator(true), frontCamera);
        if (videoCapturer == null) {
            LogUtils.error(TAG, "initLocalVideoTrackInner() mLocalVideoCapture=null");
            return;
        }
        LogUtils.log(4, TAG, "initLocalVideoTrackInner()");
        boolean videoCapturerIsScreencast = videoCapturer.isScreencast();
        videoSource = peerConnectionFactory.createVideoSource(videoCapturerIsScreencast);
        // The new track replaces whatever the video sender carried, and the sender does not take
        // ownership of it.
        localVideoTrack = peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);
        videoTransceiver.getSender().setTrack(localVideoTrack, false);
        videoTransceiver.getSender().getParameters().degradationPreference = RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION;
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        // The capturer must be initialized with the helper and source observer before
        // startCapture, which uses the profile's size and frame rate.
        videoCapturer.initialize(surfaceTextureHelper, AppContextHolder.context, videoSource.getCapturerObserver());
        videoCapturer.startCapture(videoProfile.width, videoProfile.height, videoProfile.fps);
    }

    /**
     * Empty or null buffers are dropped on the caller's thread. The buffer is used later on the
     * executor, so its position and contents must stay unchanged until the send runs.
     */
    public void sendData(@NonNull String label, ByteBuffer buffer) {
        if (buffer == null || !buffer.hasRemaining()) {
            LogUtils.log(5, TAG, "send() label=" + label + " buffer empty");
            return;
        }

        sExecutor.execute(() -> {
            if (hasStop) {
                LogUtils.log(5, TAG, "send() mHasStop");
                return;
            }

            DataChannel dataChannel = dataChannels.get(label);
            if (dataChannel == null) {
                LogUtils.log(5, TAG, "send() label=" + label + " channel null");
                return;
            }

            // The false flag sends the bytes as a text message rather than binary.
            DataChannel.Buffer dataChannelBuffer = new DataChannel.Buffer(buffer, false);
            dataChannel.send(dataChannelBuffer);
        });
    }

}
