/*
 * Tests the profile screen. It checks the fields for a complete user and an empty one, and that
 * the login screen opens when there is no user. It also covers the avatar flow through
 * pickAndCrop(), which answers the gallery pick and the crop request. A cropped avatar is
 * uploaded, stored on the server and loaded back. When external storage points at a plain file,
 * the save fails, a toast shows and nothing is uploaded.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyselfActivityTest extends AppTest {

    @Test
    public void profileShowsTheUserWithAMaskedPhone() throws Exception {
        loggedIn(1);
        final MyselfActivity me = start(MyselfActivity.class);
        until(() -> "小王".equals(text(me, R.id.nickName)));
        assertEquals("男", text(me, R.id.sex));
        assertEquals("28", text(me, R.id.age));
        assertEquals("138****0001", text(me, R.id.phone));
        until(() -> avatar(me).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyFieldsInviteSettingThem() throws Exception {
        loggedIn(3);
        final MyselfActivity me = start(MyselfActivity.class);
        // User 3 has no nickname, sex or age, so each field shows its placeholder.
        until(() -> "点击设置昵称".equals(text(me, R.id.nickName)));
        assertEquals("点击设置性别", text(me, R.id.sex));
        assertEquals("点击设置年龄", text(me, R.id.age));
        assertEquals("138****0003", text(me, R.id.phone));
    }

    @Test
    public void avatarRowWithNoUserOpensTheLogin() throws Exception {
        MyselfActivity me = start(MyselfActivity.class);
        me.findViewById(R.id.touxiang).performClick();
        assertEquals(LoginActivity.class.getName(), started(me).getComponent().getClassName());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        loggedIn(1);
        final MyselfActivity me = start(MyselfActivity.class);
        until(() -> "小王".equals(text(me, R.id.nickName)));
        pickAndCrop(me);
        // The GET for the uploaded image shows the screen loading the new avatar back from the
        // server.
        until(() -> server.log().contains("GET /upload/1.jpg {}"));
        assertEquals("/upload/1.jpg", server.userByPhone("13800000001").get("headerImg"));
        until(() -> avatar(me).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anAvatarThatCannotBeSavedIsNotUploaded() throws Exception {
        loggedIn(1);
        final MyselfActivity me = start(MyselfActivity.class);
        until(() -> "小王".equals(text(me, R.id.nickName)));
        // A plain file stands where the external storage directory should be, so nothing can be
        // created beneath it and saving the crop fails.
        File notADirectory = new File(me.getCacheDir(), "sdcard");
        new FileOutputStream(notADirectory).close();
        ShadowEnvironment.setExternalStorageDirectory(notADirectory.toPath());
        pickAndCrop(me);
        assertEquals("图片保存失败", toast());
        assertFalse(server.log().stream().anyMatch(line -> line.startsWith("POST /uploadImage")));
    }

    private static void pickAndCrop(MyselfActivity me) throws Exception {
        me.findViewById(R.id.touxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fromphoto).performClick();
        IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(me.getCacheDir(), "photo.jpg");
        // An empty file is enough, since only its Uri is passed on.
        new FileOutputStream(photo).close();
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        // The crop request must carry the Uri that the gallery returned.
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result carries a 200 by 200 bitmap under the data extra.
        shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static ImageView avatar(Activity activity) {
        return activity.findViewById(R.id.cirimage);
    }
}
