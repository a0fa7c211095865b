/*
 * An Android screen that shows a Baidu map, takes one location fix, marks the user's position and
 * asks a server for logistics companies near it. Each company then gets a labelled marker, and
 * tapping one opens a detail screen for that company. onCreate sets up the location client and
 * onStart starts it behind a progress dialog. The first fix in MyLocationListener triggers
 * findLogisticsCoord, whose HTTP callback fills mWuliuBean and posts message 1 or 2 to mHandler,
 * which draws the markers through biaoji or just closes the dialog. Marker images come from
 * inflated layouts rendered into a drawing cache and scaled to 0.8 by zoomImg.
 */
package com.valrerix.didi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.AvoidXfermode;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.valrerix.didi.activity.WuliuDetailActivity;
import com.valrerix.didi.bean.WuliuBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class WuLiuActivity extends Activity {
    /**
     * Only biaoji logs under this tag; the other log calls use "mytag".
     */
    private static final String TAG = "WuLiuActivity";

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_title_logo;
    private ImageView back;
    private HttpUtils mHttpUtils = new HttpUtils();
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Parsed server reply, null until findLogisticsCoord gets a response; biaoji and the marker
     * click listener both read it.
     */
    public WuliuBean mWuliuBean = null;
    /**
     * Cleared after the first fix and never set back, so a later onStart only refreshes
     * mLatitude/mLongitude and closes the dialog; it does not mark, centre or query again.
     */
    private boolean isFirstLocate = true;
    private double mLatitude, mLongitude;
    /**
     * initLocation reads this once, from onCreate, so the later assignment of 0 takes effect only
     * if initLocation runs again.
     */
    int span = 2000;

    /**
     * Message 1 means companies were found, so markers are drawn before the dialog closes; message
     * 2 means an empty result or a failed request, so only the dialog closes.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                biaoji();
                stopDialog();
            } else if (msg.what == 2) {
                stopDialog();
            }

        }
    };

    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        //marker被点击时回调的方法
        //若响应点击事件，返回true，否则返回false
        public boolean onMarkerClick(Marker marker) {
            // Markers are matched to companies by title, so the own-position marker titled "我在这儿"
            // matches no entry unless a company has that name. If two entries share a name, each
            // one starts a detail screen.
            if (mWuliuBean != null && mWuliuBean.getData() != null) {
                for (int i = 0; i < mWuliuBean.getData().size(); i++) {
                    if (marker.getTitle().equals(mWuliuBean.getData().get(i).getCompanyName())) {
                        gotoDetailActivity(mWuliuBean.getData().get(i));
                    }
                }
            }
            // Returning true marks the tap as handled whatever matched.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialised before setContentView inflates the layout that holds
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_wu_liu);
        mMapView = (MapView) findViewById(R.id.wuliu_map);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        tv_title_logo.setText("物流公司");
        mBaiduMap = mMapView.getMap();
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener and options are set here, before onStart calls start().
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        onClick();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Each field goes as a string extra; the receiving screen must read the same keys, including
     * "adress" as spelled here.
     */
    public void gotoDetailActivity(WuliuBean.DataBean bean) {
        Intent i = new Intent(WuLiuActivity.this, WuliuDetailActivity.class);
        i.putExtra("companyName", bean.getCompanyName());
        i.putExtra("adress", bean.getAdress());
        i.putExtra("tel", bean.getTel());
        i.putExtra("about", bean.getAbout());
        i.putExtra("img", bean.getImg());
        startActivity(i);
    }

    /**
     * Runs only from handler message 1, which is sent only when the data list is non-empty.
     * Coordinates arrive as strings, and Double.parseDouble throws NumberFormatException on a
     * non-numeric value.
     */
    public void biaoji() {
        for (int i = 0; i < mWuliuBean.getData().size(); i++) {
            Log.d(TAG, "biaoji-->lat:" + mWuliuBean.getData().get(i).getLatitude() + "lon" + mWuliuBean.getData().get(i).getLongitude());
            Bitmap bt = layout2bitmap(mWuliuBean.getData().get(i).getCompanyName());
            // The 256×256 label bitmap is scaled by 0.8 to about 205×205. Arguments go longitude
            // first, then latitude, which is the order addMarkOnBaiduMap expects.
            addMarkOnBaiduMap(Double.parseDouble(mWuliuBean.getData().get(i).getLongitude()), Double.parseDouble(mWuliuBean.getData().get(i).getLatitude()), zoomImg(bt, 0.8f), mWuliuBean.getData().get(i).getCompanyName());
        }
    }

    private void onClick() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * Markers added here get no title, so the click listener cannot match them to a company.
     */
    public void addMarkOnBaiduMap(LatLng loc, int drawable) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(drawable);
        OverlayOptions option = new MarkerOptions().position(loc).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    public void addMarkOnBaiduMap(double lon, double lat) {
        // -1 is the value that means no drawable resource, so the marker gets no icon from a
        // resource.
        addMarkOnBaiduMap(lon, lat, -1, null);
    }

    public void addMarkOnBaiduMap(double lon, double lat, int drawable, String title) {
        // LatLng takes latitude first, so the (lon, lat) parameters are swapped here.
        LatLng point = new LatLng(lat, lon);
        BitmapDescriptor bitmap = null;
        if (drawable != -1) {
            bitmap = BitmapDescriptorFactory.fromResource(drawable);
        }
        OverlayOptions option = new MarkerOptions()
                .position(point).icon(bitmap).title(title);

        mBaiduMap.addOverlay(option);
    }

    public void addMarkOnBaiduMap(double lon, double lat, Bitmap bit, String title) {
        // Same parameter swap as above; the title set below is what the click listener compares
        // with company names.
        LatLng point = new LatLng(lat, lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(bit);
        OverlayOptions option = new MarkerOptions()
                .position(point).icon(bitmap).title(title);

        mBaiduMap.addOverlay(option);
    }

    //设置中心点
    public void setMapCenter(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom level 15 is applied together with the new centre in one animated change.
        builder.target(ll).zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    //自身位置处打上标签
    public void setMyLocation() {
        // The layout2bitmap overload without arguments uses the "imathere" layout, and no text is
        // set on it.
        Bitmap bt = layout2bitmap();
        addMarkOnBaiduMap(mLongitude, mLatitude, zoomImg(bt, 0.8f), "我在这儿");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible; the dialog stays up until the listener's
        // first callback closes it.
        mLocationClient.start();
        startDialog("定位中...");
        Log.d("mytag", "启动自动定位");
    }

    /**
     * 开始进度框
     */
    private ProgressDialog dialog = null;

    /**
     * One dialog is reused; if it is already showing it is dismissed first, then reshown with the
     * new message.
     */
    public void startDialog(String str) {
        if (dialog == null) {
            dialog = new ProgressDialog(WuLiuActivity.this);
        }
        if (dialog.isShowing()) {
            stopDialog();
        }
        dialog.setMessage(str);
        dialog.show();
    }

    /**
     * 关闭进度框
     */
    public void stopDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates pause while the screen is hidden and restart in onStart.
        stopDialog();
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared before the MapView itself is destroyed.
        mBaiduMap.clear();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a destroyed map view only produces a failure toast, and the
            // dialog stays open.
            if (location != null && mMapView != null) {
                Log.d("mytag", "自动定位成功");
                stopDialog();
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                // The order matters on the first fix: mark the user, centre the map, reopen the
                // dialog for the query, send the request, then stop the client so no further fixes
                // arrive until onStart.
                if (isFirstLocate) {
                    setMyLocation();
                    isFirstLocate = false;
                    setMapCenter(mLatitude, mLongitude);
                    // The dialog closed above is reopened with a new message while the company
                    // query runs.
                    startDialog("获取物流公司信息...");
                    findLogisticsCoord(mLongitude, mLatitude);
                    span = 0;
                    mLocationClient.stop();
                }
            } else {
                Log.d("mytag", "自动定位失败");
                Toast.makeText(WuLiuActivity.this, "自动定位失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // bd09ll is the coordinate system the Baidu map draws in, so the fix and the markers line
        // up without conversion.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // With span at 2000 ms the client reports a fix about every 2 seconds until it is stopped.
        option.setScanSpan(span);//设置定时定位的时间间隔，单位毫秒
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        mLocationClient.setLocOption(option);
    }

    public void findLogisticsCoord(double lon, double lat) {
        // Position is sent as "longitude,latitude", for example lon 116.4 and lat 39.9 give
        // "?position=116.4,39.9".
        String url = GlobalUrl.wuLiuFindLogisticsCoord + "?position=" + lon + "," + lat;
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("mytag", responseInfo.result.toString());
                Gson gson = new Gson();
                mWuliuBean = gson.fromJson(responseInfo.result, WuliuBean.class);
                // A non-empty list shows the count and posts message 1; anything else posts
                // message 2 so the dialog still closes.
                if (mWuliuBean != null && mWuliuBean.getData().size() != 0) {
                    // Logs the img field of the first entry only.
                    Log.d("mytag", mWuliuBean.getData().get(0).getImg());
                    Toast.makeText(WuLiuActivity.this, "查找到附近有" + mWuliuBean.getData().size() + "家物流公司", Toast.LENGTH_LONG).show();
                    mHandler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(WuLiuActivity.this, "未查找到附近物流公司", Toast.LENGTH_LONG).show();
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure mWuliuBean keeps whatever it held before, and only the dialog is
                // closed.
                mHandler.sendEmptyMessage(2);
                Toast.makeText(WuLiuActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_LONG).show();
                Log.d("mytag", e.toString() + "        " + s);
            }
        });
    }

    /*
     * 将布局转换成bitmap
     *@param 物体名字
     *@return 物体布局
     */
    public Bitmap layout2bitmap(String str) {
        // 第一步
        View view = LayoutInflater.from(WuLiuActivity.this).inflate(
                R.layout.marker, null);

        // 第二步
        TextView text = (TextView) view.findViewById(R.id.marker_text);
        text.setText(str);

        // The drawing cache must be enabled before buildDrawingCache. measure with EXACTLY forces
        // 256×256 whatever the text length, and layout gives the detached view those bounds;
        // without both steps the view has no size to draw. The returned bitmap is the view's own
        // cache, and zoomImg draws it into a new bitmap.
        view.setDrawingCacheEnabled(true);
        // 第三步
        // 这个方法是根据你指定的长和宽去测量view的大小
        view.measure(View.MeasureSpec.makeMeasureSpec(256,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(256,
                View.MeasureSpec.EXACTLY));

        // 第四步
        // 很明显这个方法是让view在指定的长和宽的区域内进行布局。
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 第五步
        view.buildDrawingCache();

        // 第六步
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public Bitmap layout2bitmap() {
        //我的位置icon
        View view = LayoutInflater.from(WuLiuActivity.this).inflate(
                R.layout.imathere, null);

        TextView view1 = (TextView) view.findViewById(R.id.marker_text);
        ImageView view2 = (ImageView) view.findViewById(R.id.wode);

        // Same render steps as the labelled version, on the "imathere" layout at a fixed 256×256.
        view.setDrawingCacheEnabled(true);

        view.measure(View.MeasureSpec.makeMeasureSpec(256,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(256,
                View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        // 第六步
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Shared by both text2bitmap overloads and overwritten on every call.
     */
    private Bitmap imgMarker;
    private int width;
    private int height;

    /*
   *将文字转换成bitmap
   */
    private Bitmap text2bitmap(String str) {
        // 获取原始图片与文字内容
        imgMarker = BitmapFactory.decodeResource(getResources(),
                R.drawable.wuliu);
        // The output bitmap takes the size of the decoded wuliu drawable. Text is drawn at x=15
        // with its baseline at y=140 and size 75, so an image shorter than about 140 px cuts the
        // text off.
        width = imgMarker.getWidth();
        height = imgMarker.getHeight();
        // 创建一个空的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 在这个空的bitmap上绘制文字
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(); // 建立画笔
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(imgMarker, src, dst, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(75f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);

        // 在x,y位置用文字画笔绘制文字
        canvas.drawText(str, 15, 140, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();

        return bitmap;
    }

    /**
     * Same as the version above but with the caller's drawable and smaller text: size 60, baseline
     * at (10, 70).
     */
    private Bitmap text2bitmap(String str, int drawable) {
        // 获取原始图片与文字内容
        imgMarker = BitmapFactory.decodeResource(getResources(), drawable);
        width = imgMarker.getWidth();
        height = imgMarker.getHeight();
        // 创建一个空的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 在这个空的bitmap上绘制文字
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(); // 建立画笔
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(imgMarker, src, dst, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(60f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);

        // 在x,y位置用文字画笔绘制文字
        canvas.drawText(str, 10, 70, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();

        return bitmap;
    }

    /**
     * 将bitmap与下方的图片合并成一个bitmap
     */
    private Bitmap mergeBitmap(Bitmap bit) {
        // 获取原始图片Bitmap
        Bitmap foreground = bit;
        // The result is as wide as the foreground and as tall as both images stacked. For example
        // a 200×100 foreground and a 40×20 background give 200×120, with the background at x
        // 80–120, y 100–120.
        Bitmap background = BitmapFactory.decodeResource(this.getResources(), R.drawable.wuliu_spec_07);
        Bitmap newmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight()
                + background.getHeight(), Bitmap.Config.ARGB_8888);

        // 产生一个同样大小的画布
        Paint p = new Paint();
        // This paint fills the canvas through drawPaint before either image is drawn.
        p.setAlpha(0);
        p.setXfermode(new AvoidXfermode(0, 0, AvoidXfermode.Mode.TARGET));
        Canvas canvas = new Canvas(newmap);
        // 首先绘制原始图片
        canvas.drawPaint(p);
        Rect src = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        Rect dst = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        canvas.drawBitmap(foreground, src, dst, null);

        Rect r = new Rect(0, 0, background.getWidth(), background.getHeight());
        //重新定义一个位置，画第二个图
        Rect r2 = new Rect(newmap.getWidth() / 2 - background.getWidth() / 2, foreground.getHeight(), newmap.getWidth() / 2 + background.getWidth() / 2, newmap.getHeight());
        // A background wider than the foreground gets the same centring, so its sides fall outside
        // the canvas and are cut off.
        canvas.drawBitmap(background, r, r2, null);
        return newmap;


    }

    private Bitmap mergeBitmap(Bitmap bit, int drawable) {
        // 获取原始图片Bitmap
        Bitmap foreground = bit;
        // Same merge as above, with the lower image taken from the caller's drawable.
        Bitmap background = BitmapFactory.decodeResource(this.getResources(), drawable);
        Bitmap newmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight()
                + background.getHeight(), Bitmap.Config.ARGB_8888);

        // 产生一个同样大小的画布
        Paint p = new Paint();
        p.setAlpha(0);
        p.setXfermode(new AvoidXfermode(0, 0, AvoidXfermode.Mode.TARGET));
        Canvas canvas = new Canvas(newmap);
        // 首先绘制原始图片
        canvas.drawPaint(p);
        Rect src = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        Rect dst = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        canvas.drawBitmap(foreground, src, dst, null);

        Rect r = new Rect(0, 0, background.getWidth(), background.getHeight());
        //重新定义一个位置，画第二个图
        Rect r2 = new Rect(newmap.getWidth() / 2 - background.getWidth() / 2, foreground.getHeight(), newmap.getWidth() / 2 + background.getWidth() / 2, newmap.getHeight());
        canvas.drawBitmap(background, r, r2, null);
        return newmap;


    }

    /**
     * 缩放Bitmap图片
     *
     * @param bm 要缩放的图片
     * @param ff 缩放比例
     * @return 返回缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap bm, float ff) {
        // 获取这个图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(ff, ff);
        // A uniform scale by ff on both axes with filtering on; a new bitmap is returned and bm is
        // not modified. For example 256 px at 0.8 gives about 205 px.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }
}
