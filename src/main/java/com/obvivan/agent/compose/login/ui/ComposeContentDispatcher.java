/*
 * Wraps a composable content lambda so it can be passed around as a (Composer, Int) function and
 * later re-invoked inside one of three container composables. The int kind picks the container
 * when invoke runs: 0 uses the login container, 1 uses the settings container, and any other value
 * uses the theme container.
 */
package com.obvivan.agent.compose.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.text.TextStyle;

import com.obvivan.agent.compose.settings.ui.SettingsUtilsKt;
import com.obvivan.agent.compose.ui.ThemeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentDispatcher implements Function2 {
    public final int kind;
    public final ComposableLambda content;
    public final int changedFlags;

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        ComposableLambda composableLambda = this.content;
        int flags = this.changedFlags;
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                // Every branch passes the stored flags with the lowest bit set. Compose's
                // changed-flag encoding treats that bit as forcing the callee to recompose rather
                // than skip.
                LoginUtilsKt.LoginContainer((Function2) composableLambda, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                TextStyle textStyle = SettingsUtilsKt.getSettingsTextStyle();
                SettingsUtilsKt.settingsContainer((Function2) composableLambda, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                MutableState mutableState = ThemeUtilsKt.themeState;
                ThemeUtilsKt.themeContainer((Function2) composableLambda, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }

    public ComposeContentDispatcher(ComposableLambda composableLambda, int changedFlags, int kind) {
        this.kind = kind;
        this.content = composableLambda;
        this.changedFlags = changedFlags;
    }
}
