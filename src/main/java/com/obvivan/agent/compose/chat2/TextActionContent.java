/*
 * Replays one of two composables that take a label and a no-argument callback: kind 0 draws
 * AgentActionExpandItem, and any other kind draws the settings row built by settingsItem. Both
 * receive the captured string, the Function0 and the saved changed mask with its lowest bit set.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import com.obvivan.agent.compose.settings.ui.SettingsUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextActionContent implements Function2 {
    public final int kind;
    public final String text;
    public final Function0 callback;
    public final int flags;

    public TextActionContent(String s, Function0 function, int flags, int kind) {
        this.kind = kind;
        text = s;
        callback = function;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Unit unit = Unit.INSTANCE;
        Function0 callback = this.callback;
        String text = this.text;
        int flags = this.flags;
        int kind = this.kind;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o2;
        // Kind 1, or any value other than 0, reaches the settingsItem branch.
        switch (kind) {
            case 0:
                // Each branch dereferences the Integer argument, so a null second argument throws
                // before the composable is called.
                integer.getClass();
                ChatAgentExecuteItemKt.AgentActionExpandItem(text, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                integer.intValue();
                TextStyle textStyle = SettingsUtilsKt.getSettingsTextStyle();
                SettingsUtilsKt.settingsItem(text, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
