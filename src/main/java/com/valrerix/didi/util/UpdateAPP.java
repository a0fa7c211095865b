/*
 * Downloads an APK and hands it to the system installer. The constructor does all the work: it
 * shows a non-cancelable progress dialog and starts a background thread that streams the file to
 * disk. That thread posts progress, success and failure back to the main thread through handler,
 * where the dialog is updated or dismissed and then install or a failure toast follows.
 */
package com.valrerix.didi.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，显示进度，下载完成后打开安装界面
 */
public class UpdateAPP {
    private Context context;
    private ProgressDialog dialog;
    /**
     * Bound to the main looper so the dialog and the toasts are only touched from runnables posted
     * to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateAPP(Context context, final String url, String fileName) {
        this.context = context;
        File dir = context.getExternalFilesDir(null);
        // App-specific external storage is preferred. When it is unavailable, getExternalFilesDir
        // returns null and the cache directory is used instead.
        final File file = new File(dir != null ? dir : context.getCacheDir(), fileName);
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载");
        dialog.setMessage("正在下载新版本，请稍候");
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 becomes an IOException, so it takes the same
                    // failure path as a network error.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // The content length is -1 when the server does not send it; then no progress
                    // is posted and the bar stays at 0 until the download ends.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // done is a long, so done * 100 cannot overflow on large files:
                            // 5,000,000 of 20,000,000 bytes gives 25.
                            progress((int) (done * 100 / total));
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            install(file);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(UpdateAPP.this.context, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private void progress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.setProgress(percent);
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets the install screen start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
