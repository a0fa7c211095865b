/*
 * Stores strings and JSON objects as one file per key under a cache subdirectory: get prepares the
 * directory, put writes a file, and getAsJSONObject reads it back and parses it, giving null on a
 * miss or any failure.
 */
package com.valrerix.didi.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单的文件缓存：每个键一个文件，放在应用缓存目录的 ACache 子目录里
 */
public class ACache {
    private File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * The key is used as the file name as is, so it must be a legal file name. An existing entry
     * is overwritten, and a write error is only printed, never thrown.
     */
    public void put(String key, String value) {
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    /**
     * Returns null when the file is missing, cannot be read, or does not hold a JSON object.
     * Otherwise the whole file is copied in 1 KB chunks and decoded as UTF-8 before parsing.
     */
    public JSONObject getAsJSONObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }
}
