/*
 * Text span that renders its text in a font loaded from the app's assets under font/, with
 * subpixel positioning turned on.
 */
package com.evmeTia.ConstantData;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceName);
    }

    /**
     * Setting the typeface in both the measure and the draw state keeps measured widths in line
     * with the drawn glyphs.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
