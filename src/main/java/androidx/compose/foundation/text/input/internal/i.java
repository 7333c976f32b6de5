/*
 * Static helpers around Android text segmentation. One builds a GraphemeClusterSegmentFinder over
 * the given text and paint, one casts an object to SegmentFinder, and one has an empty body.
 */
package androidx.compose.foundation.text.input.internal;

import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

public abstract class i {
    public static GraphemeClusterSegmentFinder g(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    /**
     * Throws ClassCastException when the object is not a SegmentFinder, while null passes through.
     */
    public static SegmentFinder h(Object obj) {
        return (SegmentFinder) obj;
    }

    public static void p() {
    }
}
