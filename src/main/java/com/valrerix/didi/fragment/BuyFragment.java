/*
 * Shows used cars from a server and narrows them with five filter tabs, which cover brand,
 * mileage, price, displacement and years. On creation it posts once for every filter option, which
 * lands in chooseItems, and once for the car list, which lands in cardataList. Tapping a tab
 * highlights it, copies that tab's options into showChooseItems and slides the option grid in;
 * tapping again anywhere on the tabs closes it. Choosing an option writes its bounds into the
 * shared carItem through setParams, reruns search with every bound chosen so far, and hides the
 * grid. search replaces the list contents and tells ListAdapter to redraw.
 */
package com.valrerix.didi.fragment;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerix.didi.R;
import com.valrerix.didi.activity.BigimageActivity;
import com.valrerix.didi.bean.CarItem;
import com.valrerix.didi.bean.CarListData;
import com.valrerix.didi.bean.CaritemBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.view.MyGridview;
import com.valrerix.didi.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the filter UI state across callbacks: isShow tracks whether the grid is open, and carItem
 * keeps the accumulated filter between searches.
 */
public class BuyFragment extends Fragment {
    private MyGridview buy_grid;
    private TextView pinpai;
    private TextView gongli;
    private TextView jiaqian;
    private TextView pailianng;
    private TextView nianxian;
    private MyListView buylist;
    private String data;
    /**
     * Options shown in the grid for the open tab; null until the first tab tap, then reused and
     * refilled in place.
     */
    private List<CaritemBean> showChooseItems = null;
    /**
     * Every filter option from the server, all types mixed; getChooseItem filters it by type.
     */
    private List<CaritemBean> chooseItems = new ArrayList<CaritemBean>();
    /**
     * Latest chosen value per option type, keyed by the server's type string.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Accumulated search filter; each choice overwrites only the fields of its own type, so
     * earlier choices of other types remain.
     */
    private CarItem carItem = new CarItem();
    /**
     * Slides the grid up out of view; paired with mShowAction, both built in init().
     */
    private TranslateAnimation mHiddenAction;

