/*
 * Lists the coaches between two places on one day and buys one seat on the coach the user picks.
 * The start place, end place, display date and a millisecond "today" value arrive as extras. init
 * formats "today" into a yyyy-MM-dd startDate, and initdata posts it with the two places to the
 * ticket query. The reply fills the shared list that TicketAdapter draws. Tapping a row opens a
 * confirm dialog, and confirming posts the purchase; a successful reply opens MyTicketActivity and
 * closes this screen.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.TicketDataBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择车次并购票
 */
public class ChooseTicketActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private TextView ticket_date;
    private ListView ticket_list;
    /**
     * begin and end are shown in the title and sent as query fields, date is only displayed, and
     * startDate is the formatted day sent to the server.
     */
    private String begin, end, date, startDate;
    /**
     * Backing list for TicketAdapter; search refills it in place, so the adapter keeps the same
     * reference.
     */
    private List<TicketDataBean.DataBean> list = new ArrayList<TicketDataBean.DataBean>();
    private TicketAdapter adapter = new TicketAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ticket);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        ticket_date = (TextView) findViewById(R.id.ticket_date);
        ticket_list = (ListView) findViewById(R.id.ticket_list);
        init();
        initdata();
        onClick();
    }

    private void init() {
        Intent intent = getIntent();
        begin = intent.getStringExtra("begin");
        end = intent.getStringExtra("end");
        date = intent.getStringExtra("date");
        // "today" 是所选日期的毫秒数
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(intent.getStringExtra("today"))));
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText(begin + "—" + end);
        ticket_date.setText(date);
        ticket_list.setAdapter(adapter);
    }

    private void initdata() {
        search();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ticket_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because the adapter draws its rows from the same
                // list in the same order.
                final TicketDataBean.DataBean bean = list.get(position);
                new AlertDialog.Builder(ChooseTicketActivity.this)
                        .setTitle("确认购票")
                        .setMessage(date + " " + getTime(bean.getStartDate()) + " " + begin + "—" + end + "\n票价：￥ " + bean.getTotalMoney())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The seat is bought only after the user confirms; the cancel
                                // button just closes the dialog.
                                pay(bean);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    // "2026-12-20T08:30:00" -> "08:30"
    private String getTime(String time) {
        // An input shorter than 16 characters, such as a bare date, cannot hold the hh:mm part at
        // indexes 11 to 15, so a slash is shown instead.
        if (TextUtils.isEmpty(time) || time.length() < 16) {
            return "/";
        }
        return time.substring(11, 16);
    }

    public void search() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("startPlace", begin);
        params.addBodyParameter("endPlace", end);
        params.addBodyParameter("startDate", startDate);
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetTicketInfo, params, new RequestCallBack<String>() {
            // Each request keeps its own dialog: onStart creates it before either outcome callback
            // dismisses it.
            private ProgressDialog show;

            @Override
            public void onStart() {
                show = ProgressDialog.show(ChooseTicketActivity.this, "查询中", null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Toast.makeText(ChooseTicketActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                TicketDataBean ticketDataBean = ParesData2Obj.json2Obj(responseInfo.result, TicketDataBean.class);
                // Clearing first stops a repeated search from stacking old rows. An unparsable
                // reply or null data leaves the list empty, and the toast below then reports that
                // there are no coaches.
                list.clear();
                if (ticketDataBean != null && ticketDataBean.getData() != null) {
                    list.addAll(ticketDataBean.getData());
                }
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    Toast.makeText(ChooseTicketActivity.this, "当天没有车次", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void pay(TicketDataBean.DataBean bean) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + SpfUtil.getId());
        params.addBodyParameter("ticketId", "" + bean.getId());
        // Every purchase asks for one seat.
        params.addBodyParameter("peopleNum", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userPayTicket, params, new RequestCallBack<String>() {
            private ProgressDialog show;

            @Override
            public void onStart() {
                show = ProgressDialog.show(ChooseTicketActivity.this, "购票中", null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show.dismiss();
                Toast.makeText(ChooseTicketActivity.this, "购票失败，请检查网络重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                show.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The server's message is shown whether or not the purchase succeeded. If
                    // message is missing, JSONException skips everything that follows; if only
                    // success is missing, the toast shows but the screen does not move on.
                    Toast.makeText(ChooseTicketActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    if ("true".equals(jsonObject.getString("success"))) {
                        startActivity(new Intent(ChooseTicketActivity.this, MyTicketActivity.class));
                        // finish removes this screen, so pressing back from the ticket list does
                        // not return to the purchase screen.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws each DataBean as one row with departure time, price and remaining seats; the item id
     * is just the position.
     */
    class TicketAdapter extends BaseAdapter {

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
            View view = View.inflate(ChooseTicketActivity.this, R.layout.choose_ticket_item, null);
            TextView time = (TextView) view.findViewById(R.id.ticket_time);
            TextView price = (TextView) view.findViewById(R.id.ticket_price);
            TextView num = (TextView) view.findViewById(R.id.ticket_num);
            TicketDataBean.DataBean bean = list.get(position);
            // getTime cuts the start timestamp down to hh:mm, or gives a slash when the timestamp
            // is too short.
            time.setText(getTime(bean.getStartDate()) + "发车");
            price.setText("￥ " + bean.getTotalMoney());
            num.setText("余票 " + bean.getPeopleNum() + " 张");
            return view;
        }
    }
}
