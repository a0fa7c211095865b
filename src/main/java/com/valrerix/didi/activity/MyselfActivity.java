/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, age and a masked phone
 * number. Each onResume posts the stored user id to the user-info endpoint, caches the JSON reply
 * in ACache under "userInfo" and fills the views from it, so edits made in RevisionsActivity
 * appear on return. Tapping the avatar row opens a camera-or-gallery dialog. The chosen image goes
 * through onActivityResult to a 200x200 square crop, then setImageToView saves it to face.jpg,
 * uploads it and posts the returned path as the user's header image. Each text row opens
 * RevisionsActivity with a title, a hint and a numeric state.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerix.didi.R;
import com.valrerix.didi.commont.GlobalUrl;
import com.valrerix.didi.util.ACache;
import com.valrerix.didi.util.ImageLoaderCfg;
import com.valrerix.didi.util.ImagePath;
import com.valrerix.didi.util.SpfUtil;
import com.valrerix.didi.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyselfActivity extends Activity {
    /**
     * Request codes separate the four results that onActivityResult handles; SELECT_PIC_KITKAT
     * marks gallery picks made on KitKat or later.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int SELECT_PIC_KITKAT = 3;
    private TextView tv_title_logo;
    private ImageView back;
    /**
     * One file is used for the camera output, for the crop input of camera shots and by
     * saveBitmap, so each new avatar overwrites the same file in the external storage root.
     */
    private static String IMAGE_FILE_NAME = "face.jpg";//头像文件名称
    private LinearLayout touxiang;
    private LinearLayout nicheng;
    private LinearLayout xingbie;
    private LinearLayout nianling;
    private LinearLayout shoujihao;
    private CircleImageView cirimage;
    private TextView nickName;
    private TextView age;
    private TextView phone;
    private TextView sex;
    /**
     * Assigned in onResume rather than onCreate. The upload callbacks in setImageToView also write
     * through it, and it is already set by then because the first onResume comes before any tap
     * can start a pick.
     */
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tv_title_logo = (TextView) findViewById(R.id.tv_title_logo);
        back = (ImageView) findViewById(R.id.back);

        touxiang = (LinearLayout) findViewById(R.id.touxiang);
        nicheng = (LinearLayout) findViewById(R.id.nicheng);
        xingbie = (LinearLayout) findViewById(R.id.xingbie);
        nianling = (LinearLayout) findViewById(R.id.nianling);
        shoujihao = (LinearLayout) findViewById(R.id.shoujihao);
        cirimage = (CircleImageView) findViewById(R.id.cirimage);
        nickName = (TextView) findViewById(R.id.nickName);
        age = (TextView) findViewById(R.id.age);
        sex = (TextView) findViewById(R.id.sex);
        phone = (TextView) findViewById(R.id.phone);
        // init runs after all findViewById calls because it touches tv_title_logo and shoujihao.
        init();
        initdata();
        onClick();
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Each text row launches RevisionsActivity with a title, an input hint and a state from 0
        // to 3 (nickname, sex, age, phone). No result is awaited, because onResume refetches the
        // profile on return.
        nicheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyselfActivity.this, RevisionsActivity.class);
                intent.putExtra("title", "昵称");
                intent.putExtra("name", "请输入昵称");
                intent.putExtra("state", 0);
                startActivity(intent);
            }
        });
        xingbie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyselfActivity.this, RevisionsActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("name", "请输入性别");
                intent.putExtra("state", 1);
                startActivity(intent);
            }
        });
        nianling.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyselfActivity.this, RevisionsActivity.class);
                intent.putExtra("title", "年龄");
                intent.putExtra("name", "请输入年龄");
                intent.putExtra("state", 2);
                startActivity(intent);
            }
        });
        // The phone row is disabled in init, so this listener does not fire while that holds.
        shoujihao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyselfActivity.this, RevisionsActivity.class);
                intent.putExtra("title", "手机号");
                intent.putExtra("name", "请输入手机号码");
                intent.putExtra("state", 3);
                startActivity(intent);
            }
        });
        touxiang.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener so the radio-group callback below can dismiss the dialog it
            // belongs to.
            private Dialog dialog;

            @Override
            public void onClick(View arg0) {
                // An id of 0 from SpfUtil sends the user to LoginActivity instead of opening the
                // picker.
                if (SpfUtil.getId() == 0) {
                    Intent intent = new Intent(MyselfActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    LinearLayout lin_dailog_item = (LinearLayout) View.inflate(MyselfActivity.this, R.layout.dialog_choosephoto, null);
                    dialog = new AlertDialog.Builder(MyselfActivity.this).create();
                    // The dialog is shown before its window content is replaced, since AlertDialog
                    // installs its own layout when first shown and would otherwise cover
                    // lin_dailog_item.
                    dialog.show();
                    android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    WindowManager wm = (WindowManager) MyselfActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    // Sized from the default display at a quarter of the height and three quarters
                    // of the width. For example, 1080x1920 gives 1080/4*3 = 810 wide and 480 high,
                    // with the integer division done before the multiply.
                    int height = wm.getDefaultDisplay().getHeight() / 4;
                    @SuppressWarnings("deprecation")
                    int weith = wm.getDefaultDisplay().getWidth() / 4 * 3;
                    params.width = weith;
                    params.height = height;
                    dialog.getWindow().setContentView(lin_dailog_item);
                    dialog.getWindow().setAttributes(params);
                    // Clearing these flags lets the dialog window take focus and work with the
                    // input method, and the soft input mode asks for the keyboard to be shown.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    RadioGroup rg_photo = (RadioGroup) lin_dailog_item.findViewById(R.id.rg_photo);
                    rg_photo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int arg1) {
                            // Picking either radio button starts the matching activity for a
                            // result and dismisses the dialog; no other id is handled.
                            switch (arg1) {
                                case R.id.fromcamera:
                                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                    // With EXTRA_OUTPUT the camera writes the full photo to
                                    // face.jpg instead of returning it in the result, and
                                    // onActivityResult reopens that same file for cropping.
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                    dialog.dismiss();
                                    break;
                                case R.id.fromphoto:
                                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent1.setType("image/*");
                                    // The same picker intent is sent on every version. Both
                                    // request codes get the same handling in onActivityResult, and
                                    // startPhotoZoom checks the SDK level again itself.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        startActivityForResult(intent1, SELECT_PIC_KITKAT);
                                    } else {
                                        startActivityForResult(intent1, IMAGE_REQUEST_CODE);
                                    }
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    private void initdata() {

    }

    private void init() {
        tv_title_logo.setVisibility(View.VISIBLE);
        tv_title_logo.setText("个人信息");
        // Disabling the phone row stops its click listener from firing, so the phone number cannot
        // be edited from this screen.
        shoujihao.setEnabled(false);
    }

    public void send() {
        new HttpUtils();
        new RequestParams();
        new RequestCallBack<String>() {
            private ProgressDialog show;

            @Override
            public void onStart() {
                show = ProgressDialog.show(MyselfActivity.this, "登录中", null);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                show.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                show.dismiss();
            }
        };

    }

    // 处理拍照、选图和裁剪的返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {

            // Camera and gallery results both go to startPhotoZoom, and the crop result goes to
            // setImageToView, which ends the pick-crop-upload chain.
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera result carries no image, so the URI is rebuilt from the same path
                    // that was passed when the camera was launched.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case RESULT_REQUEST_CODE:
                    setImageToView(data);
                    break;
                case SELECT_PIC_KITKAT:
                    startPhotoZoom(data.getData());
                    break;
            }
        }
        // Passed to the superclass for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // A null URI, such as a pick that returned no data, starts no crop, and the chain stops
        // here.
        if (uri != null) {

            Intent intent = new Intent("com.android.camera.action.CROP");

            // On KitKat and later, ImagePath resolves the content URI to an absolute path, which
            // is handed to the crop activity as a file URI. Older versions pass the URI through
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String url = ImagePath.getImageAbsolutePath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            // Asks for a 1:1 selection scaled to 200x200. Through return-data, it also asks for
            // the bitmap itself in the result extras under "data", which setImageToView reads.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200); // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }

    //保存裁剪之后的图片数据
    private void setImageToView(Intent data) {
        // With no extras the crop result is dropped silently.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The cropped bitmap is written back to face.jpg; a null path means the write failed,
            // and the upload is skipped.
            String sfile = saveBitmap(photo);
            if (sfile == null) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("image", new File(sfile));
            // Two chained POSTs. The upload's JSON reply carries the stored image path in
            // "message", and the second request saves that path as user.headerImg for the current
            // user id.
            httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.uploadImage, params, new RequestCallBack<String>() {
                private String image;

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {

                    try {
                        JSONObject jsonObject = new JSONObject(arg0.result);
                        image = jsonObject.getString("message");
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("user.headerImg", image);
                        params.addBodyParameter("user.id", SpfUtil.getId() + "");
                        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userUpdate, params, new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                try {
                                    JSONObject response = new JSONObject(arg0.result);
                                    // The update reply's "user" object replaces the cached
                                    // profile, and the avatar is reloaded from serviceHost plus
                                    // its headerImg path. Any parse error is swallowed, leaving
                                    // the old image on screen.
                                    aCache.put("userInfo", response.getJSONObject("user"));
                                    ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + aCache.getAsJSONObject("userInfo").getString("headerImg"), cirimage, ImageLoaderCfg.options2);
                                } catch (Exception e) {
                                }

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //保存图片的方法
    public String saveBitmap(Bitmap mBitmap) {

        // Stays null unless every step below succeeds, which setImageToView treats as failure.
        String sfile = null;
        // 将Bitmap转化成文件保存到本地文件中
        File f = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        try {
            // createNewFile only matters when the file is absent; FileOutputStream truncates an
            // existing face.jpg either way.
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            // JPEG at quality 100, the highest setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            sfile = f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sfile;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetched here rather than in onCreate, so every return to the screen, for example from
        // RevisionsActivity, reloads the profile.
        aCache = ACache.get(this);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", SpfUtil.getId() + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalUrl.userGetInfo, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The in-memory image cache is cleared so the avatar is not drawn from a copy left
                // over from an earlier load.
                ImageLoader.getInstance().clearMemoryCache();
                // The raw reply string is cached and then read back as a JSON object. Fields sent
                // as JSON null come out of getString as the text "null", and the checks below
                // treat that as unset.
                aCache.put("userInfo", arg0.result);
                try {
                    JSONObject userInfo = aCache.getAsJSONObject("userInfo");
                    if (!userInfo.getString("headerImg").equals("null")) {
                        ImageLoader.getInstance().displayImage(GlobalUrl.serviceHost + userInfo.getString("headerImg"), cirimage, ImageLoaderCfg.options2);
                    }
                    if (userInfo.getString("nickName").equals("null"))
                        nickName.setText("点击设置昵称");
                    else
                        nickName.setText(userInfo.getString("nickName"));
                    if (userInfo.getString("sex").equals("null"))
                        sex.setText("点击设置性别");
                    else
                        sex.setText(userInfo.getString("sex"));
                    if (userInfo.getString("age").equals("null"))
                        age.setText("点击设置年龄");
                    else
                        age.setText(userInfo.getString("age"));
                    // Keeps the first three and last four characters and stars the rest. For
                    // example, "12345678901" (length 11) has indices 3 to 6 starred, giving
                    // "123****8901"; a value of seven characters or fewer is shown unchanged.
                    if (!userInfo.getString("userPhone").equals("null")) {
                        // 手机号中间部分用*遮挡
                        StringBuffer sb = new StringBuffer(userInfo.getString("userPhone"));
                        for (int i = 3; i < sb.length() - 4; i++) {
                            sb.setCharAt(i, '*');
                        }
                        phone.setText(sb.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
