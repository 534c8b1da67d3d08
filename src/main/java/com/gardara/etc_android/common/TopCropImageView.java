/*
 * An ImageView that scales its image to the view's inner width and anchors it at the top left, so
 * any extra height is cut off at the bottom. The matrix is worked out again whenever the size or
 * the drawable changes. Each constructor sets the MATRIX scale type so that the matrix set in
 * updateMatrix is the one applied.
 */
package com.gardara.etc_android.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that scales its image to its width and keeps the top: whatever is taller than the
 * view is cut off at the bottom.
 */
public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Skipped until the view has been laid out and the drawable reports a width. onSizeChanged
        // calls it again once a width exists.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || width <= 0) {
            return;
        }
        // Using the same factor on both axes keeps the aspect ratio. For example, a 1080 px inner
        // width and a 540×300 image give a scale of 2.0, so the image is drawn 1080×600 from the
        // top.
        float scale = (float) width / drawable.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
