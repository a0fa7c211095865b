/*
 * Shows the details of one finished ride order: the driver's name, plate, photo and star rating,
 * the fare breakdown and the rating given for the order. onCreate binds the views and then calls
 * three helpers in order. init reads the intent extras and picks which panels are visible. send
 * fetches the order by its order id and fills the views when the reply arrives. onClick wires the
 * buttons: the rating button opens RatedActivity for a result, and a result code of 1 from it
 * closes this screen too.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.RatedActivity;
import com.valrerix.didi.bean.DriverBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class OrderDataActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private Button login;
    private LinearLayout pinjia;
    private LinearLayout yiwancheng;
    private RatingBar ratingBig;
    private CircleImageView drivetimg;
    private TextView driver;
    private TextView drivercart;
    private RatingBar ratingBar;
    private TextView point;//评价数
    private TextView extramoney;//		高峰加价
    private TextView totalmoney;//		实际支出
    private TextView basemoney;//		全车打包包价
    private LinearLayout typelayout;
    /**
     * Order status from the intent extra status; -1 when the extra is missing, which leaves both
     * panels as the layout defines them.
     */
    private int status;
    private int id;
    /**
     * Order id from the intent extra orderid; it is both the id posted to the server and the id
     * handed on to RatedActivity.
     */
    private String orderID;
    /**
     * Parsed reply of the last successful request; null until one arrives.
     */
    private DriverBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_data);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        login = (Button) findViewById(R.id.login);
        pinjia = (LinearLayout) findViewById(R.id.pinjia);
        yiwancheng = (LinearLayout) findViewById(R.id.yiwancheng);


        ratingBig = (RatingBar) findViewById(R.id.ratingbig);
        drivetimg = (CircleImageView) findViewById(R.id.drivetimg);
        driver = (TextView) findViewById(R.id.driver);
        drivercart = (TextView) findViewById(R.id.drivercart);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        point = (TextView) findViewById(R.id.point);

        extramoney = (TextView) findViewById(R.id.extramoney);
        totalmoney = (TextView) findViewById(R.id.totalmoney);
        basemoney = (TextView) findViewById(R.id.basemoney);
        typelayout = (LinearLayout) findViewById(R.id.type);

        // init must run first because it reads orderID, which the request started by initdata
        // posts.
        init();
        initdata();
        onClick();

    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult, so the two values must change
                // together.
                Intent intent = new Intent(OrderDataActivity.this, RatedActivity.class);
                intent.putExtra("id", orderID);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void initdata() {
        send();
    }

    private void init() {
        tv_title_logo.setText("评价");
        Intent intent = getIntent();
        status = intent.getIntExtra("status", -1);
        id = intent.getIntExtra("id", -1);
        int type = intent.getIntExtra("type", -1);
        orderID = intent.getStringExtra("orderid");
        // type 1 hides the fare breakdown layout; every other value, including a missing extra
        // (-1), leaves it visible.
        if (type == 1)
            typelayout.setVisibility(View.GONE);
        // Status 0 shows pinjia and hides yiwancheng, and status 1 does the reverse; any other
        // status changes neither.
        if (status == 0) {
            pinjia.setVisibility(View.VISIBLE);
            yiwancheng.setVisibility(View.GONE);
        } else if (status == 1) {
            pinjia.setVisibility(View.GONE);
            yiwancheng.setVisibility(View.VISIBLE);
        }
    }


    public void send() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", "" + orderID);

        // The request is asynchronous, so the views keep their layout text until onSuccess runs;
        // onFailure only shows a toast and fills nothing.
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findScheduleReturnInfo, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The whole reply body is mapped to DriverBean, and the two ratings come from
                // different fields: DRIVERSTAR for the driver, also shown as text in point, and
                // COMMENTSTAR for this order.
                bean = ParesData2Obj.json2Obj(responseInfo.result, DriverBean.class);
                driver.setText(bean.getDRIVERNAME());
                drivercart.setText(bean.getLICENCE());
                ratingBar.setRating((float) bean.getDRIVERSTAR());
                point.setText("" + bean.getDRIVERSTAR());
                // The bean holds a path relative to the service host, so the host is prepended to
                // build the image URL.
                ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + bean.getDRIVERIMG(), drivetimg, ImageLoaderCfg.options2);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                // With the pattern 0.00 a total of 12.5 shows as 12.50 and 8 as 8.00. The base and
                // extra amounts get the same format plus the 元 suffix, and the total gets no
                // suffix.
                totalmoney.setText(decimalFormat.format(bean.getTOTALMONEY()));
                basemoney.setText(decimalFormat.format(bean.getBASEMONEY()) + "元");
                extramoney.setText(decimalFormat.format(bean.getEXTRAMONEY()) + "元");
                ratingBig.setRating((float) bean.getCOMMENTSTAR());
            }


            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(OrderDataActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Only result code 1 from the request started with code 1 closes this screen; backing out
       // of the rating screen returns RESULT_CANCELED and leaves it open.
       if (resultCode==1&&requestCode==1) {
           finish();
       }
    }
}
