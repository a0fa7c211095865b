/*
 * Shows the signed-in user's invite code and shares it to WeChat Moments, QQ or Sina Weibo through
 * ShareSDK. onCreate binds the views, sets the title, initialises ShareSDK and attaches the click
 * handlers. Each onResume posts the stored user id to the server and writes the returned userCode
 * into invitecode. The share handlers read that text when tapped, and they show and dismiss the
 * progress dialog that onResume creates.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valrerix.didi.R;
import com.valrerix.didi.util.SpfUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码
 */
public class InvitationActivity extends Activity {

    /**
     * Share icons, one per target platform, each wired in onClick to a separate share request.
     */
    private ImageView wechatf,qqf,weibof;
    private TextView tv_title_logo;
    private ImageView back;
    /**
     * Progress dialog shared by all three share handlers; it is assigned in onResume, which runs
     * before the user can tap anything.
     */
    private ProgressDialog dialog;
    /**
     * Filled from the server's userCode field; until that response arrives it holds whatever the
     * layout gives it, and that text is what gets shared.
     */
    private TextView invitecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
         wechatf=(ImageView)findViewById(R.id.wechaf);
         qqf=(ImageView)findViewById(R.id.qqf);
         weibof=(ImageView)findViewById(R.id.weibof);
        tv_title_logo=(TextView)findViewById(R.id.tv_title_logo);
        back=(ImageView)findViewById(R.id.back);
        invitecode=(TextView)findViewById(R.id.invitecode);
        // init must come before any share tap because it calls ShareSDK.initSDK, which the
        // handlers rely on before ShareSDK.getPlatform.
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
        // Moments share: the invite code goes into the title, with a fixed text, image and link.
        wechatf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                final SinaWeibo.ShareParams wechatsp = new SinaWeibo.ShareParams();
                wechatsp.setTitle("邀请码"+invitecode.getText().toString());
                wechatsp.setText("文本");
                wechatsp.setImageUrl("http://203.0.113.10:81/artwork.png");
                wechatsp.setUrl("http://anzhuoyuan.com/app/info/appid/269631.html");
                wechatsp.setShareType(4);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.share(wechatsp);
                wechatMoments.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // QQ share: the title is fixed and the invite code goes into the body text, with the link
        // set as the title URL.
        qqf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setImageUrl("http://203.0.113.10:81/artwork.png");
                sp.setTitle("好约车的分享");
                sp.setTitleUrl("http://anzhuoyuan.com/app/info/appid/269631.html");
                sp.setText("邀请码"+invitecode.getText().toString());
                sp.setShareType(4);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // The listener is attached before share is called, so completion, error and cancel
                // each dismiss the progress dialog.
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        dialog.dismiss();
                    }
                });
                qq.share(sp);
            }
        });
        // Weibo share sets only text and image, so the invite code and download link are joined
        // into one text string.
        weibof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setText("邀请码"+invitecode.getText().toString()+"下载链接： http://anzhuoyuan.com/app/info/appid/269631.html");
                sp.setImageUrl("http://203.0.113.10:81/artwork.png");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        dialog.dismiss();
                    }
                });
                weibo.share(sp);
            }
        });
    }

    private void initdata() {

    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("邀请码");
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ProgressDialog.show both creates and displays the dialog, so it is dismissed at once
        // here; the point is to give the dialog field an instance for the share handlers to show
        // later. Each resume replaces the previous instance.
        dialog=ProgressDialog.show(this, "提示","分享中请稍后");
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        // The id stored by SpfUtil (set by LoginActivity after login) is turned into a string by
        // concatenating it with an empty string.
        params.addBodyParameter("id", SpfUtil.getId() +"");
        // Asynchronous POST through xUtils; onResume returns at once and the callback updates
        // invitecode later on the main thread.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.20:8089/userGetUserInfo",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject=new JSONObject(arg0.result);
                    invitecode.setText(jsonObject.getString("userCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, so the invite code keeps its previous text.
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }


}
