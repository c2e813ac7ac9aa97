/*
 * Turns input-tip results into rows for MainActivity's address list. When the activity has a
 * location fix, a first row is built from it and labelled with its city; then each tip that has a
 * point adds one row. Every row is a map of city, citycode, address, lat and lng as strings; the
 * SimpleAdapter shows city and address, and AddressItemClickListener reads the map back.
 */
package client.justhere.iyaohe.com.justhere;

import android.widget.SimpleAdapter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入提示的结果，填到地址弹窗的列表里，当前位置在第一行
 */
public class SearchTipsCallback implements Inputtips.InputtipsListener {
    private MainActivity activity;

    public SearchTipsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        // On any failure code the list keeps its previous adapter.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        List<Map<String, String>> items = new ArrayList<>();
        if (activity.lastLocation != null) {
            Map<String, String> item = new HashMap<>();
            // Only the city label is decorated; address stays the raw address of the fix.
            item.put("city", "当前位置(" + activity.lastLocation.getCity() + ")");
            item.put("citycode", activity.lastLocation.getCityCode());
            item.put("address", activity.lastLocation.getAddress());

            // Stored as strings because SimpleAdapter rows are string maps; the tap listener
            // parses them back.
            item.put("lat", String.valueOf(activity.lastLocation.getLocation().getLatitude()));
            item.put("lng", String.valueOf(activity.lastLocation.getLocation().getLongitude()));
            items.add(item);
        }
        // Tips keep the order the service returned them in, after the current-location row.
        for (Tip tip : tips) {
            // 没有坐标的提示（如公交线路）不能作为地点
            if (tip.getPoint() == null) {
                continue;
            }
            Map<String, String> item = new HashMap<>();
            item.put("city", tip.getDistrict());
            item.put("citycode", tip.getAdcode());
            item.put("address", tip.getName());
            item.put("lat", String.valueOf(tip.getPoint().getLatitude()));
            item.put("lng", String.valueOf(tip.getPoint().getLongitude()));
            items.add(item);
        }
        // A new adapter replaces the old one on each result; the application context is used to
        // inflate the rows.
        SimpleAdapter simpleAdapter = new SimpleAdapter(activity.getApplicationContext(), items, R.layout.list_item_address,
                new String[]{"city", "address"},
                new int[]{R.id.address_list_item_city, R.id.address_list_item_address});
        activity.addressList.setAdapter(simpleAdapter);
    }
}
