/*
 * Keeps every argument of LetterAvatar so the avatar can be drawn again on recomposition. There is
 * a single path: the Composer is cast, tmpFlags gets bit 0 set, and all stored values are passed
 * in order.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenParamsLambda implements Function2 {
    public final long color_begin;
    public final long color_end;
    public final long clazz;
    public final String imageVector;
    public final float otherFlags;
    public final int tmpFlags;
    public final int tmpOtherFlags;
    public final Modifier voice;

    /**
     * The constructor arguments map to fields in LetterAvatar's argument order, so the three longs
     * stay in the order j, j2, j3.
     */
    public SettingsScreenParamsLambda(String str, Modifier modifier, float f, long j, long j2, long j3, int i, int i2) {
        this.imageVector = str;
        this.voice = modifier;
        this.otherFlags = f;
        this.color_begin = j;
        this.color_end = j2;
        this.clazz = j3;
        this.tmpFlags = i;
        this.tmpOtherFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Calling getClass on the Integer only makes sure it is non-null and of the right type;
        // its value is unused.
        Unit unit = Unit.INSTANCE;
        ((Integer) obj2).getClass();
        // tmpFlags is ORed with 1 before updateChangedFlags, while tmpOtherFlags is passed through
        // unchanged as the last int.
        SettingsScreenKt.LetterAvatar(this.imageVector, this.voice, this.otherFlags, this.color_begin, this.color_end, this.clazz, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1), this.tmpOtherFlags);
        return unit;
    }
}
