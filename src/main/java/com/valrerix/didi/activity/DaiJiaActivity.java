/*
 * Lists designated drivers and lets the user phone one. onCreate attaches the adapter and sets the
 * title, then send posts an empty request; on success the JSON body is parsed into DaiJiaBean and
 * its data copied into a new list that replaces the field list. DaijiaAdapter reads that field on
 * every call, so replacing it and calling notifyDataSetChanged shows the new rows. A failed
 * request leaves the list as it was, empty on first load.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.DaiJiaBean;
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

public class DaiJiaActivity extends Activity {

    private ListView listView;
    /**
     * Created with the activity so init can attach it before any data arrives; it draws from the
     * field list, which starts empty.
     */
    private DaijiaAdapter adapter = new DaijiaAdapter();
    private DaiJiaBean bean = new DaiJiaBean();
    private List<DaiJiaBean.DataBean> list = new ArrayList<>();
    private ImageView rightimage;
    private ImageView back;
    private TextView tv_title_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_jia);


        listView = (ListView) findViewById(R.id.daijialist);
        rightimage = (ImageView) findViewById(R.id.rightimage);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        init();
        inidata();
        onClick();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaiJiaActivity.this.finish();
            }
        });
    }

    private void inidata() {
        send();
    }

    private void init() {
        listView.setAdapter(adapter);
        rightimage.setVisibility(View.VISIBLE);
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("成都");
    }

    public void send() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userFindDesignatedDrivers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // ParesData2Obj maps the response body onto DaiJiaBean; the list is rebuilt from
                // scratch, so each successful response replaces the rows rather than appending to
                // them.
                bean = ParesData2Obj.json2Obj(responseInfo.result, DaiJiaBean.class);
                list = new ArrayList<DaiJiaBean.DataBean>();
                list.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds each row from list by position, inflating daijialist_item anew without reusing
     * convertView; getItem and getItemId carry no data.
     */
    class DaijiaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(DaiJiaActivity.this, R.layout.daijialist_item, null);
            CircleImageView image = (CircleImageView) view.findViewById(R.id.img);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView sex = (TextView) view.findViewById(R.id.sex);
            TextView driverAge = (TextView) view.findViewById(R.id.driverAge);
            TextView serviceNum = (TextView) view.findViewById(R.id.serviceNum);
            // Final so the call button's listener below captures this row's driver.
            final DaiJiaBean.DataBean dataBean = list.get(position);

            name.setText(dataBean.getDriverName());
            sex.setText(dataBean.getSex());
            // Appending an empty string turns the numeric values into text for display.
            driverAge.setText(dataBean.getDrivingAge() + "");
            serviceNum.setText(dataBean.getServiceNum() + "");
            // The avatar URL is serviceHost followed by the image path from the response, loaded
            // asynchronously by Universal Image Loader with options2.
            ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + dataBean.getHeaderImg(), image, ImageLoaderCfg.options2);
            final View listlin = view.findViewById(R.id.listlin);
            // The divider line is hidden on the last row only, so no line trails the list.
            if (position == list.size() - 1) {
                listlin.setVisibility(View.GONE);
            }
            ImageView callDriver = (ImageView) view.findViewById(R.id.callDriver);
            callDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // Android allows only when the app holds the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getDriverPhone()));
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
