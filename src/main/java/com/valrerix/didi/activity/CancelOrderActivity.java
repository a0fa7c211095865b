/*
 * Shows the driver of a cancelled trip and the user's total cancellation count. onCreate binds the
 * views and reads the trip id from the launching Intent, then fires two independent POST requests.
 * One fetches the trip's driver details keyed by that id, and the other fetches the user's profile
 * keyed by the stored user id. Each callback fills only its own views, so the responses may arrive
 * in either order; a failed request is only logged and leaves its views as laid out.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.DriverBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.util.SpfUtil;
import com.valrerix.didi.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消行程
 *
 */
public class CancelOrderActivity extends Activity {
//    schedule_status 行程状态 0-取消,1-订单确认,2-司机等待,3-司机行驶,4-司机到达,5-支付订单,6-行程结束
    public static final Integer SCHEDULE_STATUS_CANCEL = 0;
    public static final Integer SCHEDULE_STATUS_CONFIRM = 1;
    public static final Integer SCHEDULE_STATUS_WAIT = 2;
    public static final Integer SCHEDULE_STATUS_DIRVING = 3;
    public static final Integer SCHEDULE_STATUS_ARRIVING = 4;
    public static final Integer SCHEDULE_STATUS_PAY = 5;
    public static final Integer SCHEDULE_STATUS_OVER = 6;

    private TextView tv_title_logo;
    private ImageView back;
    private RatingBar ratingBig;
    private CircleImageView drivetimg;
    private TextView driver;
    private TextView drivercart;
    private RatingBar ratingBar;
    private TextView point;
    private TextView cancelTime;
    private DriverBean bean;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        ratingBig = (RatingBar) findViewById(R.id.ratingbig);
        drivetimg = (CircleImageView) findViewById(R.id.drivetimg);
        driver = (TextView) findViewById(R.id.driver);
        drivercart = (TextView) findViewById(R.id.drivercart);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        point = (TextView) findViewById(R.id.point);
        cancelTime = (TextView) findViewById(R.id.cancelTime);
        // init() must run before initdata(), because cancel() sends the id that init() reads from
        // the Intent.
        init();
        initdata();
        onClick();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }
        });
    }

    private void initdata() {
cancel();
        userinfo();
    }

    private void init() {
        tv_title_logo.setText("取消行程");
        id = getIntent().getStringExtra("id");
    }


    private final String TAG = "CancelOrderActivity";
    public void cancel(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // String concatenation turns a missing id extra into the text null rather than failing.
        params.addBodyParameter("id",""+id);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findScheduleReturnInfo, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i(TAG,"findScheduleReturnInfo onFailure: "+e.getMessage()+", "+e);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG,"findScheduleReturnInfo: "+ responseInfo.result.toString());
                        // The response body is mapped onto DriverBean; the star value drives both
                        // the rating bar and the number shown beside it, and the photo URL is the
                        // server host with the bean's image path appended.
                        bean = ParesData2Obj.json2Obj(responseInfo.result, DriverBean.class);
                               driver.setText(bean.getDRIVERNAME());
                               drivercart.setText(bean.getLICENCE());
                                ratingBar.setRating((float) bean.getDRIVERSTAR());
                                point.setText(""+bean.getDRIVERSTAR());
                                ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost+bean.getDRIVERIMG(),drivetimg, ImageLoaderCfg.options2);

                    }
                });
    }




    public void userinfo(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Looks up the logged-in user by the id kept in SpfUtil, not by the trip id.
        params.addBodyParameter("id",""+ SpfUtil.getId());
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetUserInfo, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG,"userGetUserInfo onFailure: "+e.getMessage()+", "+s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG,"userGetUserInfo: "+ responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only the cancelTimes field is read; a body without it or that is not valid
                    // JSON ends in a printed stack trace and leaves the count text unchanged.
                    cancelTime.setText(jsonObject.getString("cancelTimes"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
