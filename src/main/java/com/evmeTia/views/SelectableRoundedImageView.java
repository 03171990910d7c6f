/*
 * Image view that clips its drawing to a rectangle with its own radius at each corner, set in dp;
 * until setCornerRadiiDP is called, all radii are zero and nothing is rounded.
 */
package com.evmeTia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectableRoundedImageView extends ImageView {

    // x/y pairs for top-left, top-right, bottom-right, bottom-left, in px.
    private float[] mRadii = new float[8];
    private Path mClipPath = new Path();
    private RectF mBounds = new RectF();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // Reorders the arguments into the path's clockwise corner order and converts them to px:
        // at density 2, leftTop 8 gives 16 px.
        mRadii = new float[]{
                leftTop * density, leftTop * density,
                rightTop * density, rightTop * density,
                rightBottom * density, rightBottom * density,
                leftBottom * density, leftBottom * density};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current size, reusing the two fields
        // to avoid allocating while drawing.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadii, Path.Direction.CW);
        // Clipping before super.onDraw makes the image's drawing obey the path.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}
