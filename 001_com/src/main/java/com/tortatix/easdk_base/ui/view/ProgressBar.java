package com.tortatix.easdk_base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner of LoadingDialog: a turning arc, started by show() and halted by stop().
 */
public class ProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;
    private float angle;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void show() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        // Leaves the arc drawn at its last angle; the next onDraw just posts no further frame.
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, e.g. 10 px on a 100 x 120 view. The arc is
        // inset by it, so the stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Draws 270 of 360 degrees; the quarter gap makes the turning visible.
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (running) {
            // Adds 10 degrees per frame. % 360 keeps the angle in 0..350.
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
