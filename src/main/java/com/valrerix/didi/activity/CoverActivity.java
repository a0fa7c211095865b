/*
 * Shows whether the user has a payment account bound and links to the binding screen. Both status
 * panels start hidden in init; each onResume posts the stored user id to the user-info endpoint
 * and reveals one panel according to the "alipayNum" field. The bind button opens
 * BangAlipayActivity with no extras, while tapping the bound panel opens it with the shown number
 * as the "name" extra.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverActivity extends Activity{

	private ImageView back;
	private TextView tv_title_logo;
	private Button bangding;
	private LinearLayout bangding2;
	private LinearLayout weibangding;
	private TextView aluserrname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		bangding=(Button) findViewById(R.id.bangding);
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		back = (ImageView) findViewById(R.id.back);
		bangding2=(LinearLayout) findViewById(R.id.yibangding);
		weibangding=(LinearLayout) findViewById(R.id.meibangding);
		aluserrname=(TextView) findViewById(R.id.aluserrname);
		init();
		initdata();
		onClick();
	}

	private void onClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 CoverActivity.this.finish();
			}
		});
		bangding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CoverActivity.this,BangAlipayActivity.class));
			}
		});
		// aluserrname holds the number from the last successful response, and this panel only
		// becomes visible when that text is set.
		bangding2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(CoverActivity.this, BangAlipayActivity.class);
				intent.putExtra("name", aluserrname.getText().toString());
				startActivity(intent);
			}
		});
	}

	private void initdata() {
	}

	private int i=1;
	private void init() {
		tv_title_logo.setVisibility(View.VISIBLE);
		tv_title_logo.setText("支付信息");
		bangding2.setVisibility(View.GONE);
		weibangding.setVisibility(View.GONE);

	}
	/**
	 * Runs on first display and on every return to this screen, so the status reflects any change
	 * made in BangAlipayActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id",SpfUtil.getId()+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetUserInfo, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(CoverActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					String alipayNum=jsonObject.getString("alipayNum");
					// org.json's getString returns the text "null" for a JSON null, so both a null
					// field and that literal string count as unbound; a missing field throws
					// JSONException, which is caught and leaves both panels as they were.
					if (alipayNum.equals("null")) {
						bangding2.setVisibility(View.GONE);
						weibangding.setVisibility(View.VISIBLE);
					}else{
						bangding2.setVisibility(View.VISIBLE);
						weibangding.setVisibility(View.GONE);
						aluserrname.setText(alipayNum);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
