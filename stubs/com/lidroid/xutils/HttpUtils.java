// Stand-in for xUtils' HttpUtils: a small HTTP client on HttpURLConnection.
// GET sends the parameters in the query, POST sends them form-encoded (UTF-8), or as
// multipart/form-data when one is a File. It sets no proxy: the JVM's http.proxyHost/Port apply.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpUtils {
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final List<Object[]> list = params == null ? new ArrayList<Object[]>() : params.getBodyParams();
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body = null;
                HttpException error = null;
                try {
                    HttpURLConnection conn = open(method, url, list);
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? null : read(in);
                    if (code / 100 != 2) {
                        error = new HttpException(code + " " + conn.getResponseMessage());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = new HttpException(e);
                }
                final String result = body != null || error == null ? body : error.getMessage();
                final HttpException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(failure, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, List<Object[]> params) throws IOException {
        boolean multipart = false;
        StringBuilder form = new StringBuilder();
        for (Object[] p : params) {
            multipart |= p[1] instanceof File;
            if (p[1] instanceof String) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode((String) p[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) p[1], "UTF-8"));
            }
        }
        if (method == HttpRequest.HttpMethod.GET && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            String boundary = "----xutils" + System.currentTimeMillis();
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            if (!multipart) {
                out.write(form.toString().getBytes("UTF-8"));
            } else {
                for (Object[] p : params) {
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
                    if (p[1] instanceof File) {
                        File f = (File) p[1];
                        out.write((head + "; filename=\"" + f.getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        InputStream in = new FileInputStream(f);
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                    } else {
                        out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1]).getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            out.close();
        }
        return conn;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
