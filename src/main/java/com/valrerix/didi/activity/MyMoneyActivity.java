/*
 * Shows the wallet balance and links to the recharge and withdrawal screens. onCreate binds the
 * views, sets the title and wires the three buttons. The balance is fetched in onResume, which
 * runs each time the screen comes back to the foreground, so it is requested again after returning
 * from either screen.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * 我的钱包页面
 */

public class MyMoneyActivity extends Activity {

	private TextView yue;
	private TextView tv_title_logo;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		yue = (TextView) findViewById(R.id.yue);
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		back = (ImageView) findViewById(R.id.back);
		// These two fields are declared below onCreate but must be assigned here before onClick
		// attaches their listeners.
		recharge = (Button) findViewById(R.id.recharge);
		tixian = (Button) findViewById(R.id.tixian);
		init();
		initdata();
		onClick();
	}

	private Button recharge;

	private Button tixian;

	@Override
	protected void onResume() {
		super.onResume();
		/** 拿到余额 */
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Posts the stored user id as "id".
		requestParams.addBodyParameter("id", "" + SpfUtil.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetUserInfo,
				requestParams, new RequestCallBack<String>() {

					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MyMoneyActivity.this, "获取数据失败，请检查网络重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// The value of "walletMoney" is shown as the server sends it. A
							// missing key or malformed body is only printed, leaving the previous
							// text in place.
							yue.setText(jsonObject.getString("walletMoney"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initdata() {

	}

	/**
	 * The back button closes the screen, recharge opens RechargeActivity and tixian opens
	 * CashBackActivity.
	 */
	private void onClick() {
		recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyMoneyActivity.this, RechargeActivity.class));
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tixian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyMoneyActivity.this, CashBackActivity.class));
			}
		});
		
	}

	private void init() {
		tv_title_logo.setVisibility(View.VISIBLE);
		tv_title_logo.setText("我的钱包");
	}
}
