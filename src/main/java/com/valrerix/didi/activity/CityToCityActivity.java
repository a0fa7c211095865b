/*
 * Books a seat with an intercity driver. A one-shot location fix fills startCity, the destination
 * screen returns endCity and a fare, and findDriverInfo shows the single driver returned.
 * userChooseDriver then places the order, stores its id in scheduleId and SpfUtil, and loads the
 * passenger list returned for that driverId into the horizontal gallery. Because the order id and
 * order kind 1 are saved, initdata can restore a pending order on the next launch, and
 * findScheduleReturnInfo drops it when the server reports the order as over. The show field is one
 * progress dialog slot shared by the location callback and every request that opens a dialog.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrerix.didi.R;
import com.valrerix.didi.adapter.GalleryAdapter;
import com.valrerix.didi.bean.DriverData;
import com.valrerix.didi.bean.NowPassengerBean;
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
 * 城际拼车
 */
public class CityToCityActivity extends Activity {

    /**
     * Request code for the destination screen; onActivityResult also requires that screen to
     * answer with result code 1.
     */
    private static final int MUDIDI_REQUESTCODE = 1;//目的地
    private static final String TAG = "CityToCityActivity";
    private TextView tv_title_logo;
    private ImageView back;
    private TextView begin, end, price;
    private Button choose_driver, xiadan, cancel;
    private LinearLayout driver_layout;
    private TextView name, licence, leftseat, money, distance;
    private RatingBar rating;
    private RecyclerView recyclerView;
    private GalleryAdapter galleryAdapter;
    private List<NowPassengerBean.DataBean> passengerList = new ArrayList<NowPassengerBean.DataBean>();
    /**
     * Holds whichever progress dialog was opened last; each onStart replaces it and the matching
     * callback dismisses it.
     */
    private ProgressDialog show;
    private String startCity;//出发城市
    private String endCity;//目的地
    /**
     * Kept as a string built from whatever value the destination screen put under money.
     */
    private String endMoney;//票价
    /**
     * Null until findDriverInfo succeeds, and set back to null when the destination changes or a
     * lookup finds nobody. The order button refuses to act while it is null.
     */
    private DriverData.DriverReturnInfoBean driver;//选中的司机
    /**
     * A non-null value means an order is pending. It is set on a successful order or restored from
     * SpfUtil, and cleared on cancel or when the server reports the order finished.
     */
    private String scheduleId;//当前行程id
    /**
     * Set only when an order succeeds in this instance; the gallery passes it to
     * PinChePersonActivity, and findCurrentUserReturnInfos queries with it.
     */
    private String driverId;//下单司机id
    /**
     * Created in onCreate, started by initLocation and stopped in onStop.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_to_city);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        begin = (TextView) findViewById(R.id.begin);
        end = (TextView) findViewById(R.id.end);
        price = (TextView) findViewById(R.id.price);
        choose_driver = (Button) findViewById(R.id.choose_driver);
        xiadan = (Button) findViewById(R.id.xiadan);
        cancel = (Button) findViewById(R.id.cancel);
        driver_layout = (LinearLayout) findViewById(R.id.driver_layout);
        name = (TextView) findViewById(R.id.name);
        licence = (TextView) findViewById(R.id.licence);
        rating = (RatingBar) findViewById(R.id.rating);
        leftseat = (TextView) findViewById(R.id.leftseat);
        money = (TextView) findViewById(R.id.money);
        distance = (TextView) findViewById(R.id.distance);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered before initdata starts the client, so the first fix reaches
        // it.
        mLocationClient.registerLocationListener(myListener);
        init();
        initdata();
        onClick();
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("城际");
        distance.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        galleryAdapter = new GalleryAdapter(this, passengerList);
        // 监听须在绑定前设置
        galleryAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CityToCityActivity.this, PinChePersonActivity.class);
                intent.putExtra("id", driverId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(galleryAdapter);
    }

    private void initdata() {
        // The dialog is assigned before initLocation starts the client, so show is non-null when
        // the location listener runs.
        show = ProgressDialog.show(CityToCityActivity.this, "定位中", null);
        initLocation();
        // 上次未完成的城际订单
        if (SpfUtil.getOrderSort() == 1 && SpfUtil.getScheduleId() != null) {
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
                // The destination screen is given the start city, so it cannot open before the
                // location fix arrives.
                if (startCity == null) {
                    Toast.makeText(CityToCityActivity.this, "未获取到出发城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CityToCityActivity.this, MuDiDiActivity.class);
                intent.putExtra("city", startCity);
                startActivityForResult(intent, MUDIDI_REQUESTCODE);
            }
        });
        choose_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (endCity == null) {
                    Toast.makeText(CityToCityActivity.this, "请先选择目的地", Toast.LENGTH_SHORT).show();
                } else {
                    findDriverInfo();
                }
            }
        });
        xiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (driver == null) {
                    Toast.makeText(CityToCityActivity.this, "请先选择司机", Toast.LENGTH_SHORT).show();
                } else if (scheduleId != null) {
                    Toast.makeText(CityToCityActivity.this, "当前有订单未完成", Toast.LENGTH_SHORT).show();
                } else {
                    userChooseDriver();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheduleId == null) {
                    Toast.makeText(CityToCityActivity.this, "当前没有订单", Toast.LENGTH_SHORT).show();
                } else {
                    changeScheduleStatus();
                }
            }
        });
    }

    /**
     * 查询线路上的司机
     */
    public void findDriverInfo() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The lookup sends only SpfUtil.getBourn() as id, not startCity or endCity.
        params.addBodyParameter("id", "" + SpfUtil.getBourn());
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findDriverInfo, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCityActivity.this, "请求中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "findDriverInfo: " + responseInfo.result);
                DriverData driverData = ParesData2Obj.json2Obj(responseInfo.result, DriverData.class);
                // A reply that does not parse or has no driver clears the previous choice, so a
                // driver from an earlier lookup cannot be ordered.
                if (driverData == null || driverData.getDriverReturnInfo() == null) {
                    driver = null;
                    driver_layout.setVisibility(View.GONE);
                    Toast.makeText(CityToCityActivity.this, "该线路暂无司机", Toast.LENGTH_SHORT).show();
                    return;
                }
                driver = driverData.getDriverReturnInfo();
                name.setText(driver.getDRIVERNAME());
                licence.setText(driver.getLICENCE());
                rating.setRating((float) driver.getSTAR());
                leftseat.setText("剩余座位：" + driver.getLEFTSEAT());
                money.setText("车费：" + driver.getMONEY() + "元");
                driver_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "findDriverInfo onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCityActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下单
     */
    public void userChooseDriver() {
        // The order button's handler checks the preconditions: driver is non-null and no order is
        // pending.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + SpfUtil.getId());
        params.addBodyParameter("driverId", "" + driver.getDRIVERID());
        // The order kind is sent as type 2 here, while the city-to-country screen sends 1.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("startPlace", "" + startCity);
        params.addBodyParameter("endPlace", endCity);
        params.addBodyParameter("money", "" + endMoney);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userChooseDriver, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCityActivity.this, "下单中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "userChooseDriver: " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("success").equals("true")) {
                        // The reply's id becomes the pending order. It is written to SpfUtil
                        // together with kind 1, so initdata can restore it after a restart.
                        scheduleId = jsonObject.getString("id");
                        driverId = "" + driver.getDRIVERID();
                        SpfUtil.setOrderSort(1);
                        SpfUtil.setScheduleId(scheduleId);
                        Toast.makeText(CityToCityActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                        // Loading the passengers needs driverId, which is set just above.
                        findCurrentUserReturnInfos();
                    } else {
                        Toast.makeText(CityToCityActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "userChooseDriver onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCityActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 司机当前的拼车乘客
     */
    public void findCurrentUserReturnInfos() {
        // No dialog is shown here; a failure is only logged, and the gallery keeps its previous
        // contents.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("driverId", driverId);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findCurrentUserReturnInfos, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "findCurrentUserReturnInfos: " + responseInfo.result);
                NowPassengerBean passengerBean = ParesData2Obj.json2Obj(responseInfo.result, NowPassengerBean.class);
                // The list object is shared with GalleryAdapter, so it is cleared and refilled in
                // place rather than replaced.
                passengerList.clear();
                if (passengerBean != null && passengerBean.getData() != null) {
                    passengerList.addAll(passengerBean.getData());
                }
                galleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "findCurrentUserReturnInfos onFailure: " + e.getMessage() + ", " + s);
            }
        });
    }

    /**
     * 未完成订单的状态：已取消（0）或已到达（4 及以上）的不再是未完成订单
     */
    public void findScheduleReturnInfo() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // scheduleId must already hold the restored id; initdata sets it before making this call.
        params.addBodyParameter("id", scheduleId);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findScheduleReturnInfo, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "findScheduleReturnInfo: " + responseInfo.result);
                try {
                    int status = new JSONObject(responseInfo.result).getInt("STATUS");
                    // Example: status 2 keeps the order pending, while status 0 or 5 clears it
                    // both in memory and in SpfUtil.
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
        // Cancelling works by setting the order's status to 0 on the server.
        params.addBodyParameter("id", scheduleId);
        params.addBodyParameter("status", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.changeScheduleStatus, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                show = ProgressDialog.show(CityToCityActivity.this, "取消中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                Log.i(TAG, "changeScheduleStatus: " + responseInfo.result);
                // Success is detected by the substring true anywhere in the reply text, not by
                // parsing the JSON.
                if (responseInfo.result.contains("true")) {
                    scheduleId = null;
                    SpfUtil.setScheduleId(null);
                    SpfUtil.setOrderSort(0);
                    // The gallery is emptied because its passengers were loaded for the cancelled
                    // order's driver.
                    passengerList.clear();
                    galleryAdapter.notifyDataSetChanged();
                    Toast.makeText(CityToCityActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CityToCityActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Log.i(TAG, "changeScheduleStatus onFailure: " + e.getMessage() + ", " + s);
                Toast.makeText(CityToCityActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the destination screen without a result gives null data and keeps the current
        // choice.
        if (data != null && requestCode == MUDIDI_REQUESTCODE && resultCode == 1) {
            endCity = data.getStringExtra("end");
            // Example: an Integer 35 stored under money becomes "35", and a missing key becomes
            // "null".
            endMoney = "" + data.getExtras().get("money");
            end.setText(endCity);
            price.setText("票价：" + endMoney + "元");
            // A new destination makes the driver found for the old one invalid, so the driver
            // panel stays hidden until the next lookup.
            driver = null;
            driver_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing restarts the client in onStart, so the location is fetched only once per
        // onCreate.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A span of 0 asks the SDK for a single fix rather than periodic updates.
        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Dismisses the locating dialog opened in initdata before either outcome is reported.
            show.dismiss();
            // A null result and a fix with no city both leave startCity null, which keeps the
            // destination picker closed.
            if (location == null || location.getAddress().city == null) {
                Log.d("mytag", "自动定位失败");
                begin.setText("定位失败");
                Toast.makeText(CityToCityActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                // Every 市 character is removed from the city name before it is shown and passed to
                // the destination screen.
                startCity = location.getAddress().city.replace("市", "");
                begin.setText(startCity);
            }
        }
    }
}