    private TranslateAnimation mShowAction;
    private Type listType;
    private ScrollView scroll;
    private GridAdapter adapter = null;
    private ListAdapter listAdapter=new ListAdapter();
    /**
     * Page counter moved by the scroll listener and the search failure path.
     */
    private int currentPage = 1;
    /**
     * 总的页数
     */
    private int   totalPage     = -1;
    private  CarListData carListBean = new CarListData();
    /**
     * Backing list of ListAdapter; search() refills it in place, so the adapter never needs
     * rebinding.
     */
    private List<CarListData.DataBean> cardataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.butfragemnt, null);
        buy_grid = (MyGridview) view.findViewById(R.id.buy_grid);
        pinpai = (TextView) view.findViewById(R.id.pinpai);
        gongli = (TextView) view.findViewById(R.id.gongli);
        jiaqian = (TextView) view.findViewById(R.id.jiaqian);
        pailianng = (TextView) view.findViewById(R.id.pailianng);
        nianxian = (TextView) view.findViewById(R.id.nianxian);
        buylist = (MyListView) view.findViewById(R.id.buylist);
        scroll = (ScrollView) view.findViewById(R.id.scroll);
        // Runs after all findViewById calls, because init() and initdata() set listeners on these
        // views and start network requests.
        init();
        initdata();
        initHashMap();
        buy_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes showChooseItems, the same list the grid adapter is currently
                // showing.
                CaritemBean bb = showChooseItems.get(position);
                // Records the choice under its type, replacing any earlier value of that type.
                hashMap.put(bb.getType(), bb.getValue());
                setParams(bb.getValue(), bb);
                // Searches with the whole of carItem, so this choice combines with earlier ones of
                // other types.
                search();
                clearChoosedItem();
                buy_grid.startAnimation(mHiddenAction);
                buy_grid.setVisibility(View.GONE);
                // Reset so the next tab tap opens the grid rather than closing it.
                isShow = false;
            }
        });
        return view;
    }

    private void initHashMap() {
        // Seeds the five keys with null; a chosen option later overwrites its key.
        hashMap.put("carBrand", null);
        hashMap.put("carMiles", null);
        hashMap.put("carMoney", null);
        hashMap.put("carOutput", null);
        hashMap.put("carYears", null);
    }

    /**
     * s is always bb.getValue(). A value "a-b" sets both bounds. A single value ending in "以上" or
     * "+" sets the lower bound, and Integer.MAX_VALUE stands in as an open upper bound. Bounds set for
     * other types stay in carItem, so the filters combine.
     */
    private void setParams(String s, CaritemBean bb) {

        // An option whose type matches none of the five branches leaves carItem unchanged.
        if (bb.getType().equals("carBrand")) {
            //品牌
            carItem.setUsedCarName(bb.getValue());
        } else if (bb.getType().equals("carMiles")) {
            //公里
            if (s.contains("-")) {
                String[] str = s.split("-");
                carItem.setUsedCarMilesLow(Double.parseDouble(str[0]) + "");
                // "3-5万" gives low "3.0" and high "5.0", "5-10万" high "10.0".
                carItem.setUsedCarMilesHigh(Double.parseDouble(str[1].replace("万", "")) + "");
            } else {
                // "10万以上" gives low "10.0" and high "2147483647".
                carItem.setUsedCarMilesLow(Double.parseDouble(s.replace("万以上", "")) + "");
                carItem.setUsedCarMilesHigh(Integer.MAX_VALUE + "");
            }
        } else if (bb.getType().equals("carMoney")) {
            //价钱
            if (s.contains("-")) {
                String[] str = s.split("-");
                // Range prices are scaled from 万 to units: "5-10万" gives low "50000.0" and high
                // "100000.0".
                carItem.setUsedCarPriceLow(Double.parseDouble(str[0]) * 10000 + "");
                carItem.setUsedCarPriceHigh(Double.parseDouble(str[1].replace("万", "")) * 10000 + "");
            } else {
                // The single-value price is built by text replacement, not parsing: "20万以上" gives
                // "200000", with no decimal part, unlike the range branch.
                carItem.setUsedCarPriceLow(s.replace("万以上", "0000"));
                carItem.setUsedCarPriceHigh(Integer.MAX_VALUE + "");
            }

        } else if (bb.getType().equals("carOutput")) {
            //排量
            if (s.contains("-")) {
                String[] str = s.split("-");
                // Displacement bounds are passed as the raw text on each side of the dash, with no
                // parsing.
                carItem.setDisplacementLow(str[0]);
                carItem.setDisplacementHigh(str[1]);
            } else {
                // Strips either suffix, so "3.0+" and "3.0以上" both give low "3.0".
                carItem.setDisplacementLow(s.replace("以上", "").replace("+", ""));
                carItem.setDisplacementHigh(Integer.MAX_VALUE + "");
            }

        } else if (bb.getType().equals("carYears")) {
            //年限
            if (s.contains("-")) {
                String[] str = s.split("-");
                // Year bounds are also kept as unparsed text.
                carItem.setUsedCarBuyTimeLow(str[0]);
                carItem.setUsedCarBuyTimeHigh(str[1]);
            } else {
                carItem.setUsedCarBuyTimeLow(s.replace("以上", "").replace("+", ""));
                carItem.setUsedCarBuyTimeHigh(Integer.MAX_VALUE + "");
            }

        }
    }

    /**
     * 清除显示的筛选通知
     */
    private void clearChoosedItem() {
        // Resets all five tab labels, not just the open one, so no highlight survives a close.
        pinpai.setTextColor(Color.parseColor("#989898"));
        gongli.setTextColor(Color.parseColor("#989898"));
        jiaqian.setTextColor(Color.parseColor("#989898"));
        pailianng.setTextColor(Color.parseColor("#989898"));
        nianxian.setTextColor(Color.parseColor("#989898"));
    }


    private void initdata() {
        // Loads the options asynchronously; until it succeeds, tapping a tab opens an empty grid.
        send();
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int scrollViewMeasuredHeight = scroll.getChildAt(0).getMeasuredHeight();
                // Bottom is reached when the scroll offset plus the visible height equals the
                // content child's measured height.
                if (scrollY + height == scrollViewMeasuredHeight) {

                    if (totalPage != currentPage) {
                        //滚动到底部了
                        currentPage++;
                    } else {
                        Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                    }


                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }


    private void init() {
        // First search, sent before any choice, with carItem's fields still unset.
        search();
        buylist.setAdapter(listAdapter);
        // Slides down from one own height above to its resting place; mHiddenAction does the
        // reverse. Both take 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        pinpai.setOnClickListener(listener);
        gongli.setOnClickListener(listener);
        jiaqian.setOnClickListener(listener);
        pailianng.setOnClickListener(listener);
        nianxian.setOnClickListener(listener);
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    boolean isShow = false;
    /**
     * One listener serves all five tabs; v.getId() picks which options to show.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggle: a closed grid opens for the tapped tab, while an open one closes whichever
            // tab is tapped.
            if (!isShow) {
                Log.d("mytag", isShow + "         aa");
                if (showChooseItems == null) {

                    showChooseItems = new ArrayList<CaritemBean>();
                } else {
                    // Cleared in place rather than replaced, so the existing GridAdapter keeps
                    // reading the same list.
                    showChooseItems.clear();
                }
                switch (v.getId()) {
                    case R.id.pinpai:
                        pinpai.setTextColor(Color.parseColor("#e9ba3c"));
                        showChooseItems.addAll(getChooseItem("pinpai"));
                        break;
                    case R.id.gongli:
                        gongli.setTextColor(Color.parseColor("#e9ba3c"));
                        showChooseItems.addAll(getChooseItem("gongli"));
                        break;
                    case R.id.jiaqian:
                        jiaqian.setTextColor(Color.parseColor("#e9ba3c"));
                        showChooseItems.addAll(getChooseItem("jiaqian"));
                        break;
                    case R.id.pailianng:
                        pailianng.setTextColor(Color.parseColor("#e9ba3c"));
                        // The key passed is "pailiang", the spelling getChooseItem checks, even
                        // though the view id differs.
                        showChooseItems.addAll(getChooseItem("pailiang"));
                        break;
                    case R.id.nianxian:
                        nianxian.setTextColor(Color.parseColor("#e9ba3c"));
                        showChooseItems.addAll(getChooseItem("nianxian"));
                        break;
                }
                Log.d("mytag", showChooseItems.size() + "   *****");

                // The adapter is created once; setting it again on each open makes the grid redraw
                // with the refilled list.
                if (adapter == null) {
                    adapter = new GridAdapter();
                }
                buy_grid.setAdapter(adapter);
                buy_grid.startAnimation(mShowAction);
                buy_grid.setVisibility(View.VISIBLE);

                isShow = true;
            } else {
                // Closing this way applies no filter and starts no search; it only resets
                // highlights and hides the grid.
                clearChoosedItem();
                buy_grid.startAnimation(mHiddenAction);
                buy_grid.setVisibility(View.GONE);
                isShow = false;
            }
        }
    };



    public void send() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // POSTs with no parameters to fetch the full option list.
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.findAllUsedCarSelections, params, new RequestCallBack<String>() {
            private ProgressDialog show;

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog opened in onStart is dismissed on both failure and success.
                show.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("mytag", "*********************" + responseInfo.result);
                data = responseInfo.result;
                // A TypeToken keeps the ArrayList element type that Gson needs, which a plain
                // class literal cannot carry.
                listType = new TypeToken<ArrayList<CaritemBean>>() {
                }.getType();
                // Replaces chooseItems entirely; later tab taps filter this new list.
                chooseItems = new Gson().fromJson(data, listType);
                show.dismiss();
            }

            @Override
            public void onStart() {
                // The progress dialog is created here, before the request runs, so both result
                // callbacks can dismiss it.
                show = ProgressDialog.show(getActivity(), "查询中", null);
            }
        });
    }

    /**
     * Divides by screen density and adds 0.5 to round: 30 px at density 2.0 gives 15.5, which
     * becomes 15.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return showChooseItems.size();
        }

        @Override
        public Object getItem(int position) {
            return showChooseItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.butgrid_tiem, null);
            TextView buygriditem = (TextView) view.findViewById(R.id.buygriditem);
            CaritemBean bb = showChooseItems.get(position);
            // Options with status 1 get the highlight colour, a background shape, padding, and a
            // width of px2dip(30).
            if (bb.getStatus() == 1) {

                buygriditem.setTextColor(Color.parseColor("#e9ba3c"));
                buygriditem.setBackgroundResource(R.drawable.buygrid_back_shape);
                buygriditem.setPadding(20,5,20,5);
                ActionBar.LayoutParams par = (ActionBar.LayoutParams) buygriditem.getLayoutParams();
                int dip = px2dip(getActivity(), 30);
                par.width=dip;
                buygriditem.setLayoutParams(par);

            }
            // Shows "+" as "以上", so "3.0+" is displayed as "3.0以上".
            buygriditem.setText(bb.getValue().replace("+", "以上"));
            return view;
        }
    }

    /**
     * Posts the nine carItem fields as body parameters and, on a usable reply, replaces the car
     * list with the returned page.
     */
    public void search() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("usedCarName", carItem.getUsedCarName());
        params.addBodyParameter("usedCarMilesLow", carItem.getUsedCarMilesLow());
        params.addBodyParameter("usedCarMilesHigh", carItem.getUsedCarMilesHigh());
        params.addBodyParameter("usedCarPriceLow", carItem.getUsedCarPriceLow());
        params.addBodyParameter("usedCarPriceHigh", carItem.getUsedCarPriceHigh());
        params.addBodyParameter("usedCarBuyTimeLow", carItem.getUsedCarBuyTimeLow());
        params.addBodyParameter("usedCarBuyTimeHigh", carItem.getUsedCarBuyTimeHigh());
        params.addBodyParameter("displacementLow", carItem.getDisplacementLow());
        params.addBodyParameter("displacementHigh", carItem.getDisplacementHigh());
        // Each call makes its own HttpUtils and callback, and the only state they share with the
        // fragment is cardataList and currentPage.
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userUsedCarPageByParam, params, new RequestCallBack<String>() {
            private ProgressDialog show;

            @Override
            public void onFailure(HttpException e, String s) {
                // Steps the page counter back when the request fails.
                currentPage--;
                show.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A reply that is null or contains "<html>" counts as a failed fetch and leaves
                // the current list untouched.
                if (responseInfo.result != null&&!responseInfo.result.contains("<html>")) {
                    // Clears before adding, so results replace the list rather than append to it.
                    cardataList .clear();
                    carListBean = ParesData2Obj.json2Obj(responseInfo.result, CarListData.class);
                    // A reply with no data array leaves the list empty.
                    if (carListBean.getData() != null) {
                        cardataList.addAll(carListBean.getData());}
                    // Called after the list changes, so the ListView redraws with the new rows.
                    listAdapter.notifyDataSetChanged();
                    show.dismiss();
                } else {
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    show.dismiss();
                }
            }


            @Override
            public void onStart() {
                show = ProgressDialog.show(getActivity(), "查询中", null);
            }
        });
    }

    /**
     * Maps a tab key to the option type sent by the server: pinpai→carBrand, gongli→carMiles,
     * jiaqian→carMoney, pailiang→carOutput, nianxian→carYears. Server order is kept, and an
     * unknown key returns an empty list. chooseItems stays empty until send() has loaded it.
     */
    public List<CaritemBean> getChooseItem(String type) {
        List<CaritemBean> datas = new ArrayList<>();
        if (type.equals("pinpai")) {
            for (int i = 0; i < chooseItems.size(); i++) {
                if (chooseItems.get(i).getType().equals("carBrand")) {
                    datas.add(chooseItems.get(i));
                }
            }
        } else if (type.equals("gongli")) {
            for (int i = 0; i < chooseItems.size(); i++) {
                if (chooseItems.get(i).getType().equals("carMiles")) {
                    datas.add(chooseItems.get(i));
                }
            }
        } else if (type.equals("jiaqian")) {
            for (int i = 0; i < chooseItems.size(); i++) {
                if (chooseItems.get(i).getType().equals("carMoney")) {
                    datas.add(chooseItems.get(i));
                }
            }
        } else if (type.equals("pailiang")) {
            for (int i = 0; i < chooseItems.size(); i++) {
                if (chooseItems.get(i).getType().equals("carOutput")) {
                    datas.add(chooseItems.get(i));
                }
            }
        } else if (type.equals("nianxian")) {
            for (int i = 0; i < chooseItems.size(); i++) {
                if (chooseItems.get(i).getType().equals("carYears")) {
                    datas.add(chooseItems.get(i));
                }
            }
        }
        return datas;
    }

    /**
     * Binds one car per row from cardataList, reusing rows through the ViewHolder stored in each
     * view's tag.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cardataList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id lookup is provided; rows are bound straight from cardataList by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Only a new row inflates and looks up its views; a recycled row gets them back from
            // its tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.buylist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.carImg = (ImageView) convertView.findViewById(R.id.carImg);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.data = (TextView) convertView.findViewById(R.id.data);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CarListData.DataBean dataBean = cardataList.get(position);
            ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + dataBean.getUsedCarImg(), viewHolder.carImg, ImageLoaderCfg.options2);
            // The click listener is set on every bind, so a recycled row opens the image of the
            // car it now shows.
            viewHolder.carImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BigimageActivity.class);
                    // Passes the same full image URL used for the thumbnail.
                    intent.putExtra("bigImage_lookfor", GlobalUrl.serviceHost + dataBean.getUsedCarImg());
                    startActivity(intent);
                }
            });
            viewHolder.name.setText(dataBean.getUsedCarName());
            String date = dataBean.getUsedCarProductionDate();
             // Assumes a date of at least seven characters, with year first: "2015-06-01" gives
             // year "2015" and month "06".
             String year = date.substring(0, 4);
             String month = date.substring(5, 7);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // 12345 gives "1.23". DecimalFormat rounds half-even.
            String format = decimalFormat.format(dataBean.getUsedCarMiles() / 10000.0);
            // Builds address/year年month月/mileage万公里/buy-time年, for example
            // "城区/2015年06月/1.23万公里/3年".
            viewHolder.data.setText(dataBean.getUsedCarAddress() +"/"+year+"年"+month+"月"+ "/" + format + "万公里" + "/" + dataBean.getUsedCarBuyTime() + "年");

            // The price is converted to 万 with two decimals: 125000 gives "12.50万".
            viewHolder.price.setText(decimalFormat.format(dataBean.getUsedCarPrice()/10000.0)+"万");
            return convertView;
        }

        /**
         * Caches the row's four views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            ImageView carImg;
            TextView name;
            TextView data;
            TextView price;
        }
    }
}
