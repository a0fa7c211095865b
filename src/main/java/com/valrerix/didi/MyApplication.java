/*
 * Sets up state for the whole process once: SpfUtil gets the application context, and the shared
 * ImageLoader gets ImageLoaderCfg.options2 as its default display options.
 */
package com.valrerix.didi;

import android.app.Application;

import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.util.SpfUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化各页面直接使用的图片加载器和偏好设置
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpfUtil.init(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageLoaderCfg.options2).build());
    }
}
