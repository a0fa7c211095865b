/*
 * Form for adding or editing one of the user's addresses. init copies the "address" and "id"
 * extras into the text field and the id. The save button posts the text, the SpfUtil user id and,
 * when an id was supplied, that id to a single save-or-update endpoint. A progress dialog covers
 * the request, the server's "message" is toasted on either outcome, and the screen closes only on
 * success.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class NewAddressActivity extends Activity {
	private EditText aluserrname;
	private Button baocun;
	private TextView tv_title_logo;
	private ImageView back;
	/**
	 * -1 means no id extra was passed, so send omits userAddress.id and the request is for a new
	 * address.
	 */
	private int id = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.activity_new_address);
		aluserrname = (EditText) findViewById(R.id.aluserrname);
		baocun = (Button) findViewById(R.id.baocun);
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		back = (ImageView) findViewById(R.id.back);
		init();
		initdata();
		onClick();
	}

	private void onClick() {
		baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				send();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void initdata() {

	}

	private void init() {
		tv_title_logo.setVisibility(View.VISIBLE);
		tv_title_logo.setText("添加地址");
		Intent intent = getIntent();
		// With no "address" extra this passes null, which leaves the field empty.
		aluserrname.setText(intent.getStringExtra("address"));
		id = intent.getIntExtra("id", -1);
	}

	public void send() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userAddress.address", aluserrname.getText().toString());
		params.addBodyParameter("userAddress.userId", SpfUtil.getId() + "");
		// 有id时为修改已有地址
		if (id != -1) {
			// Sending the id turns the same endpoint call into an update of that address.
			params.addBodyParameter("userAddress.id", id + "");
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userSaveAndUpdateAddress, params, new RequestCallBack<String>() {
			private ProgressDialog show;

			@Override
			public void onStart() {
				show = ProgressDialog.show(NewAddressActivity.this, "保存中", null);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The failure string is tried as JSON for a server message; anything unparsable
				// gives a generic network-error toast instead.
				try {
					JSONObject jsonObject = new JSONObject(arg1);
					Toast.makeText(NewAddressActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(NewAddressActivity.this, "提交失败，请检查网络重试", Toast.LENGTH_SHORT).show();
				}
				show.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Success closes the form first, then dismisses the progress dialog and toasts the
				// server's message.
				finish();
				show.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					Toast.makeText(NewAddressActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

}
