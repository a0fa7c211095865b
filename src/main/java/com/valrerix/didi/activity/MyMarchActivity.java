/*
 * Shows the signed-in user's trips as a paged list that grows as the user scrolls. onCreate sets
 * the title, attaches the adapter and scroll listener, wires the clicks, then calls send(1) for
 * the first page. Each successful response appends its rows to list2 and takes currentPage and
 * totalPage from the server. The adapter draws rows from list2 and the item click reads the same
 * list, so a list position and its order always match. A touch that ends at the bottom of the
 * ScrollView raises currentPage and requests the next page; a failed request lowers it again.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.OldOrderBean;
import com.valrerix.didi.commont.GlobalUrl;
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
import java.util.List;

/**
 * 我的行程主页面
 */

public class MyMarchActivity extends Activity {

	/**
	 * 订单返回状态
	 */
	public static final int SCHEDULE_STATUS_CANCEL = 0;

	public static final int SCHEDULE_STATUS_CONFIRM = 1;

	public static final int SCHEDULE_STATUS_WAIT = 2;

	public static final int SCHEDULE_STATUS_DIRVING = 3;

	public static final int SCHEDULE_STATUS_ARRIVING = 4;

	public static final int SCHEDULE_STATUS_PAY = 5;

	public static final int SCHEDULE_STATUS_OVER = 6;

	private MyListView mListView;

	private ImageView back;

	private TextView tv_title_logo;

	private MyMarchAdapter adapter = new MyMarchAdapter();

	/**
	 * 当前页数
	 */
	private int currentPage = 1;

	/**
	 * 总页数
	 */
	private int totalPage = -1;

	private ScrollView scroll;

	/**
	 * Holds one response's rows only while they are copied into list2, then is set back to null.
	 */
	private List<OldOrderBean.DataBean> list;

	private OldOrderBean bean = new OldOrderBean();

	private final String TAG = "MyMarchActivity";

