/*
 * Dispatches a single deferred call on a stored object. The constructor records the object and an
 * integer selector, and run() casts the object to the type that selector expects before acting on
 * it. The selector and the object's real type must match when the task is built, because a
 * mismatch only surfaces later as a ClassCastException on whichever thread executes run(). Many
 * branches just pass the object to a static helper. A few do their work inline: tearing down a
 * native processor and its EGL handle, copying module input into operators, or scrolling a view.
 */
package app.async;

import androidx.compose.foundation.lazy.g;
import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.Actual_androidKt;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.constraintlayout.helper.widget.Carousel;

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.qiyukf.uikit.session.module.input.BottomLayoutHelper;
import com.qiyukf.unicorn.widget.FullPopupMenu;
import com.tencent.monet.module.MonetModuleInner;
import com.tencent.monet.module.operator.common.MonetOperatorData;
import com.tencent.monet.process.core.MonetProcessNativeWrapper;
import com.obvivan.agent.view.MaxHeightScrollView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import org.twebrtc.VideoFileRenderer;
import org.twebrtc.VideoFrame;

// Runs one of several deferred actions on a single target, chosen by kind.
public final class ActionRunnable implements Runnable {
    /**
     * Values 0 through 17 pick a named branch; any other value, negatives included, takes the
     * default branch.
     */
    public final int kind;
    /**
     * The only operand, cast again in every branch, so one instance can serve only the branch its
     * kind selects.
     */
    public final Object obj;

    public ActionRunnable(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void run() {
        // Loop counter used only by kind 16; it is declared before the switch because all cases
        // share one scope.
        int index = 0;
        switch (this.kind) {
            // Kind 0 calls release() on the I420 buffer itself rather than going through a helper.
            case 0:
                ((VideoFrame.I420Buffer) this.obj).release();
                return;
            case 1:
                VideoFileRenderer.d((VideoFileRenderer) this.obj);
                return;
            case 2:
                RippleHostView.a((RippleHostView) this.obj);
                return;
            case 3:
                Actual_androidKt.a((Function0) this.obj);
                return;
            case 4:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.obj);
                return;
            case 5:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.obj);
                return;
            case 6:
                Carousel.a((Carousel) this.obj);
                return;
            case 7:
                int sourceConstant = SsMediaSource.c;
                ((SsMediaSource) this.obj).getClass();
                throw null;
            case 8:
                com.qiyukf.nimlib.l.d.b((com.qiyukf.nimlib.l.d) this.obj);
                return;
            case 9:
                com.qiyukf.nimlib.push.net.a_2.c((com.qiyukf.nimlib.push.net.a_2) this.obj);
                return;
            case 10:
                com.qiyukf.nimlib.push.net.lbs.c_2.a((com.qiyukf.nimlib.push.net.lbs.c_2) this.obj);
                return;
            case 11:
                BottomLayoutHelper.a((BottomLayoutHelper) this.obj);
                return;
            case 12:
                FullPopupMenu.a((FullPopupMenu) this.obj);
                return;
            case 13:
                FullPopupMenu.DimHelper.a((FullPopupMenu.DimHelper) this.obj);
                return;
            // Kind 14 only clears the boolean h_3 on the target; nothing else is touched.
            case 14:
                ((com.tencent.monet.b.d) this.obj).h_3 = false;
                return;
            // Kind 15 tears down in a fixed order: the native wrapper is de-initialised and
            // dropped first, then the EGL handle held by g is released, with log lines marking
            // start and end.
            case 15:
                com.tencent.monet.d.b monetProcessCore = (com.tencent.monet.d.b) this.obj;
                monetProcessCore.getClass();
                com.tencent.monet.e.c_2.a(4, "MonetProcessCore", "destroyInner start!");
                MonetProcessNativeWrapper monetProcessNativeWrapper = monetProcessCore.d;
                // The field is nulled right after deInitProcessor, so a repeated run finds null
                // and skips the de-init.
                if (monetProcessNativeWrapper != null) {
                    monetProcessNativeWrapper.deInitProcessor();
                    monetProcessCore.d = null;
                }
                com.tencent.monet.a.c_2 egl14Environment = monetProcessCore.g;
                if (egl14Environment != null) {
                    // The check and the release of the handle happen under the environment's
                    // monitor, so other code locking the same object cannot see a handle that is
                    // half released.
                    synchronized (egl14Environment) {
                        com.tencent.monet.a.b eglHandle = egl14Environment.a;
                        // No handle means nothing was set up, so only a notice is logged.
                        if (eglHandle == null) {
                            com.tencent.monet.e.c_2.a(5, "MonetEglEnvironment", "no need to release, no init!");
                        } else {
                            com.tencent.monet.a.d.e(eglHandle);
                            // Clearing the handle after release sends later teardowns into the
                            // no-init branch above.
                            egl14Environment.a = null;
                        }
                    }
                }
                com.tencent.monet.e.c_2.a(4, "MonetProcessCore", "destroyInner end!");
                return;
            // Kind 16 copies the module's current input data into the operator list c pairwise,
            // entry i to operator i, and then passes the module's protocol string to e_3.
            case 16:
                com.tencent.monet.d.d monetProcessor = (com.tencent.monet.d.d) this.obj;
                ArrayList arrayList = monetProcessor.c;
                ArrayList<MonetOperatorData> inputData = ((MonetModuleInner) monetProcessor.b).getInputData();
                // Inputs are applied only when both lists have the same length; for example, 3
                // inputs against 2 operators update no operator, but the protocol step below still
                // runs.
                if (inputData.size() == arrayList.size()) {
                    while (index < arrayList.size()) {
                        ((com.tencent.monet.b.a_2) arrayList.get(index)).a(inputData.get(index));
                        index++;
                    }
                }
                String protocol = ((MonetModuleInner) monetProcessor.b).getProtocol();
                monetProcessor.e_3.b(protocol);
                return;
            // Kind 17 scrolls to a y equal to the first child's height, which takes the view to
            // the bottom of that content; the view must have a child, since getChildAt(0) returns
            // null otherwise.
            case 17:
                int maxHeight = MaxHeightScrollView.defaultMaxHeight;
                ((MaxHeightScrollView) this.obj).smoothScrollTo(0, ((MaxHeightScrollView) this.obj).getChildAt(0).getHeight());
                return;
            // Kinds outside 0 to 17 end here and call invoke() on the target.
            default:
                ((g) this.obj).invoke();
                return;
        }
    }
}
