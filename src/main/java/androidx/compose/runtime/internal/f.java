/*
 * Holds up to thirteen captured values, two flag words and a case number, and re-runs one of two
 * composable bodies with them when called with a Composer and an Integer. Case 0 forwards
 * everything, including the raw flag words and the Integer argument, to ComposableLambdaImpl.b.
 * The other case casts each capture to a markdown rendering parameter and calls MarkdownKt.a. All
 * fields are final and set once in the constructor, so every call replays the same captured
 * arguments.
 */
package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.LinkInteractionListener;

import com.obvivan.agent.capacity.markdown.compose.MarkdownKt;
import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents;
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnimation;
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotator;
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownExtendedSpans;
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownInlineContent;
import com.obvivan.agent.capacity.markdown.model.ImageTransformer;
import com.obvivan.agent.capacity.markdown.model.MarkdownColors;
import com.obvivan.agent.capacity.markdown.model.MarkdownDimens;
import com.obvivan.agent.capacity.markdown.model.MarkdownMessageItem;
import com.obvivan.agent.capacity.markdown.model.MarkdownPadding;
import com.obvivan.agent.capacity.markdown.model.MarkdownTypography;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable (Composer, changed) function that dispatches to one of two lambda bodies selected by type.
public final class f implements Function2 {
    public final int type;
    /**
     * captured1 through captured13 are positional, and their meaning comes only from the case.
     * Case 0 needs a ComposableLambdaImpl in captured1. The markdown case needs a
     * MarkdownMessageItem there, followed by the twelve settings objects in the order its cast
     * list shows.
     */
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;
    public final Object captured5;
    public final Object captured6;
    public final Object captured7;
    public final Object captured8;
    public final Object captured9;
    public final Object captured10;
    public final Object captured11;
    public final Object captured12;
    public final Object captured13;
    /**
     * These flag words are handed on to the called body. The markdown case does not pass them raw
     * but routes each through updateChangedFlags.
     */
    public final int changed;
    public final int changed1;

    public f(Object captured1, Object captured2, Object captured3, Object captured4, Object captured5, Object captured6, Object captured7, Object captured8, Object captured9, Object captured10, Object captured11, Object captured12, Object captured13, int changed, int changed1, int type) {
        this.type = type;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured3 = captured3;
        this.captured4 = captured4;
        this.captured5 = captured5;
        this.captured6 = captured6;
        this.captured7 = captured7;
        this.captured8 = captured8;
        this.captured9 = captured9;
        this.captured10 = captured10;
        this.captured11 = captured11;
        this.captured12 = captured12;
        this.captured13 = captured13;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.type) {
            case 0:
                return ComposableLambdaImpl.b((ComposableLambdaImpl) this.captured1, this.captured2, this.captured3, this.captured4, this.captured5, this.captured6, this.captured7, this.captured8, this.captured9, this.captured10, this.captured11, this.captured12, this.captured13, this.changed, this.changed1, (Composer) first, (Integer) second);
            default:
                // Before the markdown body runs, the lowest bit of changed is set (for example 4
                // becomes 5) and both words pass through RecomposeScopeImplKt.updateChangedFlags.
                // The body's own return value is dropped and Unit.INSTANCE is returned instead.
                MarkdownKt.a((MarkdownMessageItem) this.captured1, (MarkdownColors) this.captured2, (MarkdownTypography) this.captured3, (Modifier) this.captured4, (MarkdownPadding) this.captured5, (MarkdownDimens) this.captured6, (ImageTransformer) this.captured7, (LinkInteractionListener) this.captured8, (DefaultMarkdownAnnotator) this.captured9, (DefaultMarkdownExtendedSpans) this.captured10, (DefaultMarkdownInlineContent) this.captured11, (MarkdownComponents) this.captured12, (DefaultMarkdownAnimation) this.captured13, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
                return Unit.INSTANCE;
        }
    }
}
