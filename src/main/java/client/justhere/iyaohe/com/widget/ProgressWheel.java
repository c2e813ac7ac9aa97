/*
 * Draws a faint full ring with a colored arc on it, both in a square centered in the padded area.
 * In spin mode each frame draws a BAR_LENGTH arc starting at progress, advances progress and
 * schedules the next frame; setProgress leaves that mode and draws a clockwise arc of progress
 * degrees from the top. Both modes share progress, so spinning overwrites the set value.
 */
package client.justhere.iyaohe.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: spin() turns a short arc round the rim until setProgress is called, which
 * draws an arc of that many degrees (0 to 360) from the top.
 */
public class ProgressWheel extends View {
    private static final int BAR_LENGTH = 60;
    private static final int SPIN_SPEED = 10;

    private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private int progress = 0;
    private boolean isSpinning = false;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Stroke of 4dp for both rim and bar.
        float barWidth = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x44000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(Color.parseColor("#3399FF"));
    }

    /**
     * Progress in degrees, 0 to 360; stops the spinning.
     */
    public void setProgress(int progress) {
        isSpinning = false;
        this.progress = progress;
        // postInvalidate, so this may be called off the UI thread.
        postInvalidate();
    }

    public void spin() {
        isSpinning = true;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by half the stroke so the stroke stays within the square.
        float half = barPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A 200 by 100 view without padding gives size 100, left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);

        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (isSpinning) {
            // drawArc counts 0 degrees at three o'clock, so minus 90 moves the start to the top;
            // progress wraps at 360, so 350 is followed by 0.
            canvas.drawArc(bounds, progress - 90, BAR_LENGTH, false, barPaint);
            // Moves on each frame; drawing stops by itself once the wheel is hidden.
            progress = (progress + SPIN_SPEED) % 360;
            postInvalidateOnAnimation();
        } else {
            // Sweep of progress degrees clockwise from the top: 90 fills a quarter.
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
