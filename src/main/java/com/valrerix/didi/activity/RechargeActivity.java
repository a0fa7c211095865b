/*
 * Lets the user pick or type a top-up amount and passes it on to SureRechargeActivity. initdata
 * fills list with five fixed amounts, and ReachAdapter draws them in a grid, highlighting the
 * selected one. A grid tap selects at most one entry and copies its number into the amount field.
 * The confirm button only checks that the field is not empty before sending its text on as the
 * money extra.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.RechargeBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends Activity {

    private GridView gridView;
    private EditText re_money;
    private ImageView back;
    private TextView tv_title_logo;
    private Button queren;
    /**
     * Each RechargeBean pairs a state (1 selected, 0 not) with a label such as ¥ 50; the adapter
     * and the tap handler both read this list.
     */
    private List<RechargeBean> list = new ArrayList<>();
    private ReachAdapter adapter = new ReachAdapter();
    /**
     * Gaining focus empties the amount field so a typed amount replaces a picked one; the grid
     * highlight is not reset here.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus)
                re_money.setText("");

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        gridView = (GridView) findViewById(R.id.recharge_grid);
        re_money = (EditText) findViewById(R.id.remoney);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        queren = (Button) findViewById(R.id.queren);
        init();
        initdata();
        onClick();
        re_money.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Returns true when any entry in list has state 1, meaning a fixed amount is selected, and
     * false otherwise, including for an empty list.
     */
    public boolean getState() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() == 1) {
                return true;

            }
        }
        return false;

    }

    private void onClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One pass both toggles the tapped entry and clears every other one, so at most
                // one entry has state 1 afterwards.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {

                        // Tapping the already selected entry deselects it and empties the field.
                        if (list.get(position).getState() == 1) {

                            list.get(position).setState(0);
                            re_money.setText("");
                            re_money.clearFocus();

                        } else {
                            list.get(position).setState(1);

                            // The label prefix is stripped so only the number goes into the field:
                            // ¥ 200 gives 200.
                            re_money.setText(list.get(position).getMoney().replace("¥ ", ""));
                            // Clearing focus means a later tap into the field counts as gaining
                            // focus, which empties it for typing.
                            re_money.clearFocus();
                        }

                    } else {
                        if (i != position) {
                            list.get(i).setState(0);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked; whatever text is in the field, picked or typed, is
                // passed on unchanged as the money extra.
                if (TextUtils.isEmpty(re_money.getText().toString()))
                    Toast.makeText(RechargeActivity.this, "请选择要充值的金额", Toast.LENGTH_SHORT).show();
                else {

                    Intent intent = new Intent(RechargeActivity.this, SureRechargeActivity.class);
                   intent.putExtra("money", re_money.getText().toString());
                    startActivity(intent);
                }

            }
        });

    }

    private void initdata() {
        RechargeBean bean1 = new RechargeBean(0, "¥ 50");
        RechargeBean bean2 = new RechargeBean(0, "¥ 100");
        RechargeBean bean3 = new RechargeBean(0, "¥ 200");
        RechargeBean bean4 = new RechargeBean(0, "¥ 500");
        RechargeBean bean5 = new RechargeBean(0, "¥ 1000");
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        // Notifying after adding makes the grid draw the five entries, all unselected.
        adapter.notifyDataSetChanged();
    }

    private void init() {
        gridView.setAdapter(adapter);
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("充值");
    }

    class ReachAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each cell is inflated fresh and styled from its entry's state: state 1 gets the
            // checked background and the first text color, and anything else gets the plain
            // background and the second color.
            View view = View.inflate(RechargeActivity.this, R.layout.rechargegrid_item, null);
            TextView grditemtx = (TextView) view.findViewById(R.id.grditemtx);
            grditemtx.setText(list.get(position).getMoney());
            if (list.get(position).getState() == 1) {
                grditemtx.setBackgroundResource(R.drawable.rechitemcheck);
                grditemtx.setTextColor(Color.parseColor("#e9ba3c"));
            } else {
                grditemtx.setBackgroundResource(R.drawable.rechitem);
                grditemtx.setTextColor(Color.parseColor("#989898"));
            }
            return view;

        }
    }

}
