/*
 * Draws a filled circle centered in the view, its diameter the smaller side, then the image over
 * it; the fill color comes from a plain-color background at construction, and pressing darkens it.
 */
package client.justhere.iyaohe.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round button: a filled circle with the image drawn on top, darker while pressed. The fill is the
 * layout's android:background color when that is a plain color.
 */
public class CircleButton extends ImageView {
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill used when the layout gives no plain-color background.
     */
    private int color = Color.parseColor("#3399FF");

    public CircleButton(Context context) {
        super(context);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) getBackground()).getColor();
        }
        // The circle replaces the square background.
        setBackgroundDrawable(null);
        // Makes the view take touches so isPressed() changes.
        setClickable(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isPressed()) {
            // Each color channel is scaled by 4/5 with alpha kept: 0x3399FF becomes red 51*4/5 =
            // 40, green 122, blue 204.
            circlePaint.setColor(Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5));
        } else {
            circlePaint.setColor(color);
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        // Called after the circle so the image is drawn on top.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A redraw on each state change lets onDraw switch between the normal and the darker fill.
        invalidate();
    }
}
