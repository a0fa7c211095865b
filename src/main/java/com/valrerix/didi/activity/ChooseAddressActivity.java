/*
 * Lets the user pick a start city from a list fetched over HTTP and hands the choice back to the
 * activity that started it. onCreate binds the views, styles the title, fills the A–Z index column
 * and sends a GET request. The response is split into names in list_content, and putContentData
 * turns them into the shared list ll, grouped under letter header rows. The address adapter reads
 * that same ll object, so the search watcher and both click handlers work by rewriting or reading
 * ll and then notifying adapt.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.bean.AddressPinyinBean;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.PinyinStringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ChooseAddressActivity extends Activity {

	private TextView tv_title_logo;
	private ImageView back;
	private RelativeLayout rl_include_title;
	/**
	 * Index letters 'A' to 'Z', filled by putScrollData; a position in this list equals the
	 * position tapped in lv_address_scroll.
	 */
	private List<Character> list_scroll=null;
	private ArrayList<String> list_content=null;
	private List<AddressPinyinBean> beans=null;
	private AddressPinyinBean bean=null;
	private Intent intent=null;
	private ListViewAdapter adapt=null;
	private ListView lv_address_content=null;
	private ListView lv_address_scroll=null;
	private Scroll_listAdapter character_adapter=null;
	private EditText search;
	private ProgressDialog show;
	/**
	 * Distinct pinyin strings of all names, kept in TreeSet sort order, which fixes the order of
	 * sections and entries in ll.
	 */
	private TreeSet<String> treeSet=null;
	private TreeSet<String> treeSet1=new TreeSet<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
	
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		back = (ImageView) findViewById(R.id.back);
		rl_include_title = (RelativeLayout) findViewById(R.id.rl_include_title);
		lv_address_content = (ListView) findViewById(R.id.address_content);
		lv_address_scroll = (ListView) findViewById(R.id.address_scroll);
		search = (EditText) findViewById(R.id.address_search);
		init();
		putScrollData();
		send();
		onClick();

	}

	private void onClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChooseAddressActivity.this.finish();
			}
		});
		search.addTextChangedListener(watcher);
		lv_address_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the 未查到对应结果 row alone has no pinyin and is no address
				if (ll.get(position).getAddressPinyin() == null) {
					return;
				}
				// The Intent comes from getIntent() in init, so the chosen name goes back to the
				// caller under "address" on the very Intent it sent, with RESULT_OK.
				intent.putExtra("address", ll.get(position).getAddressName());
				setResult(RESULT_OK, intent);
				ChooseAddressActivity.this.finish();
			}
		});
		lv_address_scroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int xx=0;
				flag=false;
				// look for the first section at or after the tapped letter
				for (int i = position; i < list_scroll.size(); i++) {
					
					// Example: tapping "C" when ll has sections B and D only finds no C, then
					// finds D and selects its header row; if no section lay at or after the tapped
					// letter, the backward loop below would pick B.
					for (int j = 0; j < ll.size(); j++) {
						// Only the first character is compared (xx stays 0), against a Character
						// unboxed from list_scroll. Header rows carry their section's pinyin and
						// come first in ll, so a letter's header row is the first match.
						if (ll.get(j).getAddressPinyin() != null && ll.get(j).getAddressPinyin().charAt(xx)==list_scroll.get(i)) {
							lv_address_content.setSelection(j);
							Log.d("myatg", list_scroll.get(i)+"   SSSSSSS   "+ll.get(j).getAddressPinyin().charAt(xx));
							flag=true;
							return;
						}
					}
				}
				
				// otherwise fall back to the nearest section before it
				if (flag==false) {
					// Reached only when no section exists at or after the tapped letter; starts
					// again at the tapped position and walks back towards 'A'.
					for (int i = position; i >=0 ; i--) {
						for (int j = 0; j < ll.size(); j++) {
							if (ll.get(j).getAddressPinyin() != null && ll.get(j).getAddressPinyin().charAt(xx)==list_scroll.get(i)) {
								Log.d("myatg", list_scroll.get(i)+"   SSSSSSSSSSSS");
								lv_address_content.setSelection(j);
								return;
							}
						}
					}
				}

			}
		});
	}
	/**
	 * Rows the address list shows: letter headers followed by their entries when browsing, a flat
	 * list of matches when searching. adapt holds this very list object, so it is only cleared and
	 * refilled, never replaced.
	 */
	List<AddressPinyinBean> ll=new ArrayList<AddressPinyinBean>();
	/**
	 * Builds the grouped list from list_content and sets a new adapter on it; list_content must
	 * already be filled by getData, which both network callbacks do first. The search watcher uses
	 * adapt, which exists only once this has run.
	 */
	public void putContentData(){//传数据
		if(beans==null){
			beans=new ArrayList<AddressPinyinBean>();
		}
		if (treeSet==null) {
			treeSet=new TreeSet<String>();
		}
		beans.clear();
		treeSet1.clear();
		for (int i = 0; i < list_content.size(); i++) {
			
			bean=new AddressPinyinBean();
			bean.setAddressName(list_content.get(i));
			bean.setAddressPinyin(PinyinStringUtil.getPinYinHeadChar(list_content.get(i)));
			beans.add(bean);
			treeSet.add(PinyinStringUtil.getPinYinHeadChar(list_content.get(i)));
			treeSet1.add(PinyinStringUtil.getHeadChar(list_content.get(i)));
		
		}
		ll.clear();
		char pp=' ';
		// group entries by pinyin, inserting a "SSS" header row whenever the first letter changes
		for( String ss: treeSet ){
				// A header row, named "SSS" and carrying this pinyin string, is added only when
				// the first letter changes. Example: sorted pinyin "BD", "BJ", "CD" give header B,
				// entries of BD, entries of BJ, header C, entries of CD.
				if (pp==' '||pp!= ss.charAt(0)) {
					pp=ss.charAt(0);
					ll.add(new AddressPinyinBean("SSS", ss));
					}
				// Every bean whose pinyin equals this string joins the group in list_content
				// order, so names with the same pinyin stay together; the work grows with distinct
				// pinyin times names.
				for (int i = 0; i <beans.size(); i++) {

					if (ss.equals(beans.get(i).getAddressPinyin())) {
						ll.add(beans.get(i));
						}

					}
				}

		Log.d("mytag", beans.size()+"       beans.size()");
		Log.d("mytag", treeSet.size()+"       treeSet.size()");
		Log.d("mytag", ll.size()+"       ll.size()");
		adapt=new ListViewAdapter(ll);
		lv_address_content.setAdapter(adapt);
		adapt.notifyDataSetChanged();
	
	}
	
	/**
	 * Switches mode on each edit: an emptied box rebuilds the grouped list, any other text filters
	 * the names.
	 */
	private TextWatcher watcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s.toString())) {
				putContentData();
			}else {
				ll.clear();
				adapt.notifyDataSetChanged();
				String str=search.getText().toString();
				for (int i = 0; i < list_content.size(); i++) {
					// Matching is String.contains on the raw city name, not its pinyin; matches
					// keep list_content order and get no header rows.
					if (list_content.get(i).contains(str)) {
						ll.add(new AddressPinyinBean(list_content.get(i), PinyinStringUtil.getPinYinHeadChar(list_content.get(i))));
					}
				}
				if(ll.size()!=0){
					adapt.notifyDataSetChanged();
				}else {
					// With no match a single row with null pinyin is shown; the item-click handler
					// and the index search both skip rows whose pinyin is null.
					ll.add(new AddressPinyinBean("未查到对应结果", null));
				adapt.notifyDataSetChanged();
				}
			}
			
		}
		
	};
	/**
	 * Replaces list_content with the split response items, removing every double-quote so JSON
	 * string items become bare names.
	 */
	private void getData(String[] str) {//获取数据
		if (list_content==null) {
			list_content=new ArrayList<String>();
		}
		list_content.clear();
		for (int i = 0; i < str.length; i++) {
			list_content.add(str[i].replace("\"", "").replace("\"", ""));
		
		}
	}
	private boolean flag;
	private void init() {
		intent=getIntent();

		rl_include_title.setBackgroundColor(Color.parseColor("#e9ba3c"));
		tv_title_logo.setVisibility(View.VISIBLE);
		tv_title_logo.setText("路线选择");
		tv_title_logo.setTextColor(Color.parseColor("#ffffff"));
	
		
	}
	/**
	 * Fills the index with the 26 letters 'A'..'Z'; the adapter is created and set only on the
	 * first call.
	 */
	public void putScrollData(){//填充右侧字母列表
		list_scroll=new ArrayList<Character>();
		for (char i = 'A'; i <= 'Z'; i++) {
			list_scroll.add(i);
		}
		
			if (character_adapter==null) {
				character_adapter=new Scroll_listAdapter();
				lv_address_scroll.setAdapter(character_adapter);
			}else {
				character_adapter.notifyDataSetChanged();
			}
		}

	/**
	 * Requests the city list with GET; onStart shows a progress dialog that each outcome dismisses
	 * after the list has been rebuilt.
	 */
	public void send() {
		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpRequest.HttpMethod.GET,
				GlobalUrl.userGetStartCity, new RequestCallBack<String>() {
				
					@Override
					public void onStart() {
						super.onStart();
						show = ProgressDialog.show(ChooseAddressActivity.this,
								"数据获取中", null);

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println(arg1);
						Toast.makeText(ChooseAddressActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
						// an empty city list, so that a search still has a list to answer in
						getData(new String[0]);
						putContentData();
						show.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						System.out.println("选择路线返回数据" + arg0.result);
						Log.d("mytag", arg0.result);
						String str=arg0.result;
						// Treats the body as a flat JSON string array: ["X","Y"] loses its
						// brackets, splits on commas into "X" and "Y" still in quotes, and getData
						// strips the quotes.
						str= str.replace("[", "").replace("]", "");
						String[] strings=str.split(",");
						getData(strings);
						putContentData();
						show.dismiss();
					}

				});

	}

	/**
	 * Draws each row of ll as a fresh TextView, not reusing convertView; a row named "SSS" becomes
	 * a section header showing the first letter of its pinyin, any other row an address.
	 */
	class ListViewAdapter extends BaseAdapter {
		List<AddressPinyinBean> ll;
		public ListViewAdapter(List<AddressPinyinBean> ll) {
			this.ll = ll;
		}

		@Override
		public int getCount() {
			return ll.size();
		}

		@Override
		public Object getItem(int position) {
			return ll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				
				TextView tv=new TextView(ChooseAddressActivity.this);
				tv.setTextColor(Color.BLACK);
			if (ll.get(position).getAddressName().equals("SSS")) {
				tv.setTextSize(14.0f);
				tv.setPadding(20, 5, 25, 5);
				tv.setBackgroundColor(Color.argb(0x88, 0xe9, 0xba, 0x3b));
				tv.setText(ll.get(position).getAddressPinyin().charAt(0)+"");	
				// A clickable row view takes the touch itself, so header rows do not reach the
				// list's item-click handler, while address rows stay non-clickable so they do.
				tv.setClickable(true);
			}else {
				tv.setTextSize(25.0f);
				tv.setPadding(50, 15, 25, 15);
				tv.setBackgroundColor(Color.WHITE);
				tv.setText(ll.get(position).getAddressName());
				tv.setClickable(false);
			
				
			} 
			return tv;
		}
		
	}
	/**
	 * Serves the letter index from list_scroll, inflating textview_layout anew for each row.
	 */
	class Scroll_listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_scroll.size();
		}

		@Override
		public Object getItem(int position) {
			return list_scroll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(ChooseAddressActivity.this).inflate(R.layout.textview_layout, null);
			TextView tt=(TextView) view.findViewById(R.id.mytext);
			
			tt.setText(""+list_scroll.get(position));
			return view;
		}
		
	}

}
