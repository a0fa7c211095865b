/*
 * Shows the signed-in user's saved addresses in a swipeable list, reloads them from the server
 * every time the screen resumes, and either hands a tapped address back to the caller or opens
 * NewAddressActivity for it. onCreate binds the views, then init reads the "line" extra and sets
 * up a swipe menu whose one button deletes an entry, and onClick wires the taps. send() posts the
 * user id, parses the reply into AddressBean, replaces list and sets a fresh Aadapter. The adapter
 * and all click handlers read the shared list field by position. A delete posts the entry's id and
 * then calls send() again, so the list refreshes after each removal.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valrerix.didi.R;
import com.valrerix.didi.bean.AddressBean;
import com.valrerix.didi.util.ParesData2Obj;
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends Activity {

    private TextView tv_title_logo;
    private ImageView back;
    private LinearLayout tianjiadizhi;
    private SwipeMenuListView adressttlist;
    /**
     * Mode flag read from the "line" extra: 999 makes a tap return the address to the caller, and
     * any other value, including the -1 default, makes a tap open the editor.
     */
    private int line;
    private Aadapter aadapter=new Aadapter();
    private TextView aluserrname;
    private AddressBean addressBean=new AddressBean();
    /**
     * Backing data for the adapter and every click handler, indexed by list position. Each load
     * assigns a new list rather than filling this one, which is why the adapter reads the field
     * and not a stored copy.
     */
    private List<AddressBean.DataBean> list = new ArrayList<>();
    private LinearLayout dizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        tv_title_logo= (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);
        tianjiadizhi= (LinearLayout) findViewById(R.id.tianjiadizhi);
        adressttlist= (SwipeMenuListView) findViewById(R.id.adressttlist);
        init();
        initdata();
        onClick();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adressttlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picker mode: the tapped address goes back under "address" with result code 3,
                // and the screen closes so the caller receives it.
                if(line==999){
                    String address = list.get(position).getAddress();
                    Intent intent=new Intent();
                    intent.putExtra("address",address);
                    setResult(3,intent);
                    finish();
                }else{
                    // Edit mode passes both the address text and its id, so the editor can tell
                    // which stored entry it is changing.
                    String address = list.get(position).getAddress();
                    Intent intent=new Intent(AddressActivity.this,NewAddressActivity.class);
                    intent.putExtra("address",address);
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }

            }
        });
        tianjiadizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed here, so the editor opens empty. The new entry shows up
                // when onResume reloads the list.
                startActivity(new Intent(AddressActivity.this,NewAddressActivity.class));
            }
        });

    }

    private void initdata() {

    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("地址管理");
        // Read once at creation. A caller that sends no extra gets -1, which selects edit mode.
        line = getIntent().getIntExtra("line", -1);
        // Only deleteItem is added to the menu, so every row shows a single button, and it is
        // index 0 in the menu click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("Open");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        adressttlist.setMenuCreator(creator);
        // listener item click event
        adressttlist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Index 0 is the delete button. Any other index is ignored.
                switch (index) {
                    case 0:
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        // The id is taken from list at the swiped row's position, so list must
                        // still match what the adapter is showing.
                        params.addBodyParameter("id",""+list.get(position).getId());
                        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:8089/userDeleteAddress", params, new RequestCallBack<String>() {
                            private ProgressDialog show;

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                show.dismiss();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                // A successful delete reloads the whole list through send(), which
                                // opens and closes its own progress dialog.
                                send();
                                show.dismiss();
                            }

                            @Override
                            public void onStart() {
                                // onStart runs before the request is sent, so the dialog exists by
                                // the time either outcome callback dismisses it.
                                show = ProgressDialog.show(AddressActivity.this, "删除中", null);
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });

        // set SwipeListener
        adressttlist.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // item long click
        adressttlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Toast.makeText(getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from NewAddressActivity, so changes made
        // there show without any extra signalling.
        send();
    }

    private int dp2px(int dp) {
        // Converts using the device density, truncating the result. For example, 90 dp at density
        // 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());

    }


    public void send() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The user id kept by SpfUtil, sent as a string, picks whose addresses the server returns.
        params.addBodyParameter("userId",""+ SpfUtil.getId());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:8089/userSelectAllAddress", params, new RequestCallBack<String>() {

            private ProgressDialog show;

            @Override
            public void onFailure(HttpException error, String msg) {

                show.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                addressBean=new AddressBean();
                // Replaces the placeholder bean assigned on the line above with the parsed
                // response.
                addressBean = ParesData2Obj.json2Obj(responseInfo.result, AddressBean.class);
                // A new list is filled with the parsed entries, and a new adapter is set on the
                // view, so the rows are rebuilt from this result.
                list=new ArrayList<>();
                list.addAll(addressBean.getData());

                aadapter=new Aadapter();
                adressttlist.setAdapter(aadapter);

                show.dismiss();

            }

            @Override
            public void onStart() {

                show = ProgressDialog.show(AddressActivity.this, "请求中", null);

            }
        });
    }
    /**
     * Adapter over the outer list field. getItem and getItemId return fixed values, so the click
     * handlers look entries up in list by position.
     */
    class Aadapter extends BaseAdapter{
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

            // A new row is inflated on every call, and convertView is not reused. Each row shows
            // only the address text.
            View view = View.inflate(AddressActivity.this, R.layout.adresslist_tem, null);

            TextView aluserrname= (TextView) view.findViewById(R.id.aluserrname);

            AddressBean.DataBean dataBean = list.get(position);

            aluserrname.setText(dataBean.getAddress());

            return view;
        }
    }
}
