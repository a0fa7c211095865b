/*
 * Lets the user pick a departure place, a destination and a travel date for a long-distance coach
 * ticket, then checks them and opens ChooseTicketActivity with the choices. The departure field
 * can be prefilled by one Baidu location fix whose city arrives in MyLocationListener while a
 * progress dialog is shown. Either address field can also be set through ChooseAddressActivity,
 * whose result returns in onActivityResult. The date comes from a popup with month and day wheels
 * plus a year chooser limited to this year and next. Confirming it writes the label and stores the
 * chosen and current dates as midnight timestamps that the search button compares.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.valrerix.didi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import wheelview.NumericWheelAdapter;
import wheelview.OnWheelScrollListener;
import wheelview.WheelView;

public class BuyTicketActivity extends Activity {

    private TextView begin,end,date;
    /**
     * Request codes that let onActivityResult tell which field the shared ChooseAddressActivity
     * result belongs to.
     */
    private static final int BEGIN_REQUESTCODE =10;//开始
    private static final int END_REQUESTCODE =101;//结束
    private Button  search;
    private TextView tv_title_logo, right_number;
    private ImageView back;
    private TextView year;
    private WheelView month, day;
    TextView wheel_year;
    private PopupWindow window;
    PopupWindow pop;
    private Button  my_ticket;
    /**
     * Today's year, zero-based month and day of month, captured once in init; the wheels start on
     * this date, the year chooser offers mYear and mYear + 1, and the search check treats it as
     * the earliest allowed day.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Midnight timestamps of today and of the chosen date, both parsed from yyyyMMdd text in the
     * date popup's confirm handler; they stay 0 until a date is confirmed.
     */
    private long toDay;
    private long dateCode;
    private int pay = -1;
    private ProgressDialog show;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialized with the application context before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_buy_ticket);
        // The client has to exist before init(), because init() calls initLocation(), which
        // configures and starts it.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        init();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        onClick();
    }

    private void onClick() {
        search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Refuses the search while any of the three fields still holds one of these
                // literal texts, so nothing is sent until all three have been filled.
                if("请选择出发时间".equals(date.getText().toString())||"终点".equals(end.getText().toString())||"请选择出发地".equals(begin.getText().toString())){
                        Toast.makeText(getApplicationContext(),"请完善行程信息",Toast.LENGTH_SHORT).show();
                }else {
                    if (TextUtils.equals(begin.getText().toString(), end.getText().toString()))
                        Toast.makeText(getApplicationContext(), "出发地和目的地不能相同", Toast.LENGTH_SHORT).show();
                    else {
                            // Both values are midnight timestamps, so a trip today passes and only
                            // a strictly earlier day is refused; e.g. today 20240305 against a
                            // chosen 20240304 is rejected.
                            if (dateCode<toDay) {
                                Toast.makeText(getApplicationContext(), "购票日期已过期", Toast.LENGTH_SHORT).show();
                            }else {
                                Intent intent = new Intent(BuyTicketActivity.this,ChooseTicketActivity.class);
                                intent.putExtra("begin",begin.getText().toString());
                                intent.putExtra("end",end.getText().toString());
                                intent.putExtra("date",date.getText().toString());
                                // The extra named today carries the chosen date's timestamp as
                                // decimal text, not the current date.
                                intent.putExtra("today",dateCode+"");
                                startActivity(intent);
                            }
                        }

                }
            }
        });

        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both address fields open the same chooser; only the request code decides which
                // field the result fills.
                startActivityForResult(new Intent(BuyTicketActivity.this, ChooseAddressActivity.class), BEGIN_REQUESTCODE);
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(BuyTicketActivity.this, ChooseAddressActivity.class), END_REQUESTCODE);
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fun();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        my_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyTicketActivity.this,MyTicketActivity.class));
            }
        });
    }

    private void init() {
        begin = (TextView) findViewById(R.id.begin);
        end = (TextView) findViewById(R.id.end);
        date = (TextView) findViewById(R.id.date);
        search = (Button) findViewById(R.id.search);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        right_number = (TextView) findViewById(R.id.right_number);
        my_ticket = (Button) findViewById(R.id.my_tickets);
        // The dialog stays up until MyLocationListener receives either a fix or a null result and
        // dismisses it.
        show = ProgressDialog.show(BuyTicketActivity.this, "定位中", null);
        initLocation();
        // Calendar.MONTH is zero-based, so March is stored as 2 in mMonth and every later use adds
        // 1.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(calendar.YEAR);
        mMonth = calendar.get(calendar.MONTH);
        mDay = calendar.get(calendar.DATE);

        back.setBackgroundResource(R.drawable.left_back);
        tv_title_logo.setText("长途车票");
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setTextColor(Color.parseColor("#333333"));
        right_number.setVisibility(View.INVISIBLE);
    }






    /**
     * Opens the date popup at the bottom of the screen, one third of the display tall, and dims
     * the activity window to 80% opacity; the dismiss listener restores full opacity whichever way
     * the popup closes.
     */
    public void fun() {
        View view = View.inflate(this, R.layout.wheel_date_picker, null);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height / 3);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);

        window.setFocusable(true);
        window.update();
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(date, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // getDataPick wires the wheels and buttons before the year label is filled below; the
        // scroll listener and confirm handler parse that label later, so it must hold a number by
        // then.
        getDataPick(view);

        year = (TextView) view.findViewById(R.id.wheel_year);
        year.setText(""+mYear);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Sets the month wheel to 1 to 12 and the day wheel to the current month's length, positions
     * both on today, and wires the year, cancel and confirm controls. A month scroll rebuilds the
     * day wheel, but changing the year does not, which is why the confirm handler clamps the day.
     */
    private void getDataPick(View view) {

        int year = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;
        month = (WheelView) view.findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        day = (WheelView) view.findViewById(R.id.day);
        initDay(mYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);
        // Wheel items are zero-based, so month 3 is item 2 and day 5 is item 4; the same +1 is
        // applied when reading them back.
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        TextView cancle = (TextView) view.findViewById(R.id.cancle_date);
        wheel_year = (TextView) view.findViewById(R.id.wheel_year);
        wheel_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpop((TextView) v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        TextView sure = (TextView) view.findViewById(R.id.sure_date);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Builds the two-digit month followed by 月, e.g. item 2 gives 03月.
                StringBuilder birthday = new StringBuilder().append((BuyTicketActivity.this.month.getCurrentItem() + 1) < 10 ? "0" + (BuyTicketActivity.this.month.getCurrentItem() + 1) : (BuyTicketActivity.this.month.getCurrentItem() + 1)).append("月");
                // Clamps a day past the end of the chosen month to its last day, e.g. 29 February
                // left on the wheel after the year label is switched to a year not divisible by 4
                // becomes 28; the last day is always two digits, so no padding is needed.
                if ((BuyTicketActivity.this.day.getCurrentItem() + 1) > getDay(Integer.parseInt(wheel_year.getText().toString()), BuyTicketActivity.this.month.getCurrentItem() + 1)) {
                    Log.d("mytag", (BuyTicketActivity.this.month.getCurrentItem() + 1) + "mon ;;;" + (BuyTicketActivity.this.day.getCurrentItem() + 1) + "day  ");
                    birthday.append(getDay(Integer.parseInt(wheel_year.getText().toString()), BuyTicketActivity.this.month.getCurrentItem() + 1)).append("日");
                } else {
                    Log.d("mytag", (BuyTicketActivity.this.month.getCurrentItem() + 1) + "mon " + (BuyTicketActivity.this.day.getCurrentItem() + 1) + "day  ");
                    birthday.append((BuyTicketActivity.this.day.getCurrentItem() + 1) < 10 ? "0" + (BuyTicketActivity.this.day.getCurrentItem() + 1) : (BuyTicketActivity.this.day.getCurrentItem() + 1)).append("日");
                }
                date.setText(BuyTicketActivity.this.wheel_year.getText().toString()+"年"+birthday.toString());
                // "MM月dd日" -> "MMdd"
                String substring =birthday.deleteCharAt(5).deleteCharAt(2).toString();
                String substring1 =wheel_year.getText().toString()+substring;
                // Rebuilds today's date as yyyyMMdd from the stored fields, padding month and day,
                // e.g. year 2024, mMonth 2, mDay 5 gives 20240305.
                final String  Day = ""+ mYear+ (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) +(mDay      < 10 ? ("0" + mDay) : mDay);

                SimpleDateFormat    simpleDateFormat    =   new   SimpleDateFormat("yyyyMMdd");
                try {
                    toDay = simpleDateFormat.parse(Day).getTime();
                    // On a parse failure only the stack trace is printed and both timestamps keep
                    // their previous values.
                    dateCode = simpleDateFormat.parse(substring1).getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        // After the month wheel stops, the day wheel is rebuilt for the year in the label and the
        // new month, e.g. month 2 of 2024 gives 29 items.
        public void onScrollingFinished(WheelView wheel) {
            Log.d("mytag", wheel.getCurrentItem() + "     wheel.getCurrentItem()");
            int n_month = month.getCurrentItem() + 1;
            initDay(Integer.parseInt(wheel_year.getText().toString()), n_month);
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        // The client is stopped whenever the activity leaves the screen, and nothing in this class
        // starts it again, so returning to the screen does not request a new fix.
        if(mLocationClient.isStarted()){
            mLocationClient.stop();
        }
    }
    private void initDay(int year, int month) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, 28 or 29 for month 2, and 30 for anything
     * else including out-of-range values. A year counts as leap here exactly when it is divisible
     * by 4, e.g. 2024 gives 29 and 2023 gives 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser closed without a result may return no Intent, so nothing changes then; the
        // address extra is only applied with RESULT_OK.
        if (data != null) {
            if(requestCode == BEGIN_REQUESTCODE&&resultCode==RESULT_OK) {
                begin.setText(data.getExtras().getString("address"));
            }
            if(requestCode == END_REQUESTCODE &&resultCode==RESULT_OK) {
                end.setText(data.getExtras().getString("address"));
            }

        }
    }

    /**
     * Shows a small popup with two rows, this year and next year; tapping one writes it into the
     * given year label and closes the popup. The day wheel is not rebuilt here, so a 29 February
     * selection is only corrected when the date is confirmed.
     */
    private void showpop(final TextView te) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setBackgroundColor(0xcccccc);
        text.setTextSize(dp2px(10));
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText("" + mYear);
        ll.addView(text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                te.setText("" + mYear);
                pop.dismiss();
            }
        });
        TextView text1 = new TextView(this);
        text1.setTextSize(dp2px(10));
        Log.i("mytag", dp2px(10) + "    dp2px(10)");
        text1.setGravity(Gravity.CENTER_HORIZONTAL);
        text1.setBackgroundColor(0xcccccc);
        text1.setText("" + (mYear + 1));
        ll.addView(text1);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                te.setText("" + (mYear + 1));
                pop.dismiss();
            }
        });
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int with = wm.getDefaultDisplay().getWidth();
        // The popup spans the full display width and is 80 dp tall, shown horizontally centered
        // with a 60 dp vertical offset in the window that holds my_ticket.
        pop = new PopupWindow(ll, with, dp2px(80));
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setOutsideTouchable(true);//当触摸不属于这个布局
        pop.setFocusable(true);
        pop.showAtLocation(my_ticket, Gravity.CENTER_HORIZONTAL, 0, dp2px(60));
    }

    /**
     * Converts density-independent pixels to whole pixels with the current display metrics,
     * truncating; e.g. at density 2.0, 10 dp gives 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * Requests a high-accuracy fix with address details so the listener can read the city name.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Fills the departure field from the located city with 市 and 区 removed, e.g. 上海市 becomes 上海,
     * but only while the field still holds its prompt text; every path closes the progress dialog.
     */
    private class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location == null){
                Log.d("mytag","自动定位失败");
                Toast.makeText(BuyTicketActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                show.dismiss();
            }else {
                if(location.getAddress().city !=null && TextUtils.equals(begin.getText().toString(),"请选择出发地")){
                    begin.setText(location.getAddress().city.replace("市","").replace("区",""));
                }else {
                    Toast.makeText(BuyTicketActivity.this, "获取定位数据失败", Toast.LENGTH_SHORT).show();
                }
                show.dismiss();
            }
        }
    }

}
