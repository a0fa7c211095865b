/*
 * Builds a network-error alert but does not show it, so callers must call show(); the OK button
 * only dismisses.
 */
package com.valrerix.didi.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 网络请求失败时的提示框
 */
public class NoNetworkDailog {

    public static AlertDialog.Builder show(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("网络错误")
                .setMessage("网络连接失败，请检查网络后重试")
                .setPositiveButton("确定", null);
    }
}
