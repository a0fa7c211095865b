/*
 * Orders a city-to-country ride from a driver near the user, on a Baidu map. A one-shot location
 * fix stores latitude, longitude and city, marks the map at that spot, centres it there, and calls
 * userFindCountryDriver, which adds a marker for each nearby driver and shows how many there are.
 * Once a destination comes back from the POI search or the saved-address screen, choose_driver
 * loads the drivers for that trip into the list, and tapping one places the order through
 * userChooseDriver. A pending order's id is kept in scheduleId and in SpfUtil with kind 2, so
 * initdata can restore it, and findScheduleReturnInfo or the cancel button can clear it.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valrerix.didi.PoiActivity;
import com.valrerix.didi.R;
import com.valrerix.didi.bean.CountryDriverBean;
import com.valrerix.didi.bean.XuanZeSiJiBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城乡拼车
 */
public class CityToCountryActivity extends Activity {

    /**
     * Both request codes expect result code 3 and an address extra, which onActivityResult
     * handles.
     */
    private static final int POI_REQUESTCODE = 1;//终点搜索
    private static final int ADDRESS_REQUESTCODE = 2;//常用地址
    private static final String TAG = "CityToCountryActivity";
    private TextView tv_title_logo;
    private ImageView back;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView number, end, changyong;
    private Button choose_driver, cancel;
    private ListView driverlist;
    /**
     * Created when the field is initialised and bound in init; it reads list each time it draws.
     */
    private DriverAdapter adapter = new DriverAdapter();
    private List<XuanZeSiJiBean.DriverReturnInfosBean> list = new ArrayList<XuanZeSiJiBean.DriverReturnInfosBean>();
    /**
     * Shared slot for the current progress dialog: the locating dialog first, then one for each
     * request that has an onStart.
     */
    private ProgressDialog show;
    /**
     * Both are 0.0 until the first fix arrives; every driver query sends them as strings.
     */
    private double mLatitude, mLongitude;
    /**
     * Kept exactly as the SDK reports it, unlike the intercity screen, which removes 市.
     */
    private String city;//定位城市
    private String endPlace;//终点
    /**
     * Non-null while an order is pending; list taps are refused until it is cleared.
     */
    private String scheduleId;//当前行程id
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialised before setContentView inflates the MapView in the
        // layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_city_to_country);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        mMapView = (MapView) findViewById(R.id.map);
        number = (TextView) findViewById(R.id.number);
        end = (TextView) findViewById(R.id.end);
        changyong = (TextView) findViewById(R.id.changyong);
        choose_driver = (Button) findViewById(R.id.choose_driver);
        cancel = (Button) findViewById(R.id.cancel);
        driverlist = (ListView) findViewById(R.id.driverlist);
        mBaiduMap = mMapView.getMap();
        mLocationClient = new LocationClient(getApplicationContext());
        // Registered before initdata starts the client, so the first fix reaches the listener.
        mLocationClient.registerLocationListener(myListener);
        init();
        initdata();
        onClick();
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("城乡");
        driverlist.setAdapter(adapter);
        // Turns on the map's own-location layer, while the listener draws the user's position as a
        // marker.
        mBaiduMap.setMyLocationEnabled(true);
    }

    private void initdata() {
        show = ProgressDialog.show(CityToCountryActivity.this, "定位中", null);
        initLocation();
        // 上次未完成的城乡订单
        if (SpfUtil.getOrderSort() == 2 && SpfUtil.getScheduleId() != null) {
            scheduleId = SpfUtil.getScheduleId();
            findScheduleReturnInfo();
        }
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CityToCountryActivity.this, PoiActivity.class);
                // city is null until the location fix arrives, and it is passed on as it is.
                intent.putExtra("city", city);
                startActivityForResult(intent, POI_REQUESTCODE);
            }
        });
        changyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CityToCountryActivity.this, AddressActivity.class);
                intent.putExtra("line", 999);
                startActivityForResult(intent, ADDRESS_REQUESTCODE);
            }
        });
        choose_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drivers are listed only once a destination is set, because the query sends
                // endPlace.
                if (endPlace == null) {
                    Toast.makeText(CityToCountryActivity.this, "请先选择终点", Toast.LENGTH_SHORT).show();
                } else {
                    userChooseCountryDriver();
                }
            }
        });
        driverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only one order can be pending at a time, so a tap while one exists is refused.
                if (scheduleId != null) {
                    Toast.makeText(CityToCountryActivity.this, "当前有订单未完成", Toast.LENGTH_SHORT).show();
                } else {
                    // The driver is taken from list by position, in the same order DriverAdapter
                    // draws its rows.
                    userChooseDriver(list.get(i));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheduleId == null) {
                    Toast.makeText(CityToCountryActivity.this, "当前没有订单", Toast.LENGTH_SHORT).show();
                } else {
                    changeScheduleStatus();
                }
            }
        });
    }

    /**
     * 附近的司机
     */
    public void userFindCountryDriver() {
        // Called from the location callback once per fix; it only draws markers and never fills
        // the driver list.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("latitude", "" + mLatitude);
        params.addBodyParameter("longitude", "" + mLongitude);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userFindCountryDriver, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCountryActivity.this, "请求中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "userFindCountryDriver: " + responseInfo.result);
                CountryDriverBean bean = ParesData2Obj.json2Obj(responseInfo.result, CountryDriverBean.class);
                // An unparsable reply leaves the count text and the map unchanged.
                if (bean == null) {
                    return;
                }
                number.setText("附近" + bean.getNumber() + "辆车");
                if (bean.getDriverReturnInfos() != null) {
                    for (CountryDriverBean.DriverReturnInfosBean info : bean.getDriverReturnInfos()) {
                        // Double.parseDouble needs both coordinate strings to be numeric,
                        // otherwise it throws.
                        LatLng point = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
                        OverlayOptions option = new MarkerOptions().position(point)
                                .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_directions))
                                .title(info.getDRIVERNAME());
                        // Overlays are added and never cleared here, so each call adds to what is
                        // already on the map.
                        mBaiduMap.addOverlay(option);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "userFindCountryDriver onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCountryActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 选择司机
     */
    public void userChooseCountryDriver() {
        // Unlike userFindCountryDriver, this query includes the destination, and its reply fills
        // the tappable list rather than the map.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("latitude", "" + mLatitude);
        params.addBodyParameter("longitude", "" + mLongitude);
        params.addBodyParameter("endPlace", endPlace);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userChooseCountryDriver, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCountryActivity.this, "请求中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "userChooseCountryDriver: " + responseInfo.result);
                XuanZeSiJiBean bean = ParesData2Obj.json2Obj(responseInfo.result, XuanZeSiJiBean.class);
                // Cleared and refilled in place because DriverAdapter reads this same list; when
                // nothing matches, the list stays empty and a toast says so.
                list.clear();
                if (bean != null && bean.getDriverReturnInfos() != null) {
                    list.addAll(bean.getDriverReturnInfos());
                }
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    Toast.makeText(CityToCountryActivity.this, "附近暂无司机", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "userChooseCountryDriver onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCountryActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下单
     */
    public void userChooseDriver(XuanZeSiJiBean.DriverReturnInfosBean driver) {
        // The list tap handler checks the preconditions: a driver row exists and no order is
        // pending.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + SpfUtil.getId());
        params.addBodyParameter("driverId", "" + driver.getDRIVERID());
        // type 1 is sent here, while the intercity screen sends 2 for its orders.
        params.addBodyParameter("type", "1");
        // The start place is the located city name, or the text null if no fix has arrived.
        params.addBodyParameter("startPlace", "" + city);
        params.addBodyParameter("endPlace", endPlace);
        // The fare comes from the chosen driver's row, not from the destination.
        params.addBodyParameter("money", "" + driver.getMONEY());
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userChooseDriver, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCountryActivity.this, "下单中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "userChooseDriver: " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("success").equals("true")) {
                        scheduleId = jsonObject.getString("id");
                        // Kind 2 is saved with the reply's id, so a later launch of this screen
                        // can restore the pending order.
                        SpfUtil.setOrderSort(2);
                        SpfUtil.setScheduleId(scheduleId);
                        Toast.makeText(CityToCountryActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CityToCountryActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "userChooseDriver onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCountryActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 未完成订单的状态：已取消（0）或已到达（4 及以上）的不再是未完成订单
     */
    public void findScheduleReturnInfo() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // scheduleId must hold the restored id; initdata sets it before making this call.
        params.addBodyParameter("id", scheduleId);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findScheduleReturnInfo, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "findScheduleReturnInfo: " + responseInfo.result);
                try {
                    int status = new JSONObject(responseInfo.result).getInt("STATUS");
                    // Example: status 3 keeps the order pending, while status 0 or 4 clears it
                    // both here and in SpfUtil.
                    if (status == 0 || status >= 4) {
                        scheduleId = null;
                        SpfUtil.setScheduleId(null);
                        SpfUtil.setOrderSort(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "findScheduleReturnInfo onFailure: " + e.getMessage() + ", " + s);
            }
        });
    }

    /**
     * 取消订单
     */
    public void changeScheduleStatus() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", scheduleId);
        // Cancelling sets the order's status to 0 on the server.
        params.addBodyParameter("status", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.changeScheduleStatus, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCountryActivity.this, "取消中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "changeScheduleStatus: " + responseInfo.result);
                // Success is judged by the substring true anywhere in the reply, not by parsed
                // JSON.
                if (responseInfo.result.contains("true")) {
                    scheduleId = null;
                    SpfUtil.setScheduleId(null);
                    SpfUtil.setOrderSort(0);
                    // Unlike the intercity screen, there is no passenger list to empty here, and
                    // the driver list is kept.
                    Toast.makeText(CityToCountryActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CityToCountryActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "changeScheduleStatus onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCountryActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both destination screens must answer with result code 3; null data or any other code
        // leaves the destination unchanged.
        if (data != null && resultCode == 3
                && (requestCode == POI_REQUESTCODE || requestCode == ADDRESS_REQUESTCODE)) {
            endPlace = data.getStringExtra("address");
            end.setText(endPlace);
            // The driver list is emptied because those drivers were fetched for the previous
            // destination.
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing restarts the client in onStart, so only the first fix of each onCreate is used.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    //设置中心点
    public void setMapCenter(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 15 is applied together with the new centre in one animated move.
        builder.target(ll).zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A span of 0 asks the SDK for a single fix.
        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Dismisses the locating dialog from initdata, which was assigned before the client
            // started.
            show.dismiss();
            // On failure the count label shows the error and no driver query runs, so mLatitude
            // and mLongitude stay 0.0.
            if (location == null) {
                Log.d("mytag", "自动定位失败");
                number.setText("定位失败");
                Toast.makeText(CityToCountryActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                return;
            }
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            city = location.getAddress().city;
            //自身位置处打上标签
            OverlayOptions option = new MarkerOptions().position(new LatLng(mLatitude, mLongitude))
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation))
                    .title("我在这儿");
            mBaiduMap.addOverlay(option);
            setMapCenter(mLatitude, mLongitude);
            // The nearby-driver query runs only after the coordinates are stored, because it sends
            // them.
            userFindCountryDriver();
        }
    }

    /**
     * 司机列表适配器
     */
    class DriverAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on each call and filled from the bean at the same index in
            // list.
            View v = View.inflate(CityToCountryActivity.this, R.layout.sijilist_item, null);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView licence = (TextView) v.findViewById(R.id.licence);
            RatingBar rating = (RatingBar) v.findViewById(R.id.rating);
            TextView leftseat = (TextView) v.findViewById(R.id.leftseat);
            TextView money = (TextView) v.findViewById(R.id.money);
            TextView distance = (TextView) v.findViewById(R.id.distance);
            XuanZeSiJiBean.DriverReturnInfosBean info = list.get(i);
            name.setText(info.getDRIVERNAME());
            licence.setText(info.getLICENCE());
            rating.setRating((float) info.getSTAR());
            leftseat.setText("剩余座位：" + info.getLEFTSEAT());
            money.setText("车费：" + info.getMONEY() + "元");
            // DISTANCE is shown as the server sent it, with a km suffix.
            distance.setText("距离：" + info.getDISTANCE() + "km");
            return v;
        }
    }
}