	/**
	 * Every page loaded so far, in arrival order; it is appended to and never cleared, so the list
	 * keeps earlier pages.
	 */
	private List<OldOrderBean.DataBean> list2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_march);
		mListView = (MyListView) findViewById(R.id.mymarch_list);
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		back = (ImageView) findViewById(R.id.back);
		scroll = (ScrollView) findViewById(R.id.scroll);
		list2 = new ArrayList<>();
		init();
		initdata();
		onClick();
		// Loads page 1 with loadType 1; scroll-triggered loads use 0.
		send(1);
	}

	private void onClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position indexes list2 directly, the same list the adapter draws from.
				OldOrderBean.DataBean dataBean = list2.get(arg2);
				// Type 3 always opens the ticket screen by ticketId, whatever the status. Other
				// types open a screen only for statuses 0, 5 and 6, so a tap on a status 1 to 4
				// row does nothing.
				if (dataBean.getType() == 3) {
					// 车票信息
					Intent intent = new Intent(MyMarchActivity.this, MyTicketActivity.class);
					intent.putExtra("id", "" + dataBean.getTicketId());
					startActivity(intent);
				} else {
					// 其他订单信息
					if (dataBean.getStatus() == SCHEDULE_STATUS_CANCEL) {
						// 行程取消
						Intent intent = new Intent(MyMarchActivity.this,
								CancelOrderActivity.class);
						intent.putExtra("id", "" + dataBean.getId());
						startActivity(intent);
					}
					if (dataBean.getStatus() == SCHEDULE_STATUS_PAY) {
						// 待评价
						Intent intent = new Intent(MyMarchActivity.this, OrderDataActivity.class);
						intent.putExtra("status", 0);
						// The driver id goes in "id" and the order id in "orderid"; the only
						// difference from the status 6 branch below is "status" 0 instead of 1.
						intent.putExtra("id", dataBean.getDriverId());
						intent.putExtra("orderid", "" + dataBean.getId());
						intent.putExtra("type", dataBean.getType());
						startActivity(intent);
					}
					if (dataBean.getStatus() == SCHEDULE_STATUS_OVER) {
						// 已完成
						Intent intent = new Intent(MyMarchActivity.this, OrderDataActivity.class);
						intent.putExtra("status", 1);
						intent.putExtra("id", dataBean.getDriverId());
						intent.putExtra("orderid", "" + dataBean.getId());
						intent.putExtra("type", dataBean.getType());
						startActivity(intent);
					}
				}
			}
		});

	}

	private void initdata() {
		mListView.setAdapter(adapter);
		scroll.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// 每次手势只翻一页，拖动中的多个事件不再各自请求下一页
				if (event.getAction() == MotionEvent.ACTION_UP && v.getScrollY() + v.getHeight() == scroll.getChildAt(0)
						.getMeasuredHeight()) {
					// totalPage starts at -1, so before the first response this never matches and
					// a page is requested. Example: currentPage 2 and totalPage 3 gives page 3; at
					// the next bottom touch 3 == 3 shows the toast.
					if (totalPage == currentPage) {
						Toast.makeText(MyMarchActivity.this, "没有更多了",
								Toast.LENGTH_SHORT).show();
					} else {
						++currentPage;
						send(0);
					}
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
	}

	private void init() {
		tv_title_logo.setText("我的行程");
		tv_title_logo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 不同的方法加载数据
	 * 
	 * @param loadType
	 */
	public void send(final int loadType) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Posts the stored user id, the current page number and a fixed page size of 10.
		requestParams.addBodyParameter("userId", "" + SpfUtil.getId());
		requestParams.addBodyParameter("currentPage", "" + currentPage);
		requestParams.addBodyParameter("pageSize", "10");
		Log.i(TAG, "userId:" + SpfUtil.getId() + "| currentPage:" + currentPage);
		httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userFindSchedulesByStatus,
				requestParams, new RequestCallBack<String>() {

					// Created in onStart and dismissed in both onFailure and onSuccess.
					private ProgressDialog show;

					// Lowering the page undoes the increment made by the scroll listener, so the
					// next bottom touch asks for the same page again.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 请求失败，页码回退
						--currentPage;
						show.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						bean = ParesData2Obj.json2Obj(arg0.result, OldOrderBean.class);
						if (loadType == 1) {// 第一次加载数据
						}
						list = new ArrayList<OldOrderBean.DataBean>();
						list.addAll(bean.getData());
						// Appends the new page to list2 instead of replacing it.
						for (int i = 0; i < list.size(); i++) {
							OldOrderBean.DataBean dataBean = list.get(i);
							list2.add(dataBean);
						}
						// The server's page numbers replace the local ones, so the bottom check
						// compares against what the server reports.
						currentPage = bean.getCurrentPage();
						totalPage = bean.getTotalPage();
						adapter.notifyDataSetChanged();
						list = null;
						show.dismiss();
					}

					@Override
					public void onStart() {
						show = ProgressDialog.show(MyMarchActivity.this, "正在加载更多数据", null);
					}
				});
	}

	/**
	 * 适配器
	 */
	class MyMarchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per accumulated trip across all loaded pages.
			return list2.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			OldOrderBean.DataBean dataBean = list2.get(arg0);
			// A new row is inflated on every call, so each row starts from the layout's default
			// visibility.
			View view = View.inflate(MyMarchActivity.this, R.layout.mymarch_item, null);
			TextView item_state = (TextView) view.findViewById(R.id.item_state);
			TextView chepiao = (TextView) view.findViewById(R.id.chepiao);
			ImageView item_data = (ImageView) view.findViewById(R.id.item_data);
			TextView begin = (TextView) view.findViewById(R.id.begin);
			TextView end = (TextView) view.findViewById(R.id.end);
			TextView time = (TextView) view.findViewById(R.id.time);

			if (dataBean != null) {

				// Statuses without a case here keep the label text from the layout.
				switch (dataBean.getStatus()) {
				case SCHEDULE_STATUS_CANCEL:
					item_state.setText("已取消");
					break;
				case SCHEDULE_STATUS_PAY:
					item_state.setText("待评价");
					break;
				case SCHEDULE_STATUS_OVER:
					item_state.setText("已完成");
				}

				if (dataBean.getType() == 3) {
					// Ticket rows hide the status label and show the ticket label and image
					// instead.
					item_state.setVisibility(View.GONE);
					chepiao.setVisibility(View.VISIBLE);
					item_data.setVisibility(View.VISIBLE);
				}

				if (dataBean.getStartDate() != null) {
					// Reads fixed character positions of a "yyyy-MM-dd HH:mm" shaped value: 5–6
					// month, 8–9 day, 11–12 hour, 14–15 minute. A string shorter than 16
					// characters throws StringIndexOutOfBoundsException.
					char month1 = list2.get(arg0).getStartDate().charAt(5);// 月
					String month3 = String.valueOf(month1);
					char month2 = list2.get(arg0).getStartDate().charAt(6);
					String month4 = String.valueOf(month2);
					char date1 = list2.get(arg0).getStartDate().charAt(8);
					char date2 = list2.get(arg0).getStartDate().charAt(9);
					char hour = list2.get(arg0).getStartDate().charAt(11);
					char hour2 = list2.get(arg0).getStartDate().charAt(12);
					char minute = list2.get(arg0).getStartDate().charAt(14);
					char minute2 = list2.get(arg0).getStartDate().charAt(15);

					begin.setText(list2.get(arg0).getStartPlace());
					end.setText(list2.get(arg0).getEndPlace());
					// Produces text of the form "MM月dd日    HH:mm" with the zero padding kept from
					// the source.
					time.setText(month3 + month4 + "月" + date1 + date2 + "日" + "    " + hour + hour2
							+ ":" + minute + minute2);
				}
			}
			return view;
		}
	}
}
