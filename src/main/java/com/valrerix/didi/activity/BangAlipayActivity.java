/*
 * Lets the signed-in user enter an Alipay account and submit it to the server. init fills the
 * field from the "name" extra and sets the title. The bind button checks that the field is not
 * empty and calls send(), which posts the user id and the account text. The screen closes on
 * success, and a failure shows a toast asking the user to retry.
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
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BangAlipayActivity extends Activity {

    private EditText alipayusername;
    private Button bangding;
    private TextView tv_title_logo;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_alipay);
        alipayusername= (EditText) findViewById(R.id.alipayusername);
        bangding= (Button) findViewById(R.id.bangding);
        tv_title_logo= (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        init();
        initdata();
        onClick();
    }

    private void onClick() {
        bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt and sends nothing.
                if(alipayusername.getText().toString().equals("")||alipayusername.getText()==null){
                    Toast.makeText(BangAlipayActivity.this,"请输入支付宝账号后再确认绑定",Toast.LENGTH_SHORT).show();
                }else{
                    send();

                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initdata() {

    }

    private void init() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // Pre-fills any account the caller passed under "name" so the user can edit it.
        alipayusername.setText(name);
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("绑定支付宝");
    }

    public void  send(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The user id from SpfUtil and the field's text at the moment of sending make up the
        // request body.
        params.addBodyParameter("id", "" + SpfUtil.getId());
        params.addBodyParameter("alipayNum",alipayusername.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:8089/userUpdatePayInfo", params, new RequestCallBack<String>() {

            private ProgressDialog show;

            @Override
            public void onFailure(HttpException error, String msg) {

                show.dismiss();
                Toast.makeText(BangAlipayActivity.this, "提交失败，请检查网络重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                // The screen closes only after the server accepts the request, so a failed attempt
                // leaves the input in place for a retry.
                finish();

            }

            @Override
            public void onStart() {

                // The dialog is created before the request starts, and both outcome callbacks
                // dismiss it.
                show = ProgressDialog.show(BangAlipayActivity.this, "绑定中", null);

            }
        });
    }
}
