/*
 * Shows the push messages cached for the current user as a newest-first list. onCreate binds the
 * views, then runs init, initdata and onClick in that order, so the adapter is attached before
 * initdata fills the shared list and notifies it. The inner NewsAdapter reads that same list for
 * every row. When nothing loads, an empty-state text replaces the list.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.util.ACache;
import com.valrerix.didi.util.SpfUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表（由PushReceiver存入ACache）
 */
public class PushNews extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private ListView news_list;
    private TextView news_empty;
    /**
     * Backing data for NewsAdapter, filled once by initdata; holds each message object in display
     * order.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private NewsAdapter adapter = new NewsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_news);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        news_list = (ListView) findViewById(R.id.news_list);
        news_empty = (TextView) findViewById(R.id.news_empty);
        init();
        initdata();
        onClick();
    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("消息");
        news_list.setAdapter(adapter);
    }

    private void initdata() {
        // The cache key includes the user id, so each account sees only its own messages; a
        // missing entry leaves the list empty.
        JSONObject news = ACache.get(this).getAsJSONObject("pushNews_" + SpfUtil.getId());
        if (news != null) {
            try {
                JSONArray array = news.getJSONArray("news");
                // 最新的消息在前
                for (int i = array.length() - 1; i >= 0; i--) {
                    // Messages before a malformed entry are kept: parsing stops at the first bad
                    // index, and the items already added stay in the list.
                    list.add(array.getJSONObject(i));
                }
            } catch (JSONException e) {
                // A missing "news" array or a bad element is only logged, so the screen still
                // opens and may fall through to the empty state below.
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        // Covers no cache entry, a missing array and an array with no entries alike, swapping the
        // list for the empty-state text.
        if (list.size() == 0) {
            news_empty.setVisibility(View.VISIBLE);
            news_list.setVisibility(View.GONE);
        }
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row
            // always shows fresh text.
            View view = View.inflate(PushNews.this, R.layout.push_news_item, null);
            TextView title = (TextView) view.findViewById(R.id.news_title);
            TextView message = (TextView) view.findViewById(R.id.news_message);
            // optString returns an empty string for a missing key, so a message without a title or
            // body shows a blank line instead of throwing.
            title.setText(list.get(position).optString("title"));
            message.setText(list.get(position).optString("message"));
            return view;
        }
    }
}
