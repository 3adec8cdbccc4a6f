// Stand-in for the loading-indicator library (not served): a small working replacement, an arc in
// the indicator colour that turns while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF009688);
    }

    public void setIndicatorColor(int color)
    {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
        float start = (System.currentTimeMillis() % 1000) * 0.36f;
        canvas.drawArc(bounds, start, 270, false, paint);
        if (getVisibility() == VISIBLE)
        {
            postInvalidateDelayed(16);
        }
    }
}
