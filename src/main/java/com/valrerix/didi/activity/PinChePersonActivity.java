/*
 * Lists the passengers on a driver's current shared ride and lets the driver confirm each one.
 * init attaches the adapter and reads the driver id from the intent. findCurrentUserReturnInfos
 * then posts that id and replaces passengerList with the server's reply. ListAdapter builds one
 * row per entry in passengerList and masks the phone number. Each row's confirm area posts status
 * 4 for that passenger's schedule, then reloads the whole list on success.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.NowPassengerBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinChePersonActivity extends Activity {

    //当前行程状态
    public static final Integer SCHEDULE_STATUS_CANCEL_BOTH = -1;//双方取消
    /**
     * Schedule status codes sent to the server as text; of these, this screen only sends
     * SCHEDULE_STATUS_ARRIVING (4), from a row's confirm area.
     */
    public static final Integer SCHEDULE_STATUS_CANCEL = 0;
    public static final Integer SCHEDULE_STATUS_CONFIRM = 1;
    public static final Integer SCHEDULE_STATUS_WAIT = 2;
    public static final Integer SCHEDULE_STATUS_DIRVING = 3;
    public static final Integer SCHEDULE_STATUS_ARRIVING = 4;
    public static final Integer SCHEDULE_STATUS_PAY = 5;//结算
    public static final Integer SCHEDULE_STATUS_OVER = 6;//结束
    private ListView listView;
    private TextView tv_title_logo;
    private ImageView back;
    /**
     * The adapter reads the passengerList field on every call, so reassigning that field and then
     * calling notifyDataSetChanged is enough to show new data.
     */
    private ListAdapter adapter = new ListAdapter();
    private NowPassengerBean passengerBean = new NowPassengerBean();
    private List<NowPassengerBean.DataBean> passengerList = new ArrayList<>();
    /**
     * Driver id from the intent extra id; when it is null no request is made and the list stays
     * empty.
     */
    private String id ;
    private final String TAG = "PinChePersonActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_che_person);
        listView = (ListView) findViewById(R.id.pincheperson);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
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
    }

    private void initdata() {
        findCurrentUserReturnInfos();
    }

    private void init() {
        listView.setAdapter(adapter);
        tv_title_logo.setText("拼车乘客");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }

    /**
     * 获取当前行程乘客信息
     */
    public void findCurrentUserReturnInfos() {
        if (id != null) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The intent's id is sent under the form field name driverId.
            params.addBodyParameter("driverId", id);
            httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findCurrentUserReturnInfos, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i(TAG, "findCurrentUserReturnInfos: " + responseInfo.result.toString());
                    // If the body is not valid JSON, the JSONObject constructor throws and the
                    // catch only prints the stack trace, so the list shown before stays as it was.
                    try {
                        // 校验返回内容是否为合法JSON
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // A fresh list is built before parsing, so passengers from the previous
                        // load do not pile up on a reload.
                        passengerList = new ArrayList<NowPassengerBean.DataBean>();
                        passengerBean = ParesData2Obj.json2Obj(responseInfo.result, NowPassengerBean.class);
                        passengerList.addAll(passengerBean.getData());
                        // The notification must come after the list is filled, since getCount
                        // reads its size.
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i(TAG, "findCurrentUserReturnInfos onFailure: " + e.getMessage() + ", " + s);
                }
            });
        }
    }
    /**
     *拼车乘客列表适配器
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return passengerList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows are built from passengerList inside
            // getView alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own listener bound to its own dataBean.
            View view = View.inflate(PinChePersonActivity.this, R.layout.pincheperlist_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView phone = (TextView) view.findViewById(R.id.phone);
            TextView begin = (TextView) view.findViewById(R.id.begin);
            TextView end = (TextView) view.findViewById(R.id.end);
            LinearLayout sure = (LinearLayout) view.findViewById(R.id.sure);
            final CircleImageView imgae = (CircleImageView) view.findViewById(R.id.image);
            final NowPassengerBean.DataBean dataBean = passengerList.get(position);
            name.setText(dataBean.getUSERNAME());
            // 手机号中间位用*隐藏
            StringBuffer sb = new StringBuffer(dataBean.getUSERPHONE());
            // Characters from index 3 up to the last four are replaced, so 13812345678 (11
            // characters) becomes 138****5678, while a value of seven characters or fewer is left
            // unchanged.
            for (int i = 3; i < sb.length() - 4; i++) {
                sb.setCharAt(i, '*');
            }
            phone.setText(sb.toString());
            begin.setText(dataBean.getSTARTPLACE());
            end.setText(dataBean.getENDPLACE());
            ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + dataBean.getHEADERIMG(), imgae, ImageLoaderCfg.options2);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    // Confirming changes this passenger's schedule, identified by SCHEDULEID, to
                    // SCHEDULE_STATUS_ARRIVING, sent as the text 4.
                    params.addBodyParameter("id", "" + dataBean.getSCHEDULEID());
                    params.addBodyParameter("status", "" + SCHEDULE_STATUS_ARRIVING);
                    httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.changeScheduleStatus, params, new RequestCallBack<String>() {
                        // Created in onStart and dismissed by whichever result callback runs.
                        private ProgressDialog show;

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i(TAG, "changeScheduleStatus: " + responseInfo.result.toString());
                            // On success the whole passenger list is fetched again instead of
                            // editing the row locally, so the screen reflects the server's state
                            // after the change.
                            findCurrentUserReturnInfos();
                            show.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "changeScheduleStatus onFailure: " + e.getMessage() + ", " + s);
                            show.dismiss();
                        }

                        @Override
                        public void onStart() {
                            show = ProgressDialog.show(PinChePersonActivity.this, "确认中", null);
                        }
                    });
                }
            });
            return view;
        }
    }
}
