/*
 * Holds up to two captured values, a branch number and a saved changed-flags int, and when called
 * with a Composer and an Integer routes them to one of thirty calls chosen by the branch. Every
 * field is final, so each invoke repeats the same call with the same captured values. Branches 0
 * to 11 hand the stored flags and the unboxed incoming int straight to a static helper and return
 * its result. Branches 12 and up compute flags from the stored value alone, call a screen or
 * element composable and return Unit. The branch given at construction and the runtime types of
 * the stored values must agree with the casts in invoke.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.relocation.BringIntoViewRequester;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.compose.ui.tooling.CompositionDataRecord;
import androidx.compose.ui.tooling.InspectableKt;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownCodeKt;
import com.obvivan.agent.compose.chat2.AssistantMessageRenderKt;
import com.obvivan.agent.compose.chat2.ChatCardLinksScreenKt;
import com.obvivan.agent.compose.chat2.ChatSettingScreenKt;
import com.obvivan.agent.compose.chat2.ChatTaskCardScreenKt;
import com.obvivan.agent.compose.chat2.ChatWebSearchItemKt;
import com.obvivan.agent.compose.chat2.RecommendTaskScreenKt;
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.point.MinePointScreenKt;
import com.obvivan.agent.compose.chat2.point.data.PointDetailsItem;
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel;
import com.obvivan.agent.compose.chat2.ui.TaskStepState;
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState;
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot;
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksViewModel;
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingViewModel;
import com.obvivan.agent.compose.clarify.ChatClarifyScreenKt;
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel;
import com.obvivan.agent.compose.deepresearch.DeepResearchSettingScreenKt;
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingViewModel;
import com.obvivan.agent.compose.developer.components.WebsocketDebugScreenKt;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel;
import com.obvivan.agent.compose.error.ErrorScreenKt;
import com.obvivan.agent.compose.error.viewmodel.ErrorViewModel;
import com.obvivan.agent.compose.inspiration.InspirationCenterKt;
import com.obvivan.agent.compose.inspiration.InspirationPageKt;
import com.obvivan.agent.compose.invite.InviteCodeScreenKt;
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda for two-argument composables; the branch selects which composable is re-invoked.
public final class ComposableCallDispatcher implements Function2 {
    /**
     * Chooses the call in invoke. Values 0 to 28 each have their own case, and any other value,
     * negative or above 28, falls to the inviteCodeScreen call.
     */
    public final int branch;
    /**
     * Stored as Object and cast per branch inside invoke, so a value of the wrong type is accepted
     * at construction and only throws ClassCastException once invoke runs.
     */
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Flags saved when the dispatcher is built. Every branch forwards them, and branches 12 and up
     * first set bit 0 and pass them through updateChangedFlags.
     */
    public final int changedFlags;

    /**
     * General constructor. The caller picks the branch and must store values whose runtime types
     * match that branch's casts; for example, branch 1 needs a Modifier first and a Function1
     * second, and branch 10 needs a List and a Collection.
     */
    public ComposableCallDispatcher(int changedFlags, int branch, Object firstArg, Object secondArg) {
        this.branch = branch;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Always builds branch 7, whose case casts firstArg back to Object[] and secondArg to
     * ComposableLambdaNImpl. The parameter order here is array, flags, lambda, which differs from
     * the general constructor, so callers must not mix the two up.
     */
    public ComposableCallDispatcher(Object[] firstArg, int changedFlags, ComposableLambdaNImpl secondArg) {
        this.branch = 7;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
        this.secondArg = secondArg;
    }

    /**
     * The first argument is cast to Composer and the second to Integer in every branch. A
     * non-Integer second argument throws ClassCastException, and a null one throws
     * NullPointerException at getClass or intValue before any target runs.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.branch) {
            // Branches 0 through 11 pass the captured values, the stored flags and the unboxed
            // incoming int to a static helper, and return whatever that helper returns without
            // change.
            case 0:
                return Transition.b((Transition) this.firstArg, this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return CanvasKt.b((Modifier) this.firstArg, (Function1) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                return ContextMenuScope.a((ContextMenuScope) this.firstArg, (ContextMenuColors) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 3:
                return CompositionLocalKt.a((ProvidedValue) this.firstArg, (Function2) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 4:
                return CompositionLocalKt.c((ProvidedValue[]) this.firstArg, (Function2) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 5:
                return CompositionLocalKt.b((CompositionLocalContext) this.firstArg, (Function2) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 6:
                // The receiver is passed as an ordinary first argument, so the cast requires the
                // stored value to be a ComposableLambdaImpl itself.
                return ComposableLambdaImpl.r((ComposableLambdaImpl) this.firstArg, this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 7:
                // Argument order follows the array-first constructor: the Object[] first, then the
                // stored flags, then the ComposableLambdaNImpl, then the composer and the incoming
                // int.
                return ComposableLambdaNImpl.a((Object[]) this.firstArg, this.changedFlags, (ComposableLambdaNImpl) this.secondArg, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 8:
                return ComposeViewAdapter.d((ComposeViewAdapter) this.firstArg, (Function2) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 9:
                return InspectableKt.b((CompositionDataRecord) this.firstArg, (Function2) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 10:
                // Both values are cast to interface types, so any List and Collection
                // implementations pass. Their element types are not checked here.
                return DialogHostKt.e((List) this.firstArg, (Collection) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 11:
                return NavBackStackEntryProviderKt.b((SaveableStateHolder) this.firstArg, (Function2) this.secondArg, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            // From this branch on, the incoming int is only checked for null and is not forwarded.
            // The flags come from changedFlags instead. Setting bit 0 before updateChangedFlags
            // follows the Compose restart convention: a stored value of 6 becomes 7 before the
            // adjustment.
            case 12:
                ((Integer) changedArg).getClass();
                int codeFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarkdownCodeKt.MarkdownCode((String) this.firstArg, (TextStyle) this.secondArg, (Composer) composerArg, codeFlags);
                // These composables produce no value of their own, so the lambda returns Unit to
                // its Function2 caller.
                return Unit.INSTANCE;
            case 13:
                ((Integer) changedArg).getClass();
                int taskStepFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AssistantMessageRenderKt.TaskStepItem((TaskStepState) this.firstArg, (String) this.secondArg, (Composer) composerArg, taskStepFlags);
                return Unit.INSTANCE;
            case 14:
                ((Integer) changedArg).getClass();
                int cardLinksFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatCardLinksScreenKt.ChatCardLinksScreen((Modifier) this.firstArg, (ChatCardLinksViewModel) this.secondArg, (Composer) composerArg, cardLinksFlags);
                return Unit.INSTANCE;
            case 15:
                ((Integer) changedArg).getClass();
                int settingFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatSettingScreenKt.ChatSettingScreen((Modifier) this.firstArg, (ChatSettingViewModel) this.secondArg, (Composer) composerArg, settingFlags);
                return Unit.INSTANCE;
            case 16:
                ((Integer) changedArg).intValue();
                int snapshotFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatTaskCardScreenKt.ChatTaskCardSnapshot((Snapshot) this.firstArg, (Function0) this.secondArg, (Composer) composerArg, snapshotFlags);
                return Unit.INSTANCE;
            case 17:
                ((Integer) changedArg).getClass();
                int webSearchFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatWebSearchItemKt.chatWebSearchItem((Modifier) this.firstArg, (AssistantChatMessage) this.secondArg, (Composer) composerArg, webSearchFlags);
                return Unit.INSTANCE;
            case 18:
                ((Integer) changedArg).intValue();
                int taskListFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Both values are cast to raw interface types, so the list's element type and the
                // callback's parameter type go unchecked at this point.
                RecommendTaskScreenKt.chatRecommendTaskList((List) this.firstArg, (Function1) this.secondArg, (Composer) composerArg, taskListFlags);
                return Unit.INSTANCE;
            case 19:
                ((Integer) changedArg).intValue();
                int taskFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                RecommendTaskScreenKt.chatRecommendTask((RecommendTaskState) this.firstArg, (Function1) this.secondArg, (Composer) composerArg, taskFlags);
                return Unit.INSTANCE;
            case 20:
                ((Integer) changedArg).intValue();
                int pointItemFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MinePointScreenKt.pointDetailsItem((Modifier) this.firstArg, (PointDetailsItem) this.secondArg, (Composer) composerArg, pointItemFlags);
                return Unit.INSTANCE;
            case 21:
                ((Integer) changedArg).getClass();
                int pointScreenFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MinePointScreenKt.minePointScreen((Modifier) this.firstArg, (MinePointViewModel) this.secondArg, (Composer) composerArg, pointScreenFlags);
                return Unit.INSTANCE;
            case 22:
                ((Integer) changedArg).getClass();
                int clarifyFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatClarifyScreenKt.ChatClarifyScreen((Modifier) this.firstArg, (ChatClarifyViewModel) this.secondArg, (Composer) composerArg, clarifyFlags);
                return Unit.INSTANCE;
            case 23:
                ((Integer) changedArg).getClass();
                int researchScreenFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Branches 14, 15, 21, 22, 23, 26 and the default share one layout: a Modifier
                // first and a screen's view model second. Only the view model class in the cast
                // differs.
                DeepResearchSettingScreenKt.DeepResearchSettingScreen((Modifier) this.firstArg, (DeepResearchSettingViewModel) this.secondArg, (Composer) composerArg, researchScreenFlags);
                return Unit.INSTANCE;
            case 24:
                ((Integer) changedArg).getClass();
                int researchContentFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // This uses the same Modifier-first layout as branch 23, but the second value is a
                // String rather than a view model, so the two branches cannot take each other's
                // arguments.
                DeepResearchSettingScreenKt.DeepResearchSettingContent((Modifier) this.firstArg, (String) this.secondArg, (Composer) composerArg, researchContentFlags);
                return Unit.INSTANCE;
            case 25:
                ((Integer) changedArg).intValue();
                int websocketFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Unlike the other screen branches, the first captured value here must be a
                // BringIntoViewRequester, not a Modifier.
                WebsocketDebugScreenKt.WebsocketDebugScreen((BringIntoViewRequester) this.firstArg, (DeveloperViewModel) this.secondArg, (Composer) composerArg, websocketFlags);
                return Unit.INSTANCE;
            case 26:
                ((Integer) changedArg).getClass();
                int errorFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ErrorScreenKt.ErrorScreen((Modifier) this.firstArg, (ErrorViewModel) this.secondArg, (Composer) composerArg, errorFlags);
                return Unit.INSTANCE;
            case 27:
                ((Integer) changedArg).getClass();
                int guideFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                InspirationCenterKt.InspirationGuideOverlay((Rect) this.firstArg, (Function0) this.secondArg, (Composer) composerArg, guideFlags);
                return Unit.INSTANCE;
            case 28:
                ((Integer) changedArg).getClass();
                int inspirationFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The cast names ColumnScopeInstance itself rather than a scope interface, so the
                // first value must be that instance. The second value is a MutableState that is
                // passed through.
                InspirationPageKt.inspirationCenter((ColumnScopeInstance) this.firstArg, (MutableState) this.secondArg, (Composer) composerArg, inspirationFlags);
                return Unit.INSTANCE;
            // Catch-all. Any branch number not matched above, including values past 28, reaches
            // this call, and its casts then decide whether it proceeds or throws.
            default:
                ((Integer) changedArg).getClass();
                int inviteFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                InviteCodeScreenKt.inviteCodeScreen((Modifier) this.firstArg, (InviteCodeViewModel) this.secondArg, (Composer) composerArg, inviteFlags);
                return Unit.INSTANCE;
        }
    }
}
