// Stand-in for Baidu search's PoiSearch: searches the stand-in's place list in a city, 10 places
// a page, and answers the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> all = Places.search(option.keyword, option.city);
        int from = Math.min(all.size(), option.pageNum * 10);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + 10))));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // This always returns true, even for an empty keyword; the search runs at once and only
        // the answer is posted.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
