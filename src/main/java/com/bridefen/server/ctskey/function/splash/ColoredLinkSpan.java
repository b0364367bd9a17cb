/*
 * A URLSpan whose target is the url handed to the base class, so a tap still opens that link.
 * updateDrawState repaints the text in the given colour, with the underline on or off.
 */
package com.bridefen.server.ctskey.function.splash;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.core.content.ContextCompat;

import com.bridefen.server.ctskey.App;

/**
 * Link span that draws the link in the given color, with or without underline.
 */
public final class ColoredLinkSpan extends URLSpan {
    public final int clickableColor;
    /**
     * False removes the underline that the base link style turns on.
     */
    public final boolean underlineText;

    public ColoredLinkSpan(int clickableColor, boolean underlineText, URLSpan originalSpan, String url) {
        super(url);
        this.clickableColor = clickableColor;
        this.underlineText = underlineText;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The base call applies the default link style first, so the color and underline set below
        // override it instead of being overwritten.
        super.updateDrawState(textPaint);
        // The color field holds a color resource id, which is resolved through the application
        // context on every draw.
        textPaint.setColor(ContextCompat.getColor(App.getContext(), this.clickableColor));
        textPaint.setUnderlineText(this.underlineText);
    }
}
