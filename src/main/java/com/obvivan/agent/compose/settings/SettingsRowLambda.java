/*
 * Holds the arguments of one SettingsRow call and issues that call again when invoked with a
 * Composer, returning Unit. Only the first changed word is forced with bit 0 and translated. The
 * second is forwarded exactly as captured.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.painter.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsRowLambda implements Function2 {
    public final String myTitle;
    public final Painter myIcon;
    public final boolean myEnabled;
    public final boolean myChecked;
    public final boolean mySelected;
    public final long myColor;
    public final Function0 myOnClick;
    public final int myChanged;
    /**
     * Passed to SettingsRow unchanged, without updateChangedFlags.
     */
    public final int myChanged2;

    public SettingsRowLambda(String title, Painter icon, boolean enabled, boolean checked, boolean selected, long color, Function0 onClick, int changed, int changed2) {
        this.myTitle = title;
        this.myIcon = icon;
        this.myEnabled = enabled;
        this.myChecked = checked;
        this.mySelected = selected;
        this.myColor = color;
        this.myOnClick = onClick;
        this.myChanged = changed;
        this.myChanged2 = changed2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer first argument throws ClassCastException, and a null second argument
        // throws NullPointerException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1);
        Function0 onClick = this.myOnClick;
        // enabled, checked and selected are adjacent booleans, so only this argument order ties
        // each one to the right parameter.
        SettingsScreenKt.SettingsRow(this.myTitle, this.myIcon, this.myEnabled, this.myChecked, this.mySelected, this.myColor, onClick, composer, updateChangedFlags, this.myChanged2);
        return Unit.INSTANCE;
    }
}
