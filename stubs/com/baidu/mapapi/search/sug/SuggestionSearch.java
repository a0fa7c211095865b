// Stand-in for Baidu search's SuggestionSearch: suggests the stand-in's places in a city whose
// name or address holds the keyword, answering the listener on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (PoiInfo poi : Places.search(option.keyword, option.city)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = poi.name;
            info.city = poi.city;
            info.pt = poi.location;
            list.add(info);
        }
        final SuggestionResult result = new SuggestionResult(list);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        // This always returns true; matches come from the fixed place list and reach the listener
        // only after the main looper runs.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
