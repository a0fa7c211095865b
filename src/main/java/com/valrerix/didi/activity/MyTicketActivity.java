/*
 * Lists the signed-in user's bought tickets, fetched page by page from the server and shown in a
 * list inside a scroll view. onCreate runs init, which binds the views, reads the user id and
 * attaches the adapter. It then wires the back button and fires the first search. Each successful
 * response appends its tickets to the shared beans list, copies the server's page numbers into
 * currentPage and totalPage, and refreshes the adapter, which draws straight from that list. After
 * a non-empty response, a touch listener calls search again for the next page when a gesture ends
 * at the bottom of the scroll view.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.TicketDataBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ACache;
import com.valrerix.didi.util.NoNetworkDailog;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.util.SpfUtil;
import com.valrerix.didi.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class MyTicketActivity extends Activity {
    private static final String TAG = "MyTicketActivity";
    private TicketDataBean ticketDataBean = null;
    /**
     * Holds every ticket loaded so far across all pages; search only appends to it and never
     * clears it, and the adapter reads it directly.
     */
    private List<TicketDataBean.DataBean> beans = new ArrayList<TicketDataBean.DataBean>();
    /**
     * Reassigned in getView for each row being drawn, so it only holds the last rendered ticket.
     */
    private TicketDataBean.DataBean bean;
    private MyListView mListView;
    private TicketAdapter ticketAdapter = new TicketAdapter();
    private ACache aCache = null;
    private ScrollView scroll;
    private String id;
    /**
     * Page to request; starts at 1, is bumped before a next-page request, and is replaced by the
     * server's value on each success.
     */
    private int currentPage = 1;
    /**
     * Stays -1 until the first successful response sets the server's page count.
     */
    private int totalPage = -1;
    private AlertDialog.Builder builder;
    private ImageView back;
    private TextView tv_title_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myticket);
        aCache = ACache.get(this);
        // init must run before search, which reads id, scroll and builder that init sets.
        init();
        onClick();
        search();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void init() {
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        mListView = (MyListView) findViewById(R.id.my_tickets_list);
        scroll = (ScrollView) findViewById(R.id.my_tickets_scroll);

        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("我的车票");

        // Joined to an empty string because request body parameters take strings.
        id = SpfUtil.getId() + "";
        // Built once here and shown only when a request fails.
        builder = NoNetworkDailog.show(this);

        mListView.setAdapter(ticketAdapter);
    }

    /**
     * Draws one row per entry in beans, reusing recycled rows through a ViewHolder stored as the
     * row's tag.
     */
    class TicketAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;


            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(MyTicketActivity.this).inflate(R.layout.activity_myticket_item, null);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.begin = (TextView) convertView.findViewById(R.id.begin);
                viewHolder.end = (TextView) convertView.findViewById(R.id.end);
                viewHolder.starttime = (TextView) convertView.findViewById(R.id.starttime);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.bg = (RelativeLayout) convertView.findViewById(R.id.ticket_bg);
                viewHolder.count = (TextView) convertView.findViewById(R.id.my_tickets_num);
                viewHolder.code = (TextView) convertView.findViewById(R.id.ticket_code);
                convertView.setTag(viewHolder);
            } else {
                // For a recycled row, the holder saved as its tag avoids repeating the
                // findViewById lookups.
                viewHolder = (ViewHolder) convertView.getTag();

            }
            bean = beans.get(position);
            viewHolder.begin.setText(bean.getStartPlace());
            viewHolder.end.setText(bean.getEndPlace());
            viewHolder.date.setText(getdate(bean.getStartDate()));
            viewHolder.starttime.setText(getTime(bean.getStartDate()));
            viewHolder.price.setText("￥ " + bean.getTotalMoney());
            viewHolder.count.setText(bean.getPeopleNum() + "");
            // When no "userInfo" object is cached, the name and phone fields are not set for this
            // row.
            if (aCache.getAsJSONObject("userInfo") != null) {
                try {
                    viewHolder.name.setText(aCache.getAsJSONObject("userInfo").getString("nickName"));
                    // Mask the middle digits of the phone number
                    String phone = aCache.getAsJSONObject("userInfo").getString("userPhone");
                    // Keeps characters 0-3, puts four stars in place of 4-7 and keeps the rest, so
                    // an 11-digit number stays 11 characters long; the number needs at least 8
                    // characters.
                    viewHolder.phone.setText(phone.substring(0, 4) + "****" + phone.substring(8, phone.length()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Tickets whose departure time has passed get the expired background
            if (getCurrentTimeFormat() > getTicketTimeFormat(bean.getStartDate())) {
                // Both sides of the check are yyyyMMddHHmm numbers, so numeric order matches time
                // order; a missing start date gives 0 and always counts as expired.
                viewHolder.bg.setBackgroundResource(R.drawable.myticket_overtime);
            } else {
                viewHolder.bg.setBackgroundResource(R.drawable.myticket_shape);
            }
            return convertView;
        }

        /**
         * Reads fixed positions of a "yyyy-MM-dd..." string: indexes 5-6 give the month and 8-9
         * the day, producing "MM月dd日"; a null or empty value gives "/".
         */
        public String getdate(String time) {
            if (TextUtils.isEmpty(time)) {
                return "/";
            }
            String month = "" + time.charAt(5);
            String month1 = "" + time.charAt(6);
            String day = "" + time.charAt(8);
            String day1 = "" + time.charAt(9);
            return month + month1 + "月" + day + day1 + "日";
        }

        /**
         * Reads indexes 11-12 as hours and 14-15 as minutes of the same format, giving "HH:mm"
         * plus a departure suffix; null or empty input gives "/".
         */
        public String getTime(String time) {
            if (TextUtils.isEmpty(time)) {
                return "/";
            }
            String hour1 = "" + time.charAt(11);
            String hour2 = "" + time.charAt(12);
            String min1 = "" + time.charAt(14);
            String min2 = "" + time.charAt(15);
            return hour1 + hour2 + ":" + min1 + min2 + "发车";
        }

        class ViewHolder {
            TextView date;
            TextView begin;
            TextView end;
            TextView starttime;
            TextView name;
            TextView phone;
            TextView price;
            RelativeLayout bg;
            TextView code;
            TextView count;
        }
    }

    /**
     * Scratch fields overwritten by every getCurrentTimeFormat call; nothing else reads them.
     */
    private Calendar mCalendar = null;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    // Current time as a yyyyMMddHHmm number
    private long getCurrentTimeFormat() {
        mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get 1-12.
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinute = mCalendar.get(Calendar.MINUTE);
        // Every part except the four-digit year is padded to two digits, giving 12 digits that fit
        // in a long.
        String today = fomat(mYear) + fomat(mMonth) + fomat(mDay) + fomat(mHour) + fomat(mMinute);
        return Long.parseLong(today);
    }

    // Turns a "yyyy-MM-ddTHH:mm:ss" date into a yyyyMMddHHmm number
    private long getTicketTimeFormat(String time) {
        Log.i(TAG, "getTicketTimeFormat: " + time);
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Dropping the last three characters removes ":ss"; for a 19-character input, the first 16
        // characters stripped of "-", "T" and ":" leave 12 digits that match getCurrentTimeFormat.
        String startDate = new StringBuilder(time).substring(0, time.length() - 3).replace("-", "").replace("T", "").replace(":", "");
        Log.i(TAG, startDate);
        return Long.parseLong(startDate);
    }

    /**
     * Left-pads one-digit values with a zero: 7 gives "07", while 12 stays "12".
     */
    private String fomat(int mm) {
        return (mm < 10) ? ("0" + mm) : (mm + "");
    }

    /**
     * Posts userId and currentPage; the callback then updates the list, the page numbers and the
     * dialogs.
     */
    public void search() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", id);
        params.addBodyParameter("currentPage", "" + currentPage);

        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetbuyTicketInfo, params, new RequestCallBack<String>() {
            // Kept in the callback so onSuccess and onFailure can dismiss the dialog opened in
            // onStart.
            private ProgressDialog show;

            @Override
            public void onStart() {
                show = ProgressDialog.show(MyTicketActivity.this, "查询中", null);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "onSuccess: " + responseInfo.result);
                // A null body, or one holding an HTML page, counts as failure; the list and page
                // numbers are left as they were.
                if (responseInfo.result == null || responseInfo.result.contains("<html>")) {
                    show.dismiss();
                    Toast.makeText(MyTicketActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    return;
                }

                ticketDataBean = ParesData2Obj.json2Obj(responseInfo.result, TicketDataBean.class);

                // Appends instead of replacing, so later pages add below the tickets already
                // shown.
                beans.addAll(ticketDataBean.getData());
                if (beans.size() != 0) {
                    // Load the next page once the list is scrolled to the bottom
                    scroll.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int scrollY = v.getScrollY();
                            int height = v.getHeight();
                            // Measured height of the scroll view's single child, which is the full
                            // content height; the sum equals it only when the view is scrolled to
                            // the very end.
                            int scrollViewMeasuredHeight = scroll.getChildAt(0).getMeasuredHeight();
                            // One page a gesture: a drag's many events would each ask for the next page
                            if (event.getAction() == MotionEvent.ACTION_UP && (scrollY + height) == scrollViewMeasuredHeight) {
                                // When totalPage equals currentPage, the last page is already
                                // loaded.
                                if (totalPage != currentPage) {
                                    currentPage++;
                                    Log.i(TAG, "currentPage: " + currentPage + "  totalPage: " + totalPage);
                                    search();
                                } else {
                                    Toast.makeText(MyTicketActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Returning false leaves the event to the ScrollView, so scrolling
                            // still works.
                            return false;
                        }


                    });
                } else {
                    Log.i(TAG, "您还没有购票信息");
                    Toast.makeText(MyTicketActivity.this, "您还没有购票信息", Toast.LENGTH_SHORT).show();
                }
                // The server's page numbers replace the local ones, so a page bumped in the touch
                // listener is confirmed or corrected here.
                currentPage = ticketDataBean.getCurrentPage();
                totalPage = ticketDataBean.getTotalPage();
                ticketAdapter.notifyDataSetChanged();
                show.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the increment made by the touch listener, so the same page is requested
                // again next time.
                currentPage--;
                show.dismiss();
                builder.show();
            }
        });
    }

    // Code made of the time digits, their digit sum and a random four-digit number
    public String setInvitationCode() {
        int totalTime = 0;
        // Keeps the last eight digits (MMddHHmm) of the current time number; a month below 10
        // loses its leading zero, leaving seven digits.
        long currentTime = getCurrentTimeFormat() % 100000000;
        while (true) {
            // Adds the lowest digit on each pass until no digits remain; for 1020304 the sum is
            // 10, and an input of 0 gives 0 after one pass.
            totalTime += currentTime % 10;
            currentTime /= 10;
            if (currentTime <= 0) {
                break;
            }
        }
        // Read again rather than reused, because the loop has consumed currentTime.
        long time = getCurrentTimeFormat() % 100000000;
        // Math.random() * 8999 truncates to 0-8998, so adding 1000 gives a four-digit value from
        // 1000 to 9998.
        String code = "" + time + totalTime + ((int) (Math.random() * 8999) + 1000);
        return code;
    }
}
