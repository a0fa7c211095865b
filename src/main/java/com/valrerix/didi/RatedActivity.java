/*
 * Shows a trip's driver and collects the passenger's rating and comment. onCreate binds views and
 * then calls init, which reads the trip id and builds the tag adapter, before initdata, which uses
 * both. send posts the id to findScheduleReturnInfo and fills the driver name, licence, star
 * rating and photo from the parsed DriverBean. Tapped tags are appended to the comment box. The
 * submit button posts the id, status "6", the comment and an integer star count to
 * changeScheduleStatus, and finishes with result 1 when the response contains "true".
 */
package com.valrerix.didi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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

import flowlayout.FlowLayout;
import flowlayout.TagAdapter;
import flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class RatedActivity extends Activity {
    private TagAdapter adapter;
    private ImageView back;
    private DriverBean bean;
    private RatingBar bigrating;
    private EditText content;
    private TextView driver;
    private TextView drivercart;
    private CircleImageView drivetimg;
    private TagFlowLayout flowLayout;
    private String id;
    private List<String> list = new ArrayList<>();
    private Button pinjia;
    private TextView point;
    private RatingBar ratingBar;
    /**
     * A comma-separated accumulation of tapped tag texts. Tapping the same tag twice adds it
     * twice.
     */
    private String selectedTags = "";
    private TextView tv_title_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rated);
        this.flowLayout = (TagFlowLayout) findViewById(R.id.tagview);
        this.pinjia = (Button) findViewById(R.id.pinjia);
        this.drivetimg = (CircleImageView) findViewById(R.id.drivetimg);
        this.driver = (TextView) findViewById(R.id.driver);
        this.drivercart = (TextView) findViewById(R.id.drivercart);
        this.ratingBar = (RatingBar) findViewById(R.id.rating);
        this.point = (TextView) findViewById(R.id.point);
        this.back = (ImageView) findViewById(R.id.back);
        this.content = (EditText) findViewById(R.id.content);
        this.tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        this.bigrating = (RatingBar) findViewById(R.id.bigrating);
        init();
        initdata();
        onClick();
    }

    private void onClick() {
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RatedActivity.this.finish();
            }
        });
        this.pinjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatedActivity.this.pinJiaOk();
            }
        });
    }

    private void initdata() {
        // send is asynchronous, so the tag adapter is attached before the driver data arrives.
        send();
        this.flowLayout.setAdapter(this.adapter);
    }

    private void init() {
        this.id = getIntent().getStringExtra("");
        this.tv_title_logo.setText("");
        this.list.add("");
        this.list.add("");
        this.list.add("");
        this.list.add("");
        this.list.add("");
        this.list.add("");
        this.adapter = new TagAdapter<String>(this.list) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                View view = View.inflate(RatedActivity.this, R.layout.butgrid_tiem, null);
                TextView mTextView = (TextView) view.findViewById(R.id.buygriditem);
                mTextView.setText(RatedActivity.this.list.get(position));
                // The "tt" + position tag lets the click handler find this exact TextView again
                // with findViewWithTag.
                mTextView.setTag("tt" + position);
                return view;
            }
        };
        this.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Toast.makeText(RatedActivity.this, RatedActivity.this.list.get(position), Toast.LENGTH_SHORT).show();
                TextView mView = (TextView) RatedActivity.this.flowLayout.findViewWithTag("tt" + position);
                mView.setTextColor(Color.parseColor(""));
                mView.setBackgroundResource(R.drawable.buygrid_back_shape);
                mView.setPadding(8, 8, 8, 8);
                // Adds a comma only between entries: "" becomes "A", then "A,B". The comment box
                // is overwritten with the accumulated tags, replacing any text the user typed.
                if (RatedActivity.this.selectedTags.equals("")) {
                    RatedActivity.this.selectedTags = RatedActivity.this.selectedTags + RatedActivity.this.list.get(position);
                    RatedActivity.this.content.setText(RatedActivity.this.selectedTags);
                } else {
                    RatedActivity.this.selectedTags = RatedActivity.this.selectedTags + "," + RatedActivity.this.list.get(position);
                    RatedActivity.this.content.setText(RatedActivity.this.selectedTags);
                }
                return true;
            }
        });
    }

    public void send() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("", this.id);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findScheduleReturnInfo, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String arg1) {
                Toast.makeText(RatedActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Runs on the UI thread via the xUtils callback, so the views can be updated
                // directly.
                RatedActivity.this.bean = ParesData2Obj.json2Obj(arg0.result, DriverBean.class);
                RatedActivity.this.driver.setText(RatedActivity.this.bean.getDRIVERNAME());
                RatedActivity.this.drivercart.setText(RatedActivity.this.bean.getLICENCE());
                // The same star value drives the read-only rating bar and the numeric label.
                RatedActivity.this.ratingBar.setRating((float) RatedActivity.this.bean.getDRIVERSTAR());
                RatedActivity.this.point.setText("" + RatedActivity.this.bean.getDRIVERSTAR());
                ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + RatedActivity.this.bean.getDRIVERIMG(), RatedActivity.this.drivetimg, ImageLoaderCfg.options2);
            }
        });
    }

    public void pinJiaOk() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("", this.id);
        params.addBodyParameter("status", "6");
        params.addBodyParameter("content", this.content.getText().toString());
        // The cast truncates fractional ratings, so 3.5 stars is sent as "3".
        int mRating = (int) this.bigrating.getRating();
        params.addBodyParameter("star", "" + mRating);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.changeScheduleStatus, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(RatedActivity.this, "提交失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Only a body containing "true" closes the screen with result 1. Any other
                // successful response leaves the activity open with no message.
                if (arg0.result.contains("true")) {
                    RatedActivity.this.setResult(1);
                    RatedActivity.this.finish();
                }
            }
        });
    }
}
