/*
 * Robolectric tests drive the account screens end to end against the in-process ShopServer:
 * password and QQ login, registration, password reset, personal-info edits, delivery addresses and
 * settings. Each test taps through the UI with the ShopTestBase helpers, then checks both what the
 * screen shows and the server's Shop state and request log. The album and crop apps used for the
 * avatar are played by the tests themselves, which answer the started intents through
 * shadowOf(...).receiveResult.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.valvirix.hdb.app.activity.InnerWebActivity;
import com.valvirix.hdb.app.activity.LoginActivity;
import com.valvirix.hdb.app.activity.user.PersonalInfoActivity;
import com.valvirix.hdb.app.activity.user.RegActivity;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {

    @Test
    public void theMeTabAsksForALoginThenShowsTheProfile() {
        launch();
        // The Me tab is signed out at first, so tapping the address entry opens LoginActivity
        // instead of the address list.
        tap("我的");
        assertShows("登录/注册");
        tap("收货地址");
        assertEquals(LoginActivity.class, front().getClass());
        // login() returns a Shop.User and other tests call it before launch(), so it signs in
        // without the form; back() then leaves the login screen and the Me tab shows the profile.
        login();
        back();
        assertShows("夺宝达人");
        // The ID, the balance of 100 and the 500 points are the demo user "10000" as the server
        // seeds it.
        assertShows("ID:10000");
        assertShows("余额:100");
        assertShows("积分:500");
        tap("夺宝达人");
        assertEquals(PersonalInfoActivity.class, front().getClass());
    }

    @Test
    public void aPasswordLoginOpensTheMeTab() {
        launch();
        tap("我的");
        tap("登录/注册");
        type(R.id.login_name, "13800000000");
        type(R.id.login_password, "654321");
        tap("立即登录");
        // The wrong password 654321 brings up an error dialog, and 确定 closes it before the right
        // password is typed.
        assertShows("用户名或密码错误");
        tap("确定");
        type(R.id.login_password, "123456");
        tap("立即登录");
        assertShows("夺宝达人");
        // A successful login stores the code the server issued under "CODE" in shared preferences,
        // and it equals the code on the server's user record.
        assertEquals(ShopServer.shop().user("10000").code, SharedPreferencesUtil.read(front(), "CODE"));
        assertTrue(ShopServer.log().contains("TLS user/userLogin"));
    }

    @Test
    public void aQqLoginSignsInItsOwnUser() {
        launch();
        tap("我的");
        tap("登录/注册");
        click(view(R.id.iv_qq_login));
        // Up to 50 settle() rounds wait for MainActivity to come to the front, so a login that
        // never finishes fails the next assertion instead of hanging.
        for (int i = 0; i < 50 && !(front() instanceof MainActivity); i++) {
            settle(); // the authorization answers on its own thread
        }
        assertShows("QQ用户");
        // The QQ login signs in a new server user of its own, whose openid starts with "1:", not
        // the demo user.
        assertTrue(ShopServer.shop().user(MyApp.uid).openid.startsWith("1:"));
    }

    @Test
    public void registrationChecksGeetestAndTheSmsCodeThenLogsIn() {
        launch();
        tap("我的");
        tap("登录/注册");
        tap("快速注册");
        tap("《服务协议》");
        // The service-agreement link opens InnerWebActivity, and back() returns to the
        // registration form.
        assertEquals(InnerWebActivity.class, front().getClass());
        back();
        type(R.id.EditText_phone, "13900000001");
        type(R.id.EditText_password, "abcdef");
        tap("下一步");
        for (int i = 0; i < 50 && !(front() instanceof RegActivity); i++) {
            settle(); // Geetest and the SMS answer on the captcha's own thread
        }
        Activity reg = front();
        // lastSms gives the code the server recorded as sent to that number.
        type(R.id.EditText_acode, ShopServer.lastSms("13900000001"));
        tap("完成注册");
        // The Me tab shows the new user's phone masked, with its middle four digits hidden.
        assertShows("139****0001");
        assertEquals("abcdef", ShopServer.shop().userByMobile("13900000001").password);
        assertTrue(ShopServer.log().containsAll(Arrays.asList("TLS user/sendCode629", "TLS user/addUser629", "TLS user/userLogin")));
        // The label of the code button is read before and after three seconds of main-looper time;
        // if they are equal, the countdown no longer ticks once registration is done.
        String countdown = ((TextView) reg.findViewById(R.id.Btn_acode)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(countdown, ((TextView) reg.findViewById(R.id.Btn_acode)).getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        launch();
        tap("我的");
        tap("登录/注册");
        tap("忘记密码？");
        type(R.id.EditText_phone, "13800000000");
        tap("下一步");
        type(R.id.EditText_acode, ShopServer.lastSms("13800000000"));
        tap("下一步");
        type(R.id.EditText_pwd, "newpass1");
        // The toast count is taken before 完成, so exactly one toast, the reset message, must follow
        // the tap.
        int toasts = ShadowToast.shownToastCount();
        tap("完成");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, front().getClass());
        // The server stores the new password on the demo user, and the app returns to
        // LoginActivity.
        assertEquals("newpass1", ShopServer.shop().user("10000").password);
        assertTrue(ShopServer.log().contains("TLS user/editpass"));
    }

    @Test
    public void personalInfoChangesTheNicknameThePhoneAndTheAvatar() throws Exception {
        Shop.User u = login();
        launch();
        tap("我的");
        tap("夺宝达人");
        tap("昵称");
        // The nickname and then the phone number are changed on their own screens; the new phone
        // needs the SMS code the server sends to it.
        type(R.id.et_nickname, "幸运儿");
        tap("保存");
        assertShows("幸运儿");
        tap("手机号码");
        type(R.id.et_phone_number, "13700000000");
        tap("获取验证码");
        type(R.id.et_security_code, ShopServer.lastSms("13700000000"));
        tap("保存");
        assertShows("13700000000");
        assertEquals("13700000000", u.mobile);
        // the avatar: the album and the crop answer as those apps would
        tap("头像");
        view(R.id.dialog_album).performClick();
        Activity info = front();
        // The next activity started for a result is the album pick, answered with a file Uri as
        // the album would answer.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop intent names its output Uri in EXTRA_OUTPUT, which is where the app expects the
        // cropped picture.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 200x200 JPEG is written at the crop output path, as the crop app would leave it.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out.getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        // The uploaded avatar's URL lies under statics/uploads/photo/ and starts with the user id
        // 10000.
        assertTrue(u.img.startsWith(ShopServer.HOST + "statics/uploads/photo/10000_"));
        assertNotNull(ShopServer.shop().uploads.get(u.img.substring(ShopServer.HOST.length() - 1)));
    }

    @Test
    public void aWrongCodeForTheNewPhoneSaysWhy() {
        login();
        launch();
        tap("我的");
        tap("夺宝达人");
        tap("手机号码");
        type(R.id.et_phone_number, "13700000000");
        tap("获取验证码");
        type(R.id.et_security_code, "000000");
        tap("保存");
        // A wrong code for the new phone gives a toast, and the server keeps the demo user's old
        // number.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", ShopServer.shop().user("10000").mobile);
    }

    @Test
    public void aCropThatGivesNoPictureUploadsNothing() throws Exception {
        Shop.User u = login();
        String img = u.img;
        launch();
        tap("我的");
        tap("夺宝达人");
        Activity info = front();
        // the crop answers done but wrote no file
        tap("头像");
        view(R.id.dialog_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output file is deleted before the crop answers OK, so the app finds no picture
        // to read.
        new File(out.getPath()).delete();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        // the user cancels the crop of a picture already there
        tap("头像");
        view(R.id.dialog_album).performClick();
        pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // This time a picture exists at the output path but the crop is cancelled with no data, so
        // nothing may be uploaded.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out.getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null);
        settle();
        // Across both attempts the avatar URL is unchanged and the server received no upload.
        assertEquals(img, u.img);
        assertTrue(ShopServer.shop().uploads.isEmpty());
    }

    @Test
    public void addressesAreAddedEditedChosenAndDeleted() {
        login();
        launch();
        tap("我的");
        tap("收货地址");
        assertShows("暂无收货地址");
        tap("添加");
        type(R.id.et_name, "张三");
        type(R.id.et_phone, "13800000000");
        type(R.id.et_province, "广东省");
        type(R.id.et_city, "深圳市");
        type(R.id.et_area, "南山区");
        type(R.id.et_street, "科技园1号");
        // The first saved address is then edited; the list shows province, city, district and
        // street run together.
        tap("保存");
        tap("编辑");
        type(R.id.et_street, "科技园2号");
        tap("保存");
        assertShows("广东省深圳市南山区科技园2号");
        front().startActivityForResult(AppIntent.getChooseAddressActivity(front()), 1); // as a won prize does
        settle();
        Activity chooser = front();
        // The chooser row's label is the name, two spaces, then the phone.
        tap("张三  13800000000");
        Intent picked = shadowOf(chooser).getResultIntent();
        // The chooser returns the picked address's id, "1" for the first address, and its full
        // text.
        assertEquals("1", picked.getStringExtra("ADDRESS_ID"));
        assertTrue(picked.getStringExtra("ADDRESS").contains("科技园2号"));
        // After deleting the only address the list shows its empty state again.
        tap("删除");
        assertShows("暂无收货地址");
    }

    @Test
    public void settingsOpenThePagesTakeFeedbackCheckTheVersionAndLogOut() {
        login();
        launch();
        tap("我的");
        tap("设置");
        tap("关于我们");
        // About us opens a page whose URL ends with k=about.
        assertTrue(front().getIntent().getStringExtra("KEY_URL").endsWith("k=about"));
        back();
        tap("意见反馈");
        type(R.id.et_content, "希望多上新品");
        tap("提交");
        // The feedback text reaches the server's feedback list.
        assertEquals("希望多上新品", ShopServer.shop().feedback.get(0).get("content"));
        tap("检查更新");
        // The server's default version gives the up-to-date toast; setting its "version" text to
        // 1.1 makes the next check show the new-version prompt.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        ShopServer.shop().texts.put("version", "1.1");
        tap("检查更新");
        assertShows("发现新版本1.1");
        tap("确定");
        tap("退出登录");
        assertShows("登录/注册");
        // Logging out clears the UID stored in preferences and the code on the server's user
        // record.
        assertNull(SharedPreferencesUtil.read(front(), "UID"));
        assertNull(ShopServer.shop().user("10000").code);
    }

    @Test
    public void anAddressWithAnEmptyFieldIsNotSent() {
        login();
        launch();
        tap("我的");
        tap("收货地址");
        tap("添加");
        type(R.id.et_name, "张三");
        tap("保存");
        // Validation stops the save before any request when the phone is empty, so the server's
        // site list stays empty.
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopServer.shop().sites.isEmpty());
    }
}
