/*
 * Shows a list of image URLs in a ViewPager, with one dot per image overlaid at the bottom.
 * setImageResources builds the views and dots, installs an adapter and starts the next runnable,
 * which advances a page every 3 seconds. The page listener recolors the dots through showDot,
 * including after manual swipes, which the timer then continues from. onDetachedFromWindow stops
 * the timer.
 */
package com.valrerix.didi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerix.didi.util.ImageLoaderCfg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播广告：每 3 秒换一张图，下方圆点标出当前是第几张，点击图片回调 onImageClick
 */
public class ImageCycleView extends FrameLayout {
    private ViewPager pager;
    private LinearLayout dots;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reads the adapter each time it runs, so it follows the latest setImageResources call. It
     * moves one page forward and wraps around: with 3 images, page 2 goes to 0. With one image or
     * none it does not reschedule itself, so the cycle stops.
     */
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, 3000);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Each call replaces the previous images, dots and adapter. The click listener receives the
     * page position and is called without a null check, so it must not be null. ImageLoader must
     * have been initialized before this runs.
     */
    public void setImageResources(ArrayList<String> urls, final ImageCycleViewListener listener, int stype) {
        final ArrayList<ImageView> images = new ArrayList<ImageView>();
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            ImageLoader.getInstance().displayImage(urls.get(i), imageView, ImageLoaderCfg.options2);
            images.add(imageView);
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(8), dp(8));
            dlp.setMargins(dp(4), 0, dp(4), 0);
            dots.addView(new View(getContext()), dlp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView objects are added and removed as pages are created and
                // destroyed, so each view also serves as the key that isViewFromObject compares by
                // identity.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showDot(0);
        // Removing any pending tick first keeps repeated calls from running two timers at once.
        handler.removeCallbacks(next);
        handler.postDelayed(next, 3000);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A new oval is built for every dot on each call: the dot at position is white and the
            // rest are gray.
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 before
        // truncating gives 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer once the view leaves the window; it restarts only on the next
        // setImageResources call.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public static interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}
