/*
 * Builds the passenger home screen: a title bar, an image banner, service buttons that open other
 * screens, and a side drawer with the user's avatar, nickname, masked phone number and a six-entry
 * menu. onCreate binds every view and then runs init, initData and onClick in that order. It then
 * POSTs the saved user id to fetch the profile and version info. On success the profile JSON is
 * cached under "userInfo", init runs again to redraw the drawer header from it, and isNeedUpdata
 * compares the server version with the built-in one to decide whether to show an optional or a
 * forced update dialog.
 */
package com.valrerix.didi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valrerix.didi.R;
import com.valrerix.didi.WuLiuActivity;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ACache;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.util.ScrollViewUtility;
import com.valrerix.didi.util.SpfUtil;
import com.valrerix.didi.util.SystemBar;
import com.valrerix.didi.util.UpdateAPP;
import com.valrerix.didi.view.CircleImageView;
import com.valrerix.didi.view.ImageCycleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity
{
	private ImageView my, oldcar, chengxiang, citytocity,zuling,wuliu;
	private DrawerLayout mDrawerLayout;
	private ImageCycleView mAdView;
	/**
	 * Drawer menu labels; the drawer click switch in onClick and DraAdapter's icon switch both use
	 * these indices, so reordering the array means changing both switches as well.
	 */
	private String[] listdata = { "我的行程", "我的钱包", "支付信息", "地址管理", "推荐码",
			"设置" };
	private ListView drListView;
	/**
	 * Passed unchanged to ImageCycleView.setImageResources in initData; nothing in this class
	 * changes it from 0.
	 */
	public int stype = 0;
	private RelativeLayout rl_include_title;
	private TextView tv_title_logo;
	private ImageView buyticket, daijia;
	private LinearLayout geren;
	private CircleImageView titleImgae;
	private TextView nickNama, phone;
	private ImageView right_image;
	private TextView right_number;// 推送消息条数
	/**
	 * Assigned only after the first init() call, which uses its own local ACache; the request
	 * callback uses this field to store the fetched profile.
	 */
	private ACache aCache;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
		my = (ImageView) findViewById(R.id.back);
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		drListView = (ListView) findViewById(R.id.drlist);
		rl_include_title = (RelativeLayout)
				findViewById(R.id.rl_include_title);
		tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
		geren = (LinearLayout) findViewById(R.id.geren);
		buyticket = (ImageView) findViewById(R.id.buyticket);

		oldcar = (ImageView) findViewById(R.id.oldcar);

		zuling = (ImageView) findViewById(R.id.zuling);

		daijia = (ImageView) findViewById(R.id.daijia);
		citytocity = (ImageView) findViewById(R.id.citytocity);
		chengxiang = (ImageView) findViewById(R.id.chengxiang);
		wuliu = (ImageView) findViewById(R.id.wuliu);

		titleImgae = (CircleImageView) findViewById(R.id.titleImge);
		nickNama = (TextView) findViewById(R.id.nickName);

		phone = (TextView) findViewById(R.id.phone);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_number = (TextView) findViewById(R.id.right_number);
        // The message count badge starts hidden, and nothing in this class shows it again.
        right_number.setVisibility(View.GONE);
		// The views must be bound before these calls: init fills the drawer header from the
		// previous run's cached profile, initData loads the banner and menu, and onClick attaches
		// the listeners.
		init();
		initData();
		onClick();

		aCache = ACache.get(MainActivity.this);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The server identifies the user by the id stored in SpfUtil; the empty-string
		// concatenation turns it into the text body parameter.
		params.addBodyParameter("id", "" + SpfUtil.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetInfo,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("MainActivity", "userGetInfo onFailure: "+arg0.getMessage()+arg1 );
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						Log.i("MainActivity", "userGetInfo: "+arg0.result.toString() );
						try {
							// The response is expected to hold a "user" object and a "version"
							// object; if either is missing, the JSONException is only printed, and
							// init and the update check are skipped.
							JSONObject jsonObject = new JSONObject(arg0.result);
							aCache
									.put("userInfo", jsonObject.getJSONObject("user"));
							// Second call to init, so the header now shows the profile that was
							// just cached instead of an older one.
							init();
							isNeedUpdata(jsonObject.getJSONObject("version").getString("version")
									,jsonObject.getJSONObject("version").getString("isUpdate"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						aCache.put("userInfo", arg0.result);
					}
				});
	}


	private void onClick()
	{
		wuliu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WuLiuActivity.class));
			}
		});
		chengxiang.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// This screen is blocked while SpfUtil reports order sort 1; a toast is shown and
				// nothing is started.
				if (SpfUtil.getOrderSort() != 1)
				{
					startActivity(new Intent(MainActivity.this,
							CityToCountryActivity.class));
				}
				else
				{
					Toast.makeText(MainActivity.this, "当前有城际订单未完成", Toast.LENGTH_SHORT).show();
				}
			}
		});
		citytocity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The mirror case: this screen is blocked while the order sort is 2.
				if (SpfUtil.getOrderSort() != 2)
				{
					startActivity(new Intent(MainActivity.this,
							CityToCityActivity.class));
				}
				else
				{
					Toast.makeText(MainActivity.this, "当前有城乡订单未完成", Toast.LENGTH_SHORT).show();
				}
			}
		});
		my.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The drawer slides in from the start edge, which is the left side in
				// left-to-right layouts.
				mDrawerLayout.openDrawer(Gravity.START);
			}
		});
		oldcar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Buying and leasing share OldCarActivity; the "state" extra (1 here, 2 for
				// leasing) and the "title" extra tell that screen which mode to show.
				Intent i = new Intent(MainActivity.this, OldCarActivity.class);
				i.putExtra("title", "我要买车");
				i.putExtra("state", 1);
				startActivity(i);
			}
		});
		zuling.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent(MainActivity.this, OldCarActivity.class);
				i.putExtra("title", "汽车租赁");
				i.putExtra("state", 2);
				startActivity(i);

			}
		});

		drListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3)
			{
				// Positions match the listdata order, so entry 0 opens the trips screen and entry
				// 5 opens settings.
				switch (pos)
				{
				case 0:
					startActivity(new Intent(MainActivity.this,
							MyMarchActivity.class));
					break;
				case 1:
					startActivity(new Intent(MainActivity.this,
							MyMoneyActivity.class));
					break;
				case 2:
					startActivity(new Intent(MainActivity.this,
							CoverActivity.class));
					break;
				case 3:
					startActivity(new Intent(MainActivity.this,
							AddressActivity.class));
					break;
				case 4:
					startActivity(new Intent(MainActivity.this,
							InvitationActivity.class));
					break;
				case 5:
					startActivity(new Intent(MainActivity.this,
							SetActivity.class));
					break;

				default:
					break;
				}

			}
		});
		buyticket.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(MainActivity.this,
						BuyTicketActivity.class));

			}
		});
		geren.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				startActivity(new Intent(MainActivity.this,
						MyselfActivity.class));

			}
		});

		daijia.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(MainActivity.this,
						DaiJiaActivity.class));

			}
		});
		right_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this,
						PushNews.class));
			}
		});
	}

	private void init() {
		     // Can run twice per launch, once from onCreate and once after the profile arrives, so
		     // every step here has to be repeatable.
		     my.setVisibility(View.VISIBLE);
		right_image.setBackgroundResource(R.drawable.frist_right);
		SystemBar.initSystemBar(this,"#f3d859");
		SystemBar.setTranslucentStatus(this, true);
		// Registers the push alias "user_" plus the saved id, so pushes can target this user; the
		// callback is empty, so failures to set the alias go unnoticed.
		JPushInterface.setAlias(this, "user_" + SpfUtil.getId(),
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1,
										  Set<String> arg2) {

					}
				});

		rl_include_title.setBackgroundColor(Color.parseColor("#f3d859"));
		tv_title_logo.setText("好约车");



		// A local ACache is used here because the aCache field is still unset on the first call.
		ACache aCache = ACache.get(this);
		if (aCache.getAsJSONObject("userInfo") != null) {
			try {
				ImageLoader.getInstance().displayImage(
						GlobalUrl.serviceHost
								+ aCache.getAsJSONObject("userInfo").getString(
										"headerImg"), titleImgae,ImageLoaderCfg.options2);
				nickNama.setText(aCache.getAsJSONObject("userInfo").getString(
						"nickName"));
				// org.json returns the text "null" for a JSON null value, so this check skips
				// masking when the user has no phone number.
				if (!aCache.getAsJSONObject("userInfo").getString("userPhone")
						.equals("null")) {
					// 隐藏手机号中间位
					StringBuffer sb = new StringBuffer(aCache.getAsJSONObject(
							"userInfo").getString("userPhone"));
					// Characters from index 3 up to the fourth from last become '*'. For example,
					// "12345678901" (length 11) has indices 3 to 6 replaced, giving "123****8901".
					// Strings of 7 characters or fewer are left unchanged.
					for (int i = 3; i < sb.length() - 4; i++) {
						sb.setCharAt(i, '*');
					}
					phone.setText(sb.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * The banner list is built once in initData; all three entries point to the same image.
	 */
	private ArrayList<String> mImageUrl = new ArrayList<String>();

	private void initData()
	{
		mImageUrl
				.add("http://img.lakalaec.com/ad/57ab6dc2-43f2-4087-81e2-b5ab5681642d.jpg");
		mImageUrl
				.add("http://img.lakalaec.com/ad/57ab6dc2-43f2-4087-81e2-b5ab5681642d.jpg");
		mImageUrl
				.add("http://img.lakalaec.com/ad/57ab6dc2-43f2-4087-81e2-b5ab5681642d.jpg");
		// 传入图片
		mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);

		// Must come before the height utility so the list already has rows when it is measured.
		drListView.setAdapter(new DraAdapter());
		ScrollViewUtility.setListViewHeightBasedOnChildren(drListView);

	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener()
	{

		@Override
		public void onImageClick(int position, View imageView)
		{
			// Only a default branch exists, so banner clicks currently do nothing.
			switch (position)
			{

			default:
				break;
			}
		}

	};
	/**
	 * Supplies the drawer rows, one per listdata entry; getItem and getItemId return placeholders
	 * because click handling works from the position alone.
	 */
	class DraAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{

			return listdata.length;
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int postion, View arg1, ViewGroup arg2)
		{

			View view = View.inflate(MainActivity.this, R.layout.mainlist_item,
					null);
			TextView tv = (TextView) view.findViewById(R.id.dralisttext);
			View lin = view.findViewById(R.id.dralistlin);
			ImageView SmallImage = (ImageView) view.findViewById(R.id.dralistpic);
			// Rows 0 and 4 show the extra divider view; the single '|' still gives a correct
			// boolean OR here.
			if (postion == 0 | postion == 4)
			{
				lin.setVisibility(View.VISIBLE);
			}

			switch (postion)
			{
			case 0:
				SmallImage.setImageResource(R.drawable.dr_1);
				break;
			case 1:
				SmallImage.setImageResource(R.drawable.dr_2);
				break;
			case 2:
				SmallImage.setImageResource(R.drawable.dr_3);
				break;
			case 3:
				SmallImage.setImageResource(R.drawable.dr_4);
				break;
			case 4:
				SmallImage.setImageResource(R.drawable.dr_5);
				break;
			case 5:
				SmallImage.setImageResource(R.drawable.dr_6);
				break;

			default:
				break;
			}

			// The position indexes listdata directly, which is safe because getCount returns
			// listdata.length.
			tv.setText(listdata[postion]);
			return view;

		}

	}

    /**
     * The installed client's version, compared as an exact string with the server value, so "7"
     * and "7.0" count as different.
     */
    private final String VERSION = "7";
    private final String TAG = "MainActivity";
    /**
     * Chooses between the two update dialogs. A null flag is treated as "0". If the versions
     * match, nothing is shown. If the server sends version "8" with isUpdate "0", the first dialog
     * appears with a "later" option. With version "8" and any other flag, for example "1", the
     * second dialog appears and its negative button ends the process.
     */
    private void isNeedUpdata(String version,String isUpdata){
        if(isUpdata == null) {
            isUpdata = "0";
        }

         if(!version.equals(VERSION)&& isUpdata.equals("0")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("发现更新");
            builder.setMessage("当前客户端发现有新版本，请尽快升级获取更好体验");
            builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                   new UpdateAPP(MainActivity.this, GlobalUrl.serviceHost + "/hyc_passenger.apk" ,"hyc_passenger.apk");
                }
            });
            builder.setNegativeButton("稍后升级",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            // Neither dialog can be dismissed by tapping outside or pressing back, so the user
            // must press one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }else if (!version.equals(VERSION)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("重要更新");
            builder.setMessage("当前客户端有重要更新，请尽快升级获取更好体验");
            builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    new UpdateAPP(MainActivity.this, GlobalUrl.serviceHost + "/hyc_passenger.apk", "hyc_passenger.apk");
                }
            });
            builder.setNegativeButton("暂时退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining the important update ends the whole process instead of
                            // only closing the dialog.
                            System.exit(0);
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }
    }
}
