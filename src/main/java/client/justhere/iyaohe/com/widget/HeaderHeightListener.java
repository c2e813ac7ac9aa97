/*
 * Records the header's measured height into the list after a layout pass, then unregisters itself.
 */
package client.justhere.iyaohe.com.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView listView;

    HeaderHeightListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.header.getHeight();
        // Removing inside the callback makes the copy happen once, so later layout passes never
        // overwrite headerHeight.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
