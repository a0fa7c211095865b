/*
 * Sets the status bar of an activity's window to a solid color or toggles its translucency; each
 * method does nothing below the version it checks.
 */
package com.valrerix.didi.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class SystemBar {

    public static void initSystemBar(Activity activity, String colour) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            // colour must be a string Color.parseColor accepts, such as "#RRGGBB", or the call
            // throws.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colour));
        }
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (on) {
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                // Only the translucent status bit changes and the other flags are kept;
                // setAttributes then applies the change.
                params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            window.setAttributes(params);
        }
    }
}
