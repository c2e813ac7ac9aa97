/*
 * Handles a tap on an address suggestion: it reads the row's string map, hides the keyboard of the
 * search box, closes the popup, and has the MapFragment singleton publish at that point with the
 * row's address and city.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.maps2d.model.LatLng;

import java.util.Map;

/**
 * 选中地址弹窗的一行：关闭弹窗，由地图页在这个地点截图并发布
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private MainActivity activity;
    private PopupWindow popupWindow;
    private EditText keyWord;

    public AddressItemClickListener(MainActivity activity, PopupWindow popupWindow, EditText keyWord) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.keyWord = keyWord;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from the SimpleAdapter that SearchTipsCallback builds, so each item is a map
        // with keys lat, lng, address and city.
        Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyWord.getWindowToken(), 0);
        popupWindow.dismiss();

        // lat and lng were stored as decimal strings; parseDouble throws if either is missing or
        // not a number.
        LatLng target = new LatLng(Double.parseDouble(item.get("lat")), Double.parseDouble(item.get("lng")));
        MapFragment.getInstance().publishAt(target, item.get("address"), item.get("city"));
    }
}
