/*
 * Captures one object and two ints with a selector, and serves as a Function1 for three separate
 * targets. These are an IME edit helper that takes a TextFieldBuffer, a StrategyKt helper that
 * takes a KeylineListScope, and a MultiParagraph helper that takes a ParagraphInfo. In every
 * branch the two ints go first and the argument goes last.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

public final class m implements kotlin.jvm.functions.Function1 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final int b;
    public final int c;
    public final Object d;

    /**
     * Constructor order differs from field order. The selector comes last as i3, and the two ints
     * land in b and c in the order they are given.
     */
    public m(Object obj, int i, int i2, int i3) {
        this.a = i3;
        this.d = obj;
        this.b = i;
        this.c = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                TextFieldBuffer textFieldBuffer = (TextFieldBuffer) obj;
                int i = this.b;
                return ImeEditCommand_androidKt.b((ImeEditCommandScope) this.d, i, this.c, textFieldBuffer);
            case 1:
                return StrategyKt.a((KeylineList) this.d, this.b, this.c, (KeylineListScope) obj);
            default:
                // Selectors other than 0 and 1 treat d as a Path and the argument as a
                // ParagraphInfo.
                return MultiParagraph.b((Path) this.d, this.b, this.c, (ParagraphInfo) obj);
        }
    }
}
