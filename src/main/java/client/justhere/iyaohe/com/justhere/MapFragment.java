/*
 * Map screen that shows saved posts as markers and publishes at the map centre. A static instance
 * lets other classes reach it; onCreate points it at the live fragment and onDestroy clears it.
 * Each finished camera move starts a reverse geocode that fills address and city. The publish
 * button, or publishAt for a chosen address, asks for a screenshot, and onMapScreenShot caches the
 * image and opens SendInfo1Activity with address, centre coordinates and city. Location events
 * from EventBus update lastLocation and centre the map on the first fix.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.event.LocationUpdateEvent;
import client.justhere.iyaohe.com.map.SendInfo1Activity;
import client.justhere.iyaohe.com.ui.MainScreenFragment;
import client.justhere.iyaohe.com.util.BitmapUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import de.greenrobot.event.EventBus;

/**
 * 地图页：显示保存的要核，定位到当前位置，以地图中心为地点截图后进入发布第一步
 */
public class MapFragment extends MainScreenFragment implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * getInstance makes a new fragment when none is set; that fragment's map stays null until
     * onCreateView runs.
     */
    private static MapFragment instance;

    private MapView mapView;
    private AMap map;
    private GeocodeSearch geocodeSearch;
    /**
     * Latest location fix; null until the first LocationUpdateEvent, which is how
     * onEventMainThread tells the first fix apart.
     */
    private LocationUpdateEvent lastLocation;
    /**
     * Empty after every camera move and filled only when reverse geocoding succeeds, so a
     * screenshot taken before that sends empty strings.
     */
    private String address = "";
    private String city = "";

    public static MapFragment getInstance() {
        if (instance == null) {
            instance = new MapFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity重建后由FragmentManager恢复的是新的实例
        instance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = (MapView) contentView.findViewById(R.id.map_view);
        // MapView needs the lifecycle calls forwarded to it, and its onCreate with the saved state
        // must run before getMap.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        contentView.findViewById(R.id.map_publish).setOnClickListener(this);
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Runs after map is assigned, and centres the camera if a fix arrived before this view
        // existed.
        registerCameraListener();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Markers are redrawn on every resume to pick up posts saved in the meantime.
        showMarkers();
    }

    // ViewPager里的页面只随Activity resume，切到地图页时再显示首页此后保存的要核
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // map is still null when the hint is set before onCreateView, so the redraw waits until
        // the view exists.
        if (isVisibleToUser && map != null) {
            showMarkers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Clearing the handle keeps getInstance from returning this destroyed fragment.
        instance = null;
    }

    /**
     * 监听地图移动，并移到最近一次定位的位置
     */
    public void registerCameraListener() {
        map.setOnCameraChangeListener(this);
        if (lastLocation != null) {
            LatLng latLng = new LatLng(lastLocation.getLocation().getLatitude(), lastLocation.getLocation().getLongitude());
            // Zoom level 16, the same level publishAt uses.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
        }
    }

    //保存的要核
    private void showMarkers() {
        // Removes every marker first, so repeated calls redraw rather than stack duplicates.
        map.clear();
        // With the database closed the map is left without markers.
        if (!JHApp.from(getActivity()).isDatabaseOpen()) {
            return;
        }
        for (ToSelfModel model : ToSelfDao.listToSelf()) {
            map.addMarker(new MarkerOptions().position(new LatLng(model.latitude, model.longitude)).title(model.context));
        }
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        // first must be computed before lastLocation is overwritten; later fixes only replace it
        // and leave the camera where it is.
        boolean first = lastLocation == null;
        lastLocation = event;
        // 首次定位成功后移到当前位置
        if (first && map != null) {
            // lastLocation is now set, so this call also moves the camera to the fix.
            registerCameraListener();
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // 地图中心就是选中的地点，查它的地址
        address = "";
        city = "";
        // Queries within a radius of 200 around the centre, using the AMAP coordinate type; the
        // answer arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(position.target.latitude, position.target.longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On a failure code address and city keep the empty values set when the camera stopped.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            address = result.getRegeocodeAddress().getFormatAddress();
            city = result.getRegeocodeAddress().getCity();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    //发布
    @Override
    public void onClick(View v) {
        // Publishes with whatever address and city the last reverse geocode left.
        map.getMapScreenShot(this);
    }

    /**
     * 在选中的地点发布：地图移到那里，截图后进入发布第一步
     */
    public void publishAt(LatLng target, String address, String city) {
        // The camera moves first, so the screenshot and the centre read in onMapScreenShot are
        // this target.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 16.0F));
        this.address = address;
        this.city = city;
        map.getMapScreenShot(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // The image goes to the cache directory; the next screen gets only text and coordinates
        // through the intent.
        BitmapUtils.saveCacheImage(BitmapUtils.CACHE_DIR_NAME, bitmap, getActivity());
        // The coordinates are the camera centre at the moment the screenshot arrives.
        LatLng target = map.getCameraPosition().target;
        Intent intent = new Intent(getActivity(), SendInfo1Activity.class);
        intent.putExtra("address", address);
        intent.putExtra("lat", target.latitude);
        intent.putExtra("lng", target.longitude);
        intent.putExtra("city", city);
        startActivity(intent);
    }
}
