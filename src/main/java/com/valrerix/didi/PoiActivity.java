/*
 * Lets the user type an address and pick one from a list, returning it to the caller. Each
 * keystroke sends a suggestion request for the city passed in the "city" extra.
 * onGetSuggestionResult rebuilds two parallel lists, the display strings and their coordinates,
 * which ListAdapter renders. Tapping a row returns that row's address and coordinates with result
 * code 3. onGetPoiResult handles city search pages: it appends results, requests further pages,
 * then filters rows by the last keyword.
 */
package com.valrerix.didi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.valrerix.didi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class PoiActivity extends Activity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    /**
     * list and mLatLngs are kept index-aligned; an item click reads the same index from both, and
     * the filtering loops remove from both together.
     */
    private List<PoiInfo> allPoi;
    private String city;
    private String lastKeyword;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private EditText poiEdit;
    private ScrollView scrool;
    private TextView tv_title_logo;
    /**
     * Page counter for city searches; it is incremented on each successful page and never reset,
     * so paging stops once it reaches 10.
     */
    private int start;
    private int tota;
    /**
     * Becomes 1 after the first text change; while it is 0, a POI result replaces the lists
     * instead of appending to them.
     */
    private int textEdited = 0;
    private int noResults = 0;
    private List<String> list = new ArrayList<>();
    private List<LatLng> mLatLngs = new ArrayList<>();
    private ListAdapter adapter = new ListAdapter();
    private ImageView back;
    private LinearLayout progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        MyListView listview = (MyListView) findViewById(R.id.poilist);
        this.poiEdit = (EditText) findViewById(R.id.poiedit);
        listview.setAdapter(this.adapter);
        this.progressBar1 = (LinearLayout) findViewById(R.id.progressBar1);
        this.mPoiSearch = PoiSearch.newInstance();
        this.progressBar1.setVisibility(View.GONE);
        // With no "city" extra, city is null and typing never sends a suggestion request.
        this.city = getIntent().getStringExtra("city");
        this.mPoiSearch.setOnGetPoiSearchResultListener(this);
        this.mSuggestionSearch = SuggestionSearch.newInstance();
        this.mSuggestionSearch.setOnGetSuggestionResultListener(this);
        this.back = (ImageView) findViewById(R.id.back);
        this.scrool = (ScrollView) findViewById(R.id.scrool);
        this.tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PoiActivity.this.finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.putExtra("address", PoiActivity.this.list.get(arg2));
                // Packs the coordinates as {latitude, longitude} under "location", alongside the
                // row's text under "address".
                double[] geo = {PoiActivity.this.mLatLngs.get(arg2).latitude, PoiActivity.this.mLatLngs.get(arg2).longitude};
                intent.putExtra("location", geo);
                PoiActivity.this.setResult(3, intent);
                PoiActivity.this.finish();
            }
        });
        this.tv_title_logo.setText("");
        this.poiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The spinner is shown on every text change and is hidden again by the result
                // callbacks.
                PoiActivity.this.progressBar1.setVisibility(View.VISIBLE);
                if (s.length() > 0) {
                    if (PoiActivity.this.city != null) {
                        PoiActivity.this.lastKeyword = s.toString();
                        PoiActivity.this.mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(PoiActivity.this.city));
                    }
                    PoiActivity.this.list = new ArrayList<>();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PoiActivity.this.textEdited = 1;
            }
        });
    }

    /**
     * Builds fresh lists in suggestion order, so display text and coordinates stay aligned. A null
     * suggestion list leaves both lists empty.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        this.list = new ArrayList<>();
        this.mLatLngs = new ArrayList<>();
        if (res.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                this.list.add(info.key);
                this.mLatLngs.add(info.pt);
            }
        }
        this.adapter.notifyDataSetChanged();
        this.progressBar1.setVisibility(View.GONE);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            this.progressBar1.setVisibility(View.GONE);
            if (this.textEdited == 0) {
                this.list = new ArrayList<>();
                this.mLatLngs = new ArrayList<>();
            }
            // Keeps only rows that contain lastKeyword. After a removal, i-- rechecks the same
            // index, because the next element has shifted into it. For ["a","bx","c"] with keyword
            // "x", "a" is removed, "bx" is then checked at index 0 and kept, and "c" is removed.
            for (int i = 0; i < this.list.size(); i++) {
                String mString = this.list.get(i);
                if (!mString.contains(this.lastKeyword)) {
                    this.list.remove(i);
                    this.mLatLngs.remove(i);
                    i--;
                }
            }
            this.adapter.notifyDataSetChanged();
            this.noResults = 1;
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The page number requested next equals start after this increment. From 0, the first
            // result asks for page 1, and so on until start reaches 10 or a page comes back empty.
            this.start++;
            if (this.textEdited == 0) {
                this.list = new ArrayList<>();
                this.mLatLngs = new ArrayList<>();
            }
            this.allPoi = result.getAllPoi();
            for (int i = 0; i < this.allPoi.size(); i++) {
                PoiInfo poiInfo = this.allPoi.get(i);
                this.list.add(poiInfo.address);
                this.mLatLngs.add(poiInfo.location);
            }
            // While more pages are pending, the method returns early, leaving the spinner visible
            // and the list unrefreshed until the last page arrives.
            if (this.allPoi.size() > 0 && this.start < 10) {
                this.mPoiSearch.searchInCity(new PoiCitySearchOption().city(this.city).keyword(this.poiEdit.getText().toString()).pageNum(this.start));
                return;
            }
            for (int i = 0; i < this.list.size(); i++) {
                String pString = this.list.get(i);
                if (!pString.contains(this.lastKeyword)) {
                    this.list.remove(i);
                    this.mLatLngs.remove(i);
                    i--;
                }
            }
            this.progressBar1.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            return;
        }
        // Builds a comma-joined list of the cities the service suggests, with a trailing comma,
        // for example "A,B,".
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "";
            this.progressBar1.setVisibility(View.GONE);
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo = strInfo + cityInfo.city;
                strInfo = strInfo + ",";
            }
            Toast.makeText(this, strInfo + "", Toast.LENGTH_LONG).show();
            return;
        }
        this.progressBar1.setVisibility(View.GONE);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    protected void onDestroy() {
        // Releases both search instances created in onCreate.
        this.mPoiSearch.destroy();
        this.mSuggestionSearch.destroy();
        super.onDestroy();
    }

    /**
     * Renders list directly by position. getView inflates a new row on each call instead of
     * reusing the recycled view. getItem and getItemId return placeholders, which the item click
     * handler does not use.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return PoiActivity.this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            View view = View.inflate(PoiActivity.this, R.layout.poilist_item, null);
            TextView tv = (TextView) view.findViewById(R.id.piitem);
            tv.setText(PoiActivity.this.list.get(position));
            return view;
        }
    }
}
