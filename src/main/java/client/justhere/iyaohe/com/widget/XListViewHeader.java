/*
 * Pull-to-refresh header whose visible height is set by the list: its content container starts at
 * height 0 and grows as the user pulls. setState switches between normal, ready and refreshing,
 * showing either an arrow or a progress bar, rotating the arrow and changing the hint text. The
 * current state is kept so that animations run only when the state actually changes.
 */
package client.justhere.iyaohe.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;

public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;

    /**
     * Last applied state; setState compares against it to choose which animation to run.
     */
    private int state = STATE_NORMAL;

    private Animation rotateUpAnimation,rotateDownAnimation;

    private final int rotateDuration = 180;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Height 0 keeps the header hidden until setVisiableHeight is called.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
        addView(container, lp);
        // Bottom gravity pins the content to the lower edge, so growing the height reveals it from
        // the bottom up.
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);

        // Rotates the arrow 180 degrees about its own centre; fillAfter keeps it turned after the
        // animation ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int newState) {
        // Repeated calls with the same state do nothing, so a list can call this on every move
        // without restarting animations.
        if (newState == state) return ;

        if (newState == STATE_REFRESHING) { 
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch(newState){
            case STATE_NORMAL:
                // Going back from READY turns the arrow down again; coming from REFRESHING only
                // clears the animation, since the arrow was hidden.
                if (state == STATE_READY) {
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (state == STATE_REFRESHING) {
                    arrowView.clearAnimation();
                }
                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    hintView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
        }

        state = newState;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped, e.g. -15 becomes 0, so pulling back past the top never
        // gives the container a negative height.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams)container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

}
