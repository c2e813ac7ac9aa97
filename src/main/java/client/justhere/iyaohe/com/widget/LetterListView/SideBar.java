/*
 * Draws 27 labels stacked in equal slices of its height and maps a touch's height to the same
 * slice. While the finger is down or moving it keeps the slice in chosen, reports each new letter
 * to the listener, shows it in the optional text view and redraws with that letter highlighted;
 * lifting or cancelling clears chosen and hides the text view.
 */
package client.justhere.iyaohe.com.widget.LetterListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical bar of the letters A-Z and "#"; touching or sliding over it reports the letter under the
 * finger and shows it in the given text view until the finger lifts.
 */
public class SideBar extends View {

    public interface SideBarLetterListener {
        void onTouchingLetterChanged(String s);
    }

    // "#" goes last, as ContactComparator sorts it after the letters.
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private SideBarLetterListener listener;
    private TextView textView;
    /**
     * Index of the highlighted letter, -1 for none.
     */
    private int chosen = -1;
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(SideBarLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter's slice; at a height of 540 each is 20 pixels.
        float singleHeight = (float) getHeight() / LETTERS.length;

        paint.setAntiAlias(true);
        // 12sp turned into pixels so the letters follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            // The touched letter is drawn highlighted.
            paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.GRAY);
            paint.setFakeBoldText(i == chosen);
            // Centers the text horizontally.
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // ascent is negative, so subtracting half of descent plus ascent puts the glyphs'
            // middle at the slice's middle.
            float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slice under the finger: at a height of 540, y = 100 gives 100 / 540 * 27 = 5, the letter
        // F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            // Covers down and move, and any other action.
            default:
                // Only a change of letter is reported; a finger above or below the bar is ignored.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    chosen = index;
                    invalidate();
                }
                break;
        }
        // Claiming every event keeps the move and up events coming to this view.
        return true;
    }
}
