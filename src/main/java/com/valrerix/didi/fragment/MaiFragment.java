/*
 * Fetches used-car dealers from the server and lists each one's name, address and phone.
 * onCreateView inflates the layout and attaches the adapter before starting the request, so the
 * list exists when the response arrives. The shared list is cleared and refilled in onSuccess,
 * then the adapter is notified. A progress dialog opened in onStart is closed in both onSuccess
 * and onFailure.
 */
package com.valrerix.didi.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.commont.GlobalUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家展示：二手车商家列表
 */
public class MaiFragment extends Fragment {
    private ListView mailist;
    /**
     * Dealer objects from the response's "data" array; only onSuccess writes it and MaiAdapter
     * reads it.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private MaiAdapter adapter = new MaiAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own size attributes apply only after the
        // fragment container adds it.
        View view = View.inflate(getActivity(), R.layout.maifragment, null);
        mailist = (ListView) view.findViewById(R.id.mailist);
        init();
        initdata();
        return view;
    }

    private void init() {
        mailist.setAdapter(adapter);
    }

    private void initdata() {
        // Loading happens on every onCreateView, so the data is fetched again each time the view
        // is recreated.
        send();
    }

    public void send() {
        HttpUtils httpUtils = new HttpUtils();
        // No body parameters: the request asks for all dealers with no filter or paging.
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userSelectUsedCarBusiness, params, new RequestCallBack<String>() {
            private ProgressDialog show;

            @Override
            public void onStart() {
                // The dialog is tied to the hosting activity, so getActivity must be non-null when
                // the request starts.
                show = ProgressDialog.show(getActivity(), "查询中", null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                // On failure the list keeps whatever it held before, and only a short message is
                // shown.
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                // Cleared before refilling, so a repeated request replaces the rows instead of
                // appending duplicates.
                list.clear();
                try {
                    JSONArray data = new JSONObject(responseInfo.result).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // If an element is not an object, parsing stops there and the dealers
                        // already added are still shown.
                        list.add(data.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even after a parse error, so the list always shows what was collected,
                // possibly nothing.
                adapter.notifyDataSetChanged();
            }
        });
    }

    class MaiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh without reusing convertView, so no stale text from
            // another row can remain.
            View view = View.inflate(getActivity(), R.layout.maifragment_item, null);
            TextView name = (TextView) view.findViewById(R.id.mai_name);
            TextView address = (TextView) view.findViewById(R.id.mai_address);
            TextView phone = (TextView) view.findViewById(R.id.mai_phone);
            JSONObject business = list.get(position);
            // optString returns an empty string for a missing key, so an incomplete dealer shows
            // blank fields or bare labels instead of failing.
            name.setText(business.optString("name"));
            address.setText("地址：" + business.optString("address"));
            phone.setText("电话：" + business.optString("phone"));
            return view;
        }
    }
}
