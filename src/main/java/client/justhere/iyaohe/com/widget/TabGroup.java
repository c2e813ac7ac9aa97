package client.justhere.iyaohe.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import client.justhere.iyaohe.com.justhere.R;

/**
 * Horizontal tab bar whose listener gets the checked child's index (0 for the first tab) as
 * checkedId, not its view id. A sibling view with id tab_indicator slides under the checked tab.
 */
public class TabGroup extends RadioGroup {
    // Left edge of the tab the indicator last slid to; TabSlideAnimator starts from here.
    int indicatorOffset;
    View tabIndicator;
    private OnCheckedChangeListener listener;
    /**
     * -1 means no tab has been checked yet, so the first check, even of index 0, differs from it
     * and is handed on.
     */
    private int checkedIndex = -1;

    public TabGroup(Context context) {
        super(context);
        init();
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Registered on super because this class's own setOnCheckedChangeListener only stores the
        // caller's listener; IndexDispatcher stays the one RadioGroup calls.
        super.setOnCheckedChangeListener(new IndexDispatcher());
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the child at index; the listener is told only when the checked tab changes.
     */
    public void setSelectedIndex(int index) {
        // index must be within 0..getChildCount()-1. Outside that range getChildAt gives null and
        // getId() throws.
        check(getChildAt(index).getId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up from the root because the indicator is not a child of this group. It stays
        // null until the group is attached.
        tabIndicator = getRootView().findViewById(R.id.tab_indicator);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so it runs after the current layout pass, when the new width is in place.
        post(new TabWidthUpdater(this));
    }

    /**
     * Turns RadioGroup's view id into the child index, slides the indicator there and hands the
     * index on. RadioGroup may report one change several times (and the unchecked tab's id while
     * check() runs), so only a new index is handed on.
     */
    private class IndexDispatcher implements OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A cleared check (-1) finds no view, and indexOfChild then gives -1.
            int index = indexOfChild(findViewById(checkedId));
            if (index == checkedIndex) {
                return;
            }
            checkedIndex = index;
            // Posted so the slide starts after any pending layout of the tabs.
            post(new TabSlideAnimator(TabGroup.this, index));
            if (listener != null) {
                listener.onCheckedChanged(TabGroup.this, index);
            }
        }
    }
}
