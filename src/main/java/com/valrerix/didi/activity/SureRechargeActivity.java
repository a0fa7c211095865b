/*
 * Confirms a top-up amount passed in from the previous screen and posts it to the server with the
 * user id. onCreate binds views and runs init, initdata and onClick; initdata must run before any
 * click because send reads the money field it sets. One request callback holds a progress dialog
 * opened in onStart and closed in both outcomes. A successful response closes the screen; a
 * failure keeps it open so the user can retry.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
 * 确认充值页面
 */
public class SureRechargeActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private TextView recharge_money;
    private Button sure_recharge;
    /**
     * Amount as the string from the "money" extra; it is shown on screen and sent unchanged as the
     * request's money parameter.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_recharge);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        recharge_money = (TextView) findViewById(R.id.recharge_money);
        sure_recharge = (Button) findViewById(R.id.sure_recharge);
        init();
        initdata();
        onClick();
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("确认充值");
    }

    private void initdata() {
        money = getIntent().getStringExtra("money");
        // For example, an extra of "50" is shown as "¥ 50".
        recharge_money.setText("¥ " + money);
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sure_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void send() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The numeric id is turned into a string by concatenation because body parameters are
        // strings.
        params.addBodyParameter("id", "" + SpfUtil.getId());
        params.addBodyParameter("money", money);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userUpMoney, params, new RequestCallBack<String>() {
            // Created in onStart and dismissed in onFailure or onSuccess, so the dialog exists
            // before either outcome callback touches it.
            private ProgressDialog show;

            @Override
            public void onStart() {
                show = ProgressDialog.show(SureRechargeActivity.this, "提交中", null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                try {
                    // Tries to show the server's own "message" from the error body; if that body
                    // is not JSON with that key, the generic network message below is shown
                    // instead.
                    Toast.makeText(SureRechargeActivity.this, new JSONObject(s).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                    Toast.makeText(SureRechargeActivity.this, "提交失败，请检查网络重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Shows whatever text the server puts under "message"; no status field is
                    // checked, so success and refusal messages are handled the same way.
                    Toast.makeText(SureRechargeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when the body failed to parse, so any HTTP success closes the
                // confirmation screen.
                finish();
            }
        });
    }
}
