/*
 * Supplies one value per call from thirty static calls, picked by the selector given at
 * construction. Selectors 0 to 8 call serializer getters on the app's chat and task data classes.
 * The rest call static methods of AndroidX Compose, activity and lifecycle classes. Nothing is
 * cached: each invoke repeats the call, so any one-time evaluation must come from whoever holds
 * this Function0.
 */
package app.dispatch2;

import androidx.activity.ImmLeaksCleaner;
import androidx.activity.result.ActivityResultRegistry;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt;
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import com.obvivan.agent.compose.chat2.point.data.PointTaskList;
import com.obvivan.agent.compose.chat2.point.data.PointTotalResp;
import com.obvivan.agent.compose.chattask.data.QueryWebsocketReceiveDataBean;
import com.obvivan.agent.compose.chattask.data.RecommendReceiveContentBean;
import com.obvivan.agent.compose.chattask.data.TaskActionItem;
import com.obvivan.agent.compose.chattask.data.TaskClarifyReceiveContentBean;

import kotlin.jvm.functions.Function0;

public final class LazyProvider implements Function0 {
    /**
     * Fixed for the object's life; values outside 0 to 28, negatives included, select the default
     * branch.
     */
    public final int selector;

    /**
     * No range check is made here, so an unknown selector shows up only in which value invoke
     * returns.
     */
    public LazyProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Several classes appear more than once with different methods (14 and 15, 25 to 27), so
        // the selector, not the class, identifies the value.
        switch (this.selector) {
            // Selectors 0 to 8 take the serializer getters; for example, selector 1 yields the
            // task-list serializer of PointTaskList.
            case 0:
                result = PointTaskList.statusListSerializer();
                break;
            case 1:
                result = PointTaskList.taskListSerializer();
                break;
            case 2:
                result = PointTotalResp.childSerializer();
                break;
            case 3:
                result = QueryWebsocketReceiveDataBean.dataClarifySerializer();
                break;
            case 4:
                result = QueryWebsocketReceiveDataBean.dataTodoSerializer();
                break;
            case 5:
                result = RecommendReceiveContentBean.recommendResultSerializer();
                break;
            case 6:
                result = TaskActionItem.interactSerializer();
                break;
            case 7:
                result = TaskClarifyReceiveContentBean.optionListSerializer();
                break;
            case 8:
                result = TaskClarifyReceiveContentBean.contentSerializer();
                break;
            // From 9 on, each branch calls a static method of a library class and passes its
            // result on unchanged.
            case 9:
                result = ImmLeaksCleaner.a();
                break;
            case 10:
                result = ActivityResultRegistry.a();
                break;
            case 11:
                result = TransitionKt.d();
                break;
            case 12:
                result = ReceiveContentConfigurationKt.a();
                break;
            case 13:
                result = ContextMenuArea_androidKt.a();
                break;
            case 14:
                result = TextContextMenuProviderKt.a();
                break;
            case 15:
                result = TextContextMenuProviderKt.b();
                break;
            case 16:
                result = PlatformSelectionBehaviors_androidKt.b();
                break;
            case 17:
                result = SelectionContainerKt.b();
                break;
            case 18:
                result = SelectionRegistrarKt.a();
                break;
            case 19:
                result = TextSelectionColorsKt.a();
                break;
            case 20:
                result = RippleThemeKt.a();
                break;
            case 21:
                result = PullToRefreshKt.b();
                break;
            case 22:
                result = CompositionErrorContextKt.a();
                break;
            case 23:
                result = InspectionTablesKt.a();
                break;
            case 24:
                result = SpanStyleKt.a();
                break;
            case 25:
                result = ComposeViewAdapter.b();
                break;
            case 26:
                result = ComposeViewAdapter.c();
                break;
            case 27:
                result = ComposeViewAdapter.e();
                break;
            case 28:
                result = ViewModelLazy.a();
                break;
            // Any value outside 0 to 28, such as 29 or -1, reaches this branch, so a mistyped
            // selector yields this value instead of failing.
            default:
                result = LocalLifecycleOwnerKt.a();
                break;
        }
        // The result is returned as is, null included, with no cast to a narrower type.
        return result;
    }
}
