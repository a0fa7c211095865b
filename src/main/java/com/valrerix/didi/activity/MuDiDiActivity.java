/*
 * Lets the user pick a trip destination for the city passed in the "city" extra and returns the
 * choice to the calling screen. init reads that city before initdata sends the POST, so the
 * request carries it. Gson parses the reply into the shared list, and the adapter redraws from it.
 * Tapping a row saves the row's id through SpfUtil.setBourn, then returns its id, end city and
 * fare with result code 1 and closes this screen.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerix.didi.R;
import com.valrerix.didi.bean.MudidiBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MuDiDiActivity extends Activity {

    private ListView listView;
    private TextView tv_title_logo;
    private ImageView back;
    /**
     * The adapter reads the outer list field on every call rather than keeping its own copy, so
     * swapping that field in onSuccess and then notifying is enough to redraw.
     */
    private MuDiAdapter adapter = new MuDiAdapter();
	private MudidiBean bean =new MudidiBean();
	private String city;
	/**
	 * Empty until the server responds, so the list first shows no rows and cannot receive clicks.
	 */
	private List<MudidiBean>list=new ArrayList<MudidiBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mu_di_di);
        listView = (ListView) findViewById(R.id.mudidilist);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent=new Intent();
                intent.putExtra("id",list.get(i).getId());
                // The chosen id is also stored in SpfUtil, so other screens can read it after this
                // one closes.
                SpfUtil.setBourn(list.get(i).getId());
                intent.putExtra("end",list.get(i).getEndCity());
                intent.putExtra("money",list.get(i).getMoney());
                // The caller has to check for result code 1; pressing the back image finishes
                // without setting a result.
                setResult(1,intent);
                finish();
            }
        });
    }

    private void initdata() {
        send();
    }

    private void init() {
        listView.setAdapter(adapter);
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("选择目的地");
		// Must run before initdata, because send() puts this value in the request body.
		city=getIntent().getStringExtra("city");
    }

	public void send(){
		//查询目的地列表
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("city",city);
		httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findOutCityAddressList, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(MuDiDiActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson gson=new Gson();
				Type type=new TypeToken<List<MudidiBean>>(){}.getType();
				// Replaces the whole list with the parsed rows; a reply that is not a JSON array
				// of destinations makes Gson throw inside this callback.
				list=gson.fromJson(arg0.result,type);
				adapter.notifyDataSetChanged();
			}
		});
	}
    class MuDiAdapter extends BaseAdapter {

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
            View v = View.inflate(MuDiDiActivity.this, R.layout.mudidilist_item, null);
            TextView mudidid=(TextView)v.findViewById(R.id.mudidid);
			// Each row shows its start and end cities joined by a dash, for example "A——B".
			mudidid.setText(list.get(i).getBeginCity()+"——"+list.get(i).getEndCity());
            return v;
        }
    }
}
