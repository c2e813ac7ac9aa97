package client.justhere.iyaohe.com.justhere;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import client.justhere.iyaohe.com.map.SendInfo1Activity;

import java.util.Map;

/**
 * 选中地址弹窗的一行：关闭弹窗，在这个地点发布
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
        Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyWord.getWindowToken(), 0);
        popupWindow.dismiss();

        Intent intent = new Intent(activity, SendInfo1Activity.class);
        intent.putExtra("address", item.get("address"));
        intent.putExtra("lat", Double.parseDouble(item.get("lat")));
        intent.putExtra("lng", Double.parseDouble(item.get("lng")));
        intent.putExtra("city", item.get("city"));
        activity.startActivity(intent);
    }
}
