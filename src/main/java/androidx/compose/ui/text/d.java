/*
 * Maps a case number to one of thirty static one-argument helpers covering text savers, font
 * resolution, text field state, tooling view info and navigation, so each can be passed around as
 * a Function1 without its own class. The instance captures nothing but type, so invoke depends
 * only on its argument and the chosen helper. Cases 0 to 16 and 20 hand the raw argument on
 * unchanged. The remaining cases first cast it to TypefaceResult.Immutable, TypefaceRequest, Pair,
 * ViewInfo, Context, AnimBuilder or PopUpToBuilder.
 */
package androidx.compose.ui.text;

import android.content.Context;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.tooling.ShadowViewInfo_androidKt;
import androidx.compose.ui.tooling.ViewInfo;
import androidx.compose.ui.tooling.ViewInfoUtil_androidKt;
import androidx.navigation.ActivityNavigator;
import androidx.navigation.AnimBuilder;
import androidx.navigation.NavController;
import androidx.navigation.PopUpToBuilder;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

// Single-argument function that dispatches to one of several lambda bodies selected by type.
public final class d implements Function1 {
    /**
     * This selects the helper and is the only state, so two instances with the same type behave
     * alike.
     */
    public final int type;

    public d(int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Object result;
        // Cases 0 to 13 go to SaversKt and 14 to 16 to Savers_androidKt. Each receives value as a
        // plain Object, so no cast here constrains its type.
        switch (this.type) {
            case 0:
                result = SaversKt.i(value);
                break;
            case 1:
                result = SaversKt.I(value);
                break;
            case 2:
                result = SaversKt.K(value);
                break;
            case 3:
                result = SaversKt.C(value);
                break;
            case 4:
                result = SaversKt.h(value);
                break;
            case 5:
                result = SaversKt.r(value);
                break;
            case 6:
                result = SaversKt.x(value);
                break;
            case 7:
                result = SaversKt.t(value);
                break;
            case 8:
                result = SaversKt.s(value);
                break;
            case 9:
                result = SaversKt.R(value);
                break;
            case 10:
                result = SaversKt.z(value);
                break;
            case 11:
                result = SaversKt.H(value);
                break;
            case 12:
                result = SaversKt.f(value);
                break;
            case 13:
                result = SaversKt.q(value);
                break;
            case 14:
                result = Savers_androidKt.e(value);
                break;
            case 15:
                result = Savers_androidKt.c(value);
                break;
            case 16:
                result = Savers_androidKt.a(value);
                break;
            // Both font cases expect a TypefaceResult.Immutable, and anything else fails at the
            // cast before the resolver method runs.
            case 17:
                result = FontFamilyResolverImpl.c((TypefaceResult.Immutable) value);
                break;
            case 18:
                result = FontFamilyResolverImpl.b((TypefaceResult.Immutable) value);
                break;
            case 19:
                result = FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) value);
                break;
            case 20:
                result = TextFieldValue.b(value);
                break;
            case 21:
                result = ShadowViewInfo_androidKt.c((Pair) value);
                break;
            // Cases 22 to 26 all take a ViewInfo and differ only in which ViewInfoUtil_androidKt
            // helper receives it.
            case 22:
                result = ViewInfoUtil_androidKt.e((ViewInfo) value);
                break;
            case 23:
                result = ViewInfoUtil_androidKt.d((ViewInfo) value);
                break;
            case 24:
                result = ViewInfoUtil_androidKt.a((ViewInfo) value);
                break;
            case 25:
                result = ViewInfoUtil_androidKt.c((ViewInfo) value);
                break;
            case 26:
                result = ViewInfoUtil_androidKt.b((ViewInfo) value);
                break;
            case 27:
                result = ActivityNavigator.c((Context) value);
                break;
            case 28:
                result = NavController.f((AnimBuilder) value);
                break;
            // Any type of 29 or more, or below 0, ends here and needs a PopUpToBuilder argument.
            default:
                result = NavController.d((PopUpToBuilder) value);
                break;
        }
        return result;
    }
}
