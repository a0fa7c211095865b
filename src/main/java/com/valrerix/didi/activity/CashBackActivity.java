/*
 * Shows the withdrawal screen titled 提现, where back finishes the activity and the confirm button
 * only shows a 提现操作 toast; no data is loaded, since initdata() is empty.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;

public class CashBackActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private Button queren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_back);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        queren = (Button) findViewById(R.id.queren);
        // init() sets the title text, so it depends on the views having been bound just above.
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
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CashBackActivity.this,"提现操作",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initdata() {
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("提现");
    }
}
