package com.tormelor.bakers.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span that draws its text in the given typeface and colour, underlined when asked.
 * Subclasses say what a tap does (onClick).
 */
public abstract class FontClickSpan extends ClickableSpan {

    private final Typeface typeface;
    private final int color;
    private final boolean underline;

    public FontClickSpan(Typeface typeface, int color, boolean underline) {
        this.typeface = typeface;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
