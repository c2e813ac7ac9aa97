/*
 * Routes clicks from views in the adapter's post row back to that adapter. A tap on the location
 * text opens the map screen with the post text, the poster's avatar path and the coordinates. A
 * tap on the like view flips the like state through the adapter.
 */
package client.justhere.iyaohe.com.information;

import android.content.Intent;
import android.view.View;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.map.InfoMapActivity;

class AdapterButtonClickListener implements View.OnClickListener {
    final InfoDetailAdapter adapter;

    AdapterButtonClickListener(InfoDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // These views only exist in the post row, which getCount shows only once detail is
            // set, so adapter.detail is non-null when this runs.
            case R.id.info_list_item_location:
                Intent intent = new Intent(adapter.context, InfoMapActivity.class);
                intent.putExtra("context", adapter.detail.context);
                intent.putExtra("user_head", adapter.detail.userFrom.userHead);
                intent.putExtra("lat", adapter.detail.latitude);
                intent.putExtra("lng", adapter.detail.longitude);
                adapter.context.startActivity(intent);
                break;
            case R.id.info_list_item_zan:
                adapter.toggleGood();
                break;
        }
    }
}
