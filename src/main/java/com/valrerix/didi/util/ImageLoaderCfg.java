/*
 * Shared Universal Image Loader display options, used by ImageCycleView for its slides.
 */
package com.valrerix.didi.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 头像和图片的显示参数：加载中和失败时显示灰色占位，内存和磁盘都缓存
 */
public class ImageLoaderCfg {
    /**
     * Light gray fills the slot while loading, for an empty URI and after a failure; loaded images
     * are cached in memory and on disk.
     */
    public static DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(new ColorDrawable(Color.LTGRAY))
            .showImageForEmptyUri(new ColorDrawable(Color.LTGRAY))
            .showImageOnFail(new ColorDrawable(Color.LTGRAY))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
