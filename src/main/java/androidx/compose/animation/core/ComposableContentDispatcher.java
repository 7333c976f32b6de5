/*
 * Stores five captured values, a branch number and saved changed flags. On each call with a
 * Composer and an Integer, it re-invokes the composable chosen by the branch. Branches 0 to 2
 * forward the stored flags and the unboxed incoming int to a static helper and return its result.
 * Branches 3 and up set bit 0 of the stored flags, pass them through updateChangedFlags, call the
 * target and return Unit. All fields are final, so repeated calls reuse the same arguments.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.text.TextStyle;

import coil3.compose.AsyncImageKt;
import coil3.compose.AsyncImagePainter;

import com.obvivan.agent.capacity.markdown.annotator.AnnotatorSettings;
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownParagraphKt;
import com.obvivan.agent.compose.chat2.ChatInteractCardScreenKt;
import com.obvivan.agent.compose.chat2.ChatListKt;
import com.obvivan.agent.compose.chat2.ChatScreenBottomBarKt;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;
import com.obvivan.agent.compose.settings.SettingsAboutUsScreenKt;
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel;
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

// Restart lambda for five-argument composables; the branch selects which composable is re-invoked.
public final class ComposableContentDispatcher implements Function2 {
    /**
     * Picks the call in invoke. Values 0 to 9 have their own cases, and every other value reaches
     * VmDeviceWorkspaceContent.
     */
    public final int branch;
    public final Object firstArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object secondArg;
    public final Object fifthArg;
    /**
     * Flags saved at construction and forwarded on every branch. The incoming int is forwarded
     * only by branches 0 to 2.
     */
    public final int changedFlags;

    /**
     * Always builds branch 2. Parameters arrive in the order first, third, fourth, second, fifth,
     * and case 2 hands them to ComposableLambdaImpl.q in that same order, so this constructor and
     * that case must change together.
     */
    public ComposableContentDispatcher(ComposableLambdaImpl firstArg, Object thirdArg, Object fourthArg, Object secondArg, Object fifthArg, int changedFlags) {
        this.branch = 2;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.secondArg = secondArg;
        this.fifthArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * General constructor, with the branch as the last parameter. The stored values must match the
     * chosen branch's casts; for example, branch 3 needs a Modifier, an AsyncImagePainter, a
     * String, an Alignment and a ContentScale.
     */
    public ComposableContentDispatcher(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, Object fifthArg, int changedFlags, int branch) {
        this.branch = branch;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Fields are read into locals once, and the cases use these copies. They hold the same
        // values as the fields because every field is final.
        Unit unit = Unit.INSTANCE;
        int changedFlags = this.changedFlags;
        Object thirdArg = this.thirdArg;
        Object fourthArg = this.fourthArg;
        Object secondArg = this.secondArg;
        Object fifthArg = this.fifthArg;
        Object firstArg = this.firstArg;
        switch (this.branch) {
            case 0:
                return TransitionKt.i((Transition) firstArg, (Transition.TransitionAnimationState) secondArg, this.thirdArg, this.fourthArg, (FiniteAnimationSpec) fifthArg, changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return ListItemKt.b((Function2) firstArg, (Function2) secondArg, (Function2) thirdArg, (Function2) fourthArg, (Function2) fifthArg, changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                // The positional order mirrors the branch-2 constructor rather than the field
                // names: third and fourth come before second.
                return ComposableLambdaImpl.q((ComposableLambdaImpl) firstArg, thirdArg, fourthArg, secondArg, fifthArg, changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            // The incoming int is only checked for null. Bit 0 is set on the saved flags, so a
            // stored 4 becomes 5 before updateChangedFlags adjusts it.
            case 3:
                ((Integer) changedArg).getClass();
                int imageFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                AsyncImageKt.b((Modifier) firstArg, (AsyncImagePainter) secondArg, (String) thirdArg, (Alignment) fourthArg, (ContentScale) fifthArg, (Composer) composerArg, imageFlags);
                return unit;
            case 4:
                ((Integer) changedArg).getClass();
                int paragraphFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The third value must be Modifier.Companion itself, not an arbitrary Modifier, or
                // the cast throws. Branches 5, 6 and 9 carry the same requirement.
                MarkdownParagraphKt.MarkdownParagraph((String) firstArg, (ASTNode) secondArg, (Modifier.Companion) thirdArg, (TextStyle) fourthArg, (AnnotatorSettings) fifthArg, (Composer) composerArg, paragraphFlags);
                return unit;
            case 5:
                ((Integer) changedArg).getClass();
                int clarifyCardFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatInteractCardScreenKt.ChatClarifyCard((Modifier.Companion) firstArg, (String) secondArg, (List) thirdArg, (Function0) fourthArg, (Function0) fifthArg, (Composer) composerArg, clarifyCardFlags);
                return unit;
            case 6:
                ((Integer) changedArg).getClass();
                int sensitiveCardFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatInteractCardScreenKt.ChatSensitiveCard((Modifier.Companion) firstArg, (String) secondArg, (String) thirdArg, (Function0) fourthArg, (Function0) fifthArg, (Composer) composerArg, sensitiveCardFlags);
                return unit;
            case 7:
                ((Integer) changedArg).getClass();
                int columnFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The fifth value must be a ComposableLambda, while the fourth only needs to be a
                // Function1.
                ChatListKt.HoverLazyColumn((Modifier) firstArg, (LazyListState) secondArg, (SnapshotStateList) thirdArg, (Function1) fourthArg, (ComposableLambda) fifthArg, (Composer) composerArg, columnFlags);
                return unit;
            case 8:
                ((Integer) changedArg).getClass();
                int buttonFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatScreenBottomBarKt.chatInputControlButton((Modifier) firstArg, (ChatIntent) secondArg, (Function0) thirdArg, (Function0) fourthArg, (Function1) fifthArg, (Composer) composerArg, buttonFlags);
                return unit;
            case 9:
                ((Integer) changedArg).getClass();
                int aboutUsFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SettingsAboutUsScreenKt.SettingsAboutUsScreen((SettingsViewModel) firstArg, (Modifier.Companion) secondArg, (Function0) thirdArg, (Function0) fourthArg, (Function1) fifthArg, (Composer) composerArg, aboutUsFlags);
                return unit;
            // Catch-all for any unmatched branch, including negative values and values above 9.
            default:
                ((Integer) changedArg).getClass();
                Set set = VmDeviceWorkspaceScreenKt.retryableFailTypes;
                int workspaceFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                VmDeviceWorkspaceScreenKt.VmDeviceWorkspaceContent((ChatIntent) firstArg, (VmDeviceWorkspaceViewModel) secondArg, (Modifier) thirdArg, (Orientation) fourthArg, (Function0) fifthArg, (Composer) composerArg, workspaceFlags);
                return unit;
        }
    }
}
