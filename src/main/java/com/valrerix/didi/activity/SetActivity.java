/*
 * Settings screen with a back button, a logout entry and a link to the user agreement. init sets
 * the title and looks up the agreement row, which onClick then needs, so the two must run in that
 * order. Logout stores -1 as the user id, returns result code 99, closes this screen and opens
 * LoginActivity.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.util.SpfUtil;

public class SetActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private TextView tuichudenglu;
    /**
     * Looked up in init rather than in onCreate; setting its listener before init runs would fail
     * on a null field.
     */
    private LinearLayout userAgreementLL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        tuichudenglu = (TextView) findViewById(R.id.tuichudenglu);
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
        tuichudenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored id is overwritten with -1 rather than removed.
                SpfUtil.setId(-1L);
                Intent intent = new Intent();
                // Result code 99 only reaches an activity that started this one with
                // startActivityForResult.
                setResult(99, intent);
                finish();
                // Starting LoginActivity after finish still works because finish only schedules
                // the close.
                startActivity(new Intent(SetActivity.this,LoginActivity.class));
            }
        });
        userAgreementLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetActivity.this,UserAgreement.class));
            }
        });
    }

    private void initdata() {




    }

    private void init() {

        tv_title_logo.setText("设置");
        tv_title_logo.setVisibility(View.VISIBLE);
        userAgreementLL = (LinearLayout) findViewById(R.id.userAgreementLL);

    }
}
