/*
 * Shows one image full screen with no title bar and closes when the image is tapped. The image
 * address comes from the "bigImage_lookfor" extra and is loaded through the shared ImageLoader.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrerix.didi.R;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图，点击关闭
 */
public class BigimageActivity extends Activity {

    private ImageView bigimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings must come before setContentView, because requestWindowFeature
        // throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bigimage);
        bigimage = (ImageView) findViewById(R.id.bigimage);
        init();
        initdata();
        onClick();
    }

    private void init() {

    }

    private void initdata() {
        // A missing extra gives a null address, which is passed to ImageLoader unchanged.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("bigImage_lookfor"), bigimage, ImageLoaderCfg.options2);
    }

    private void onClick() {
        bigimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
