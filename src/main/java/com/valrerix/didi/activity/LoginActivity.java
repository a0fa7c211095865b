/*
 * Phone-number sign-in screen that also registers new users and accepts an optional invite code.
 * The timer button posts the phone number to request a verification code and shows the server's
 * message. The login button posts phone, code and invite code. A success of "true" stores the user
 * id and phone through SpfUtil, opens MainActivity and closes this screen. Network failures on
 * either request show the dialog built by NoNetworkDailog.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.util.NoNetworkDailog;
import com.valrerix.didi.util.SpfUtil;
import com.valrerix.didi.view.TimeButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private EditText username;
    private EditText code;
    private Button button;
    private TimeButton timebutton;
    private ImageView back;
    private TextView tv_title_logo;
    /**
     * Created once in init and shown from both request failure callbacks; AlertDialog.Builder.show
     * creates a new dialog on each call.
     */
    private AlertDialog.Builder builder;
    private final String TAG="LoginActivity";
    /**
     * Sent as recommendedCode; an empty field is sent as an empty string.
     */
    private EditText inviteCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the inflated layout.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.activity_login);
        username=(EditText)findViewById(R.id.username);
        code=(EditText)findViewById(R.id.code);
        inviteCode=(EditText)findViewById(R.id.inviteCode);
        button=(Button)findViewById(R.id.login);
        timebutton=(TimeButton) findViewById(R.id.timebutton);
        back=(ImageView)findViewById(R.id.back);
        tv_title_logo=(TextView)findViewById(R.id.tv_title_logo);
        // init runs before onClick so the builder and timer settings exist before any listener can
        // fire.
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
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendcode();
            }
        });
        timebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check counts characters, not digits, so any 11-character input passes and
                // anything shorter or longer gets the toast instead.
                if(username.getText().length()==11){
                    // countdownState is a static field, so the value is shared by every TimeButton
                    // and set before the request is sent.
                    TimeButton.countdownState=2;
                    HttpUtils httpUtils=new HttpUtils();
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("phone",username.getText().toString());
                    httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.20:8089/UserGetRegisterOrLoginCode",params,new RequestCallBack<String>() {
                        private ProgressDialog show;
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            Log.i(TAG, "UserGetRegisterOrLoginCode: " +arg0.result.toString());
                            try {
                                JSONObject jsonObject=new JSONObject(arg0.result);
                                // The server's message field is shown whether the code was sent or
                                // refused.
                                Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            Log.i(TAG, "UserGetRegisterOrLoginCode onFailure: " +arg0.getMessage()+", "+ arg1);
                            // On a failed request for the code, the no-network dialog is shown.
                            builder.show();

                        }
                    });
                }else{
                    Toast.makeText(LoginActivity.this,"请输入11位手机号码", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initdata() {

    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("验证手机");
        // The countdown length is in milliseconds: 60 * 1000 = 60000, i.e. 60 seconds between code
        // requests.
        timebutton.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60*1000L);
        builder = NoNetworkDailog.show(this);
    }

    /**
     * No client-side check here; the three fields are posted exactly as typed, even when empty.
     */
    private void sendcode() {
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("userPhone",username.getText().toString());
        params.addBodyParameter("code",code.getText().toString());
        params.addBodyParameter("recommendedCode",inviteCode.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.20:8089/userRegisterOrLogin",params,new RequestCallBack<String>() {
            private ProgressDialog show;

            @Override
            public void onStart() {
                // onStart runs before the request, so show is set by the time onSuccess or
                // onFailure dismisses it.
                show = ProgressDialog.show(LoginActivity.this, "登录中", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i(TAG, "userRegister: " +arg0.result.toString());
                show.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(arg0.result);
                    // This matches the text false anywhere in the serialized response, in a key or
                    // a value. getString("false") then needs a key literally named false; if there
                    // is none it throws, and the catch shows the generic failure toast.
                    if(jsonObject.toString().contains("false")){
                        Toast.makeText(LoginActivity.this, jsonObject.getString("false"), Toast.LENGTH_SHORT).show();
                    }
                    // getString throws if success is missing, which sends control to the failure
                    // toast; org.json returns a boolean true as the string "true", so both forms
                    // match.
                    if(jsonObject.getString("success").equals("true")){
                        // The id comes from userInfo and the phone from user. setId runs first, so
                        // a response lacking user still stores the id, then throws before the
                        // phone is saved or MainActivity opens.
                        SpfUtil.setId(Integer.parseInt(jsonObject.getJSONObject("userInfo").getString("id")));
                        SpfUtil.setPhone(jsonObject.getJSONObject("user").getString("userPhone"));
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        // Finishing removes the login screen, so pressing back in MainActivity
                        // does not return here.
                        finish();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i(TAG, "userRegisterOrLogin onFailure: "+ arg0.getMessage()+", "+ arg1);
                // The progress dialog is dismissed before the no-network dialog appears, so the
                // two never stack.
                show.dismiss();
                builder.show();
            }
        });
    }
}
