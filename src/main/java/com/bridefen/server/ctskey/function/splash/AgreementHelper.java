/*
 * Restyles every link in an agreement text. Each URLSpan is replaced by a ColoredLinkSpan in the
 * primary colour, without underline, over the same range and with the same flags.
 */
package com.bridefen.server.ctskey.function.splash;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.bridefen.server.ctskey.R;

/** Draws the agreement texts' links in the app's colour, without underline. */
public final class AgreementHelper {
    private AgreementHelper() {
    }

    public static void applyLinkStyle(SpannableStringBuilder builder) {
        // getSpans returns an array before the loop starts, so removing and adding spans inside
        // the loop does not disturb it, and the new spans are not visited again.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            setLinkClickable(builder, span, R.color.colorPrimary, false);
        }
    }

    /** Replaces a link span by one drawn in the colour resource, keeping its range and target. */
    public static void setLinkClickable(SpannableStringBuilder builder, URLSpan span, int clickableColor, boolean underlineText) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        // Keeping the flags keeps how the span behaves when text is inserted at its edges.
        int flags = builder.getSpanFlags(span);
        builder.removeSpan(span);
        builder.setSpan(new ColoredLinkSpan(clickableColor, underlineText, span, span.getURL()), start, end, flags);
    }
}
