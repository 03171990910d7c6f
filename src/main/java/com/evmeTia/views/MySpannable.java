/*
 * Clickable span drawn in the paint's link colour, underlined only when isUnderline is set.
 */
package com.evmeTia.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MySpannable extends ClickableSpan {

    private boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // linkColor comes from the TextPaint, so the hosting TextView's link colour applies.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(isUnderline);
    }

    @Override
    public void onClick(View widget) {
    }
}
