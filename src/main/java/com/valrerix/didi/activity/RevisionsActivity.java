/*
 * Edits one field of the user's profile and posts it to the server. init reads the title, hint and
 * state extras. state chooses both the input type and, on submit, the form field name that send
 * posts together with the stored user id. A successful reply closes the screen; a failed one shows
 * a toast and leaves it open.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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

public class RevisionsActivity extends Activity {

    private ImageView back;
    private Button bangding;
    private TextView tv_title_logo;
    private EditText editText;
    /**
     * Which field is edited: 0 nickname, 1 sex, 2 age; -1 when the extra is missing.
     */
    private int state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisions);
        editText = (EditText) findViewById(R.id.xiugai);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        bangding = (Button) findViewById(R.id.bangding);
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
        bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused with a toast before any request is made.
                if (TextUtils.isEmpty(editText.getText().toString()))
                    Toast.makeText(RevisionsActivity.this, "请输入修改内容", Toast.LENGTH_SHORT ).show();
                else {
                    // A state outside 0 to 2 matches no case, so the tap sends nothing and gives
                    // no feedback.
                    switch (state) {
                        case 0:
                            send("user.nickName");
                            break;
                        case 1:
                            send("user.sex");
                            break;
                        case 2:
                            send("user.age");
                            break;

                    }
                }

            }
        });

    }

    private void initdata() {




    }

    private void init() {

        Intent intent = getIntent();
        tv_title_logo.setText(intent.getStringExtra("title"));
        editText.setHint(intent.getStringExtra("name"));
        state = intent.getIntExtra("state", -1);
        // Only age switches the keyboard to digits; the other fields keep the layout's input type.
        if (state == 2)
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);


    }

    public void send(String postName) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The chosen field name carries the typed text, and user.id is read from SpfUtil.getId()
        // at the moment of sending.
        params.addBodyParameter(postName, editText.getText().toString());
        params.addBodyParameter("user.id", "" + SpfUtil.getId());
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userUpdate, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any reply that reaches onSuccess closes the screen; the body is not inspected.
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(RevisionsActivity.this, "提交失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
