/*
 * Replays one SettingsItem call with the sixteen values captured when the object was built, for
 * Compose to run again with a fresh Composer. invoke casts its first argument to Composer and
 * checks that the second is a non-null Integer. It then passes every captured value back in
 * constructor order and returns Unit.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsItemLambda implements Function2 {
    public final String myTitle;
    public final String mySubtitle;
    public final Painter myIcon;
    public final long myIconTint;
    public final boolean myEnabled;
    public final long myTextColor;
    public final boolean myLoading;
    public final boolean myExpanded;
    public final boolean myShowDivider;
    public final long myBackgroundColor;
    public final TextStyle myTitleStyle;
    public final TextStyle mySubtitleStyle;
    public final Function0 myOnClick;
    public final int myChanged2;
    public final int myChanged2_1;
    /**
     * Goes to SettingsItem exactly as captured, unlike the two changed words before it, which pass
     * through updateChangedFlags first.
     */
    public final int mySharedChanged;

    public SettingsItemLambda(String title, String subtitle, Painter icon, long iconTint, boolean enabled, long textColor, boolean loading, boolean expanded, boolean showDivider, long backgroundColor, TextStyle titleStyle, TextStyle subtitleStyle, Function0 onClick, int changed, int changed1, int sharedChanged) {
        this.myTitle = title;
        this.mySubtitle = subtitle;
        this.myIcon = icon;
        this.myIconTint = iconTint;
        this.myEnabled = enabled;
        this.myTextColor = textColor;
        this.myLoading = loading;
        this.myExpanded = expanded;
        this.myShowDivider = showDivider;
        this.myBackgroundColor = backgroundColor;
        this.myTitleStyle = titleStyle;
        this.mySubtitleStyle = subtitleStyle;
        this.myOnClick = onClick;
        this.myChanged2 = changed;
        this.myChanged2_1 = changed1;
        this.mySharedChanged = sharedChanged;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // A first argument that is not a Composer throws ClassCastException. getClass on the boxed
        // Integer only throws NullPointerException when it is null; the number itself is ignored.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Only the first changed word gets bit 0, which forces the body to run. The second is
        // translated without it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.myChanged2 | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.myChanged2_1);
        Function0 onClick = this.myOnClick;
        int sharedChanged = this.mySharedChanged;
        // The order must match SettingsItem's parameters by hand: four booleans, three color longs
        // and two TextStyles sit close together, so a swap of same-typed values still compiles.
        SettingsScreenKt.SettingsItem(this.myTitle, this.mySubtitle, this.myIcon, this.myIconTint, this.myEnabled, this.myTextColor, this.myLoading, this.myExpanded, this.myShowDivider, this.myBackgroundColor, this.myTitleStyle, this.mySubtitleStyle, onClick, composer, updateChangedFlags, updateChangedFlags2, sharedChanged);
        return Unit.INSTANCE;
    }
}
