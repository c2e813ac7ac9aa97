/*
 * Sizes the tab indicator to one tab's share of the group's width.
 */
package client.justhere.iyaohe.com.widget;

import android.view.ViewGroup;

class TabWidthUpdater implements Runnable {

    final TabGroup group;

    TabWidthUpdater(TabGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        if(group.tabIndicator != null) {
            ViewGroup.LayoutParams params = group.tabIndicator.getLayoutParams();
            // Integer division, e.g. 720 px over 3 tabs gives 240; a group with no children throws
            // ArithmeticException.
            params.width = group.getWidth() / group.getChildCount();
            group.tabIndicator.setLayoutParams(params);
        }
    }
}
