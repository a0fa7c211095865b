/*
 * Hosts two tabs that swap a BuyFragment and a MaiFragment in the R.id.fl container and highlight
 * the active tab's text. The title comes from the "title" extra, and a "state" of 2 relabels the
 * tabs for car rental. init creates the fragment manager and shows the buy tab before onClick
 * attaches the tab listeners that use it.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerix.didi.R;
import com.valrerix.didi.fragment.BuyFragment;
import com.valrerix.didi.fragment.MaiFragment;

public class OldCarActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	/**
	 * Both fragments are created once with the activity and reused by every replace, so switching
	 * tabs shows the same instances again.
	 */
	private BuyFragment buyFragment = new BuyFragment();
	private MaiFragment maiFragment = new MaiFragment();
	private Intent intent;
	private ImageView back;
	private TextView tv_title_logo;
	private TextView buy;
	private TextView mai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_car);
		back = (ImageView) findViewById(R.id.back);
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		buy = (TextView) findViewById(R.id.buy);
		mai = (TextView) findViewById(R.id.mai);
		init();
		initdata();
		onClick();
	}

	private void onClick() {
		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The active tab's text uses #e9ba3c and the other tab's #333333; each tap swaps
				// both colors and replaces the container's fragment.
				buy.setTextColor(Color.parseColor("#e9ba3c"));
				mai.setTextColor(Color.parseColor("#333333"));
				fragmentManager.beginTransaction().replace(R.id.fl, buyFragment).commit();
			}
		});
		mai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buy.setTextColor(Color.parseColor("#333333"));
				mai.setTextColor(Color.parseColor("#e9ba3c"));
				fragmentManager.beginTransaction().replace(R.id.fl, maiFragment).commit();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void initdata() {

	}

	private void init() {
		intent = getIntent();
		tv_title_logo.setText(intent.getStringExtra("title"));
		tv_title_logo.setVisibility(View.VISIBLE);
		tv_title_logo.setTextColor(Color.parseColor("#333333"));
		// state为2时是租车页面
		if (intent.getIntExtra("state", 0) == 2) {
			buy.setText("我要租车");
			mai.setText("商家展示");
		}
		// Must be set before onClick runs, since the tab listeners call fragmentManager directly.
		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.fl, buyFragment).commit();
		back.setBackgroundResource(R.drawable.left_back);
	}

}
