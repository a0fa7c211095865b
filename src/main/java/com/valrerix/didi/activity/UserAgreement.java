/*
 * Shows the user agreement text from a string resource under a fixed title, with a back button
 * that closes the screen. onCreate binds the views, then sets the title, the text and the click
 * handler in turn.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerix.didi.R;

/**
 * 用户协议
 */
public class UserAgreement extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private TextView agreement_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        agreement_text = (TextView) findViewById(R.id.agreement_text);
        init();
        initdata();
        onClick();
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("用户协议");
    }

    private void initdata() {
        // The text comes from the app's string resources, not from the network, so the screen
        // works offline.
        agreement_text.setText(R.string.user_agreement);
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
