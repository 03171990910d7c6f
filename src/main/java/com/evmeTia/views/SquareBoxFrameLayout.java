/*
 * Frame layout that sets its height equal to its measured width, giving a square box.
 */
package com.evmeTia.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareBoxFrameLayout extends FrameLayout {
    public SquareBoxFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareBoxFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareBoxFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure must run first so that getMeasuredWidth holds this pass's width. The
        // height spec is then overridden, so a box 300 pixels wide is measured 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
