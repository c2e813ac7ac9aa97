/*
 * Shows one location on an AMap 2D map. It reads an address, an avatar path and coordinates from
 * the launching intent, builds a marker icon from the avatar, and centres the camera on the marker
 * at zoom 18. Each lifecycle callback is forwarded to the MapView as the map SDK requires, and the
 * MapView's onCreate receives the saved state before getMap is called.
 */
package client.justhere.iyaohe.com.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.BitmapUtils;
import client.justhere.iyaohe.com.util.ToastUtils;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 地图Activity，显示单个摇和地图信息
 */
public class InfoMapActivity extends TitleBarActivity {
    private MapView mapView;
    private com.amap.api.maps2d.AMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setContentView(R.layout.activity_info_map);
        mapView = (MapView) findViewById(R.id.info_map);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setLogoPosition(2);
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void loadIntentData() {
        Intent i = getIntent();
        if (i != null) {
            String address = i.getStringExtra("context");
            String avatarUrl = i.getStringExtra("user_head");
            // Missing extras default to 0, so with no coordinates the marker is placed at latitude
            // 0, longitude 0.
            Double latitude = i.getDoubleExtra("lat", 0);
            Double longitude = i.getDoubleExtra("lng", 0);
            // Longitude is passed before latitude, which matches addMarker's parameter order.
            addMarker(avatarUrl, address, longitude, latitude);
        } else {
            ToastUtils.showShortToast(this, R.string.no_yaohe_info);
        }
    }

    private void addMarker(String avatarUrl, String address, double longitude, double latitude) {
        // loadImageSync returns only when loading has finished; a null result, such as a failed
        // download, falls back to the bundled avatar drawable.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("http://api.server.example" + avatarUrl);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touxiang_details_icon);
        }
        bitmap = BitmapUtils.composeAnnotation(bitmap, getResources());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(address);
        markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(bitmap));
        // The options carry no position, so it is set on the returned marker after adding; the
        // same coordinates then centre the camera.
        map.addMarker(markerOptions).setPosition(new LatLng(latitude, longitude));

        map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18.0F));
    }
}
