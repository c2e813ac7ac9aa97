/*
 * Click handler for the list footer that starts XListView's load-more for every click.
 */
package client.justhere.iyaohe.com.widget;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }

}
