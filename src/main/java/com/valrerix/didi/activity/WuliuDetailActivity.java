/*
 * Shows one logistics company's name, address, phone, description and picture, all taken from the
 * launching intent's extras. onCreate binds the views, then runs init, initdata and onClick in
 * turn; nothing is fetched here apart from the image, which is loaded from the server host.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 物流公司详情
 */
public class WuliuDetailActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private ImageView wuliu_img;
    private TextView wuliu_name, wuliu_adress, wuliu_tel, wuliu_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_detail);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        wuliu_img = (ImageView) findViewById(R.id.wuliu_img);
        wuliu_name = (TextView) findViewById(R.id.wuliu_name);
        wuliu_adress = (TextView) findViewById(R.id.wuliu_adress);
        wuliu_tel = (TextView) findViewById(R.id.wuliu_tel);
        wuliu_about = (TextView) findViewById(R.id.wuliu_about);
        init();
        initdata();
        onClick();
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("物流公司");
    }

    private void initdata() {
        Intent intent = getIntent();
        // The extra keys match the field names of WuliuBean.DataBean, including the "adress"
        // spelling, so a sender must use exactly these names.
        wuliu_name.setText(intent.getStringExtra("companyName"));
        // The address and phone get fixed labels in front; the name and description are shown as
        // given.
        wuliu_adress.setText("地址：" + intent.getStringExtra("adress"));
        wuliu_tel.setText("电话：" + intent.getStringExtra("tel"));
        wuliu_about.setText(intent.getStringExtra("about"));
        // The image extra is a path appended directly to GlobalUrl.serviceHost, so it must carry
        // whatever separator the host string lacks; loading and caching follow
        // ImageLoaderCfg.options2.
        ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + intent.getStringExtra("img"), wuliu_img, ImageLoaderCfg.options2);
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
