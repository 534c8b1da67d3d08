// Stand-in for the roll-view-pager library's dot hint (com.jude.rollviewpager): one dot per page,
// the current page's dot in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPointHintView extends View {

    private int focusColor = Color.WHITE;
    private int normalColor = Color.GRAY;
    private int count;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;

    public ColorPointHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = 8 * context.getResources().getDisplayMetrics().density;
    }

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        this(context, (AttributeSet) null);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    /** Sets the number of dots. */
    public void setCount(int count) {
        this.count = count;
        if (current >= count) {
            current = 0;
        }
        invalidate();
    }

    /** Marks the dot of the page shown. */
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (dot * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dot / 2;
        float start = getWidth() / 2f - (count * 2 - 1) * dot / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(start + i * dot * 2, getHeight() / 2f, radius, paint);
        }
    }
}
