/*
 * Appends each received custom push message to a JSON list kept per user in ACache. It reads the
 * cached object, adds one item holding the title and message extras, and writes the whole object
 * back.
 */
package com.valrerix.didi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrerix.didi.util.ACache;
import com.valrerix.didi.util.SpfUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的自定义消息，按用户存入ACache（key: "pushNews_" + 用户id，{"news":[{"title","message"}]}）
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast action other than a received custom message is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        ACache aCache = ACache.get(context);
        // The key depends on the id SpfUtil holds when the message arrives, so each message is
        // filed under whichever user is stored at that moment.
        String key = "pushNews_" + SpfUtil.getId();
        try {
            JSONObject news = aCache.getAsJSONObject(key);
            if (news == null) {
                news = new JSONObject();
                news.put("news", new JSONArray());
            }
            JSONObject item = new JSONObject();
            item.put("title", intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            item.put("message", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            news.getJSONArray("news").put(item);
            aCache.put(key, news);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
