/*
 * Captures every argument of one AgentMarkdown call and repeats that call when Compose invokes it
 * with a Composer and an Integer. The captured arguments are the message, link listener, colors,
 * typography, modifier, padding, dimens, image transformer, annotator, spans, inline content,
 * components and animation. The call takes more parameters than one changed-flags word encodes, so
 * two words are stored. Both words pass through updateChangedFlags, and only the first gets bit 0
 * set. A third int is forwarded as stored.
 */
package com.obvivan.agent.compose.markdown;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.LinkInteractionListener;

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

public final class AgentMarkdownComposable implements Function2 {
    public final MarkdownMessageItem message;
    public final LinkInteractionListener linkListener;
    public final MarkdownColors colors;
    public final MarkdownTypography typography;
    public final Modifier modifier;
    public final MarkdownPadding padding;
    public final MarkdownDimens dimens;
    public final ImageTransformer imageTransformer;
    public final DefaultMarkdownAnnotator annotator;
    public final DefaultMarkdownExtendedSpans extendedSpans;
    public final DefaultMarkdownInlineContent inlineContent;
    public final MarkdownComponents components;
    public final DefaultMarkdownAnimation animation;
    /**
     * First changed-flags word; bit 0 is added to it before use to force the replayed call.
     */
    public final int changedFlags;
    /**
     * Second changed-flags word; it is adjusted by updateChangedFlags but never gets bit 0, so the
     * force marker lives only in the first word.
     */
    public final int nextChangedFlags;
    /**
     * Passed to AgentMarkdown exactly as captured, with no adjustment.
     */
    public final int extraFlags;

    public AgentMarkdownComposable(MarkdownMessageItem message, LinkInteractionListener linkListener, MarkdownColors colors, MarkdownTypography typography, Modifier modifier, MarkdownPadding padding, MarkdownDimens dimens, ImageTransformer imageTransformer, DefaultMarkdownAnnotator annotator, DefaultMarkdownExtendedSpans extendedSpans, DefaultMarkdownInlineContent inlineContent, MarkdownComponents components, DefaultMarkdownAnimation animation, int i, int i2, int i3) {
        this.message = message;
        this.linkListener = linkListener;
        this.colors = colors;
        this.typography = typography;
        this.modifier = modifier;
        this.padding = padding;
        this.dimens = dimens;
        this.imageTransformer = imageTransformer;
        this.annotator = annotator;
        this.extendedSpans = extendedSpans;
        this.inlineContent = inlineContent;
        this.components = components;
        this.animation = animation;
        this.changedFlags = i;
        this.nextChangedFlags = i2;
        this.extraFlags = i3;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer $composer = (Composer) o;
        ((Integer) o1).getClass();
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(nextChangedFlags);
        MarkdownMessageItem msgItem = message;
        LinkInteractionListener linkInteractionListener = linkListener;
        MarkdownColors colors = this.colors;
        com.obvivan.agent.capacity.markdown.model.MarkdownTypography mdTypography = typography;
        // Every argument is positional and follows field order, so reordering fields or parameters
        // must keep this call aligned with AgentMarkdown.
        AgentMarkdownKt.AgentMarkdown(msgItem, linkInteractionListener, colors, mdTypography, modifier, padding, dimens, imageTransformer, annotator, extendedSpans, inlineContent, components, animation, $composer, $changed, $changed1, extraFlags);
        return Unit.INSTANCE;
    }
}
