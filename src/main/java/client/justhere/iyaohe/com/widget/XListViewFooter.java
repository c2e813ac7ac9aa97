/*
 * Footer view for a pull-to-load list: an inflated layout whose content shows either a hint text
 * or a progress bar. setState maps the three state constants to what is shown, the bottom margin
 * lets the list pull the footer upward, and hide and show collapse or restore the content height.
 * init must run before any other method, because it fills the child view fields.
 */
package client.justhere.iyaohe.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;

public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Hides both views first, then shows one: READY shows the ready hint, LOADING shows only the
     * progress bar, and any other value falls back to the normal hint.
     */
    public void setState(int state) {
        hintView.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        hintView.setVisibility(INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and the current margin stays, so this method never sets a
        // margin below zero.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void showHint() {
        hintView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        hintView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Height 0 hides the content while the footer itself stays in the list; show restores
     * WRAP_CONTENT.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so its layout params are set explicitly after it is added.
        LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }


}
