/*
 * Keeps the arguments of a highlighted-code composable so that Compose can call it again when it
 * recomposes. invoke receives a Composer and an Integer. It passes the stored string, AST node,
 * text style, highlights builder and flags to either the inline or the block variant, and
 * tmpOtherFlags picks which one.
 */
package com.obvivan.agent.compose.markdown.elements;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import dev.snipme.highlights.Highlights;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.intellij.markdown.ast.ASTNode;

/**
 * Every field is set once in the constructor, so an instance always calls the same variant with
 * the same inputs.
 */
public final class MarkdownHighlightedCodeLambda implements Function2 {
    public final ASTNode code;
    public final Highlights.Builder code_highlights;
    public final String code_readonly;
    public final TextStyle code_style;
    public final int otherFlags;
    public final int tmpFlags;
    public final int tmpOtherFlags;

    public MarkdownHighlightedCodeLambda(String str, ASTNode astNode, TextStyle textStyle, Highlights.Builder builder, int i, int i2, int i3) {
        this.tmpOtherFlags = i3;
        this.code_readonly = str;
        this.code = astNode;
        this.code_style = textStyle;
        this.code_highlights = builder;
        this.otherFlags = i;
        this.tmpFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        // tmpOtherFlags selects which of the lambda bodies sharing this class runs
        switch (this.tmpOtherFlags) {
            case 0:
                unit = Unit.INSTANCE;
                // The Integer argument is cast and unboxed, but its value is not used; the flags
                // come from the stored fields instead.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // otherFlags is ORed with 1 before updateChangedFlags adjusts it for the repeated
                // call, and tmpFlags is passed through unchanged as the last argument.
                MarkdownHighlightedCodeKt.HighlightedCodeInline(this.code_readonly, this.code, this.code_style, this.code_highlights, composer, RecomposeScopeImplKt.updateChangedFlags(this.otherFlags | 1), this.tmpFlags);
                return unit;
            // Any value other than 0 takes this path, so 1, 7 and -1 all render
            // HighlightedCodeBlock.
            default:
                unit = Unit.INSTANCE;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                MarkdownHighlightedCodeKt.HighlightedCodeBlock(this.code_readonly, this.code, this.code_style, this.code_highlights, composer2, RecomposeScopeImplKt.updateChangedFlags(this.otherFlags | 1), this.tmpFlags);
                return unit;
        }
    }
}
