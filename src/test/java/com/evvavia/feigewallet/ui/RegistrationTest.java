/*
 * Drives the registration screens under Robolectric against what Stubs.startAll sets up. Each test
 * fills fields, clicks the control or the labelled button, then checks the code, user and file
 * maps in Stubs, or the intents and result codes the screens produce. The tests cover one-screen
 * registration, the phone check for new and known users, and the password screen passing its
 * extras on. They also cover camera and gallery avatar upload, finishing with a nickname, editing
 * a nickname, and the toasts for empty, malformed and wrong input. Every test gets its own phone
 * number, so entries keyed by phone never mix between tests in one run.
 */
package com.evvavia.feigewallet.ui;

import static com.evvavia.feigewallet.TestSupport.await;
import static com.evvavia.feigewallet.TestSupport.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvaro.gallerylib.BastiGallery;

import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.Stubs;
import stubs.WalletApiStub;

/**
 * Registration and the profile, through the screens and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Static because JUnit makes a new instance per test method; it counts tests across the whole
     * class.
     */
    private static int phones;

    private Application app;
    private String phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stubs.startAll(app);
        // The first test gets 13900000001, the second 13900000002; %04d keeps the number at 11
        // digits up to the 9999th test.
        phone = "1390000" + String.format("%04d", ++phones);
    }

    /**
     * Sets the text directly, without keyboard events; id must name an EditText or the cast
     * throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The code is read from Stubs.wallet.codes, keyed by phone, instead of from an SMS. The
     * username field must already hold this test's phone, because that is the key awaited.
     */
    private String fetchCode(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.tv_count).performClick();
        await(() -> Stubs.wallet.codes.containsKey(phone));
        return Stubs.wallet.codes.get(phone);
    }

    @Test
    public void registerWithPhonePasswordAndSmsCode() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.username, phone);
        type(activity, R.id.password, "secret1");
        String code = fetchCode(activity);
        TextView smsCode = activity.findViewById(R.id.sms_code);
        // The test never types the code here: registration goes ahead only once the screen has
        // filled sms_code with it.
        await(() -> code.equals(smsCode.getText().toString()));
        button(activity, "注册").performClick();
        // Finishing is the only sign of success the screen gives, after which the stored password
        // is checked.
        await(activity::isFinishing);
        assertEquals("secret1", Stubs.wallet.users.get(phone).pwd);
    }

    @Test
    public void verifyPhoneGoesOnForANewUserAndReturnsForAKnownOne() throws Exception {
        Register1Activity activity = Robolectric.buildActivity(Register1Activity.class).setup().get();
        type(activity, R.id.username, phone);
        String code = fetchCode(activity);
        // Register1Activity keeps the code it was sent in its msgCode field; waiting on it ensures
        // the reply has arrived before the code is typed.
        await(() -> code.equals(activity.msgCode));
        type(activity, R.id.sms_code, code);
        button(activity, "下一步").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("user_mobile"));
        assertEquals(code, next.getStringExtra("user_msgcode"));

        // A stored phone and the userPhone extra make the screen treat the user as known: the
        // number field is disabled.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("phone", phone).commit();
        Register1Activity known = Robolectric.buildActivity(Register1Activity.class,
                new Intent(app, Register1Activity.class).putExtra("userPhone", phone)).setup().get();
        assertFalse(known.findViewById(R.id.username).isEnabled());
        // Removing the first code makes the next await wait for a fresh entry instead of passing
        // at once on the old one.
        Stubs.wallet.codes.remove(phone);
        String second = fetchCode(known);
        await(() -> second.equals(known.msgCode));
        type(known, R.id.sms_code, second);
        button(known, "下一步").performClick();
        // For a known user, the next button returns RESULT_OK and finishes instead of starting
        // RegisterPasswordActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(known).getResultCode());
        assertTrue(known.isFinishing());
    }

    @Test
    public void accountNameAndPasswordPassOnAndTheResultComesBack() {
        // The code is arbitrary; this test checks only that the screen passes it on unchanged.
        Intent start = new Intent(app, RegisterPasswordActivity.class)
                .putExtra("user_mobile", phone).putExtra("user_msgcode", "123456");
        RegisterPasswordActivity activity = Robolectric.buildActivity(RegisterPasswordActivity.class, start).setup().get();
        type(activity, R.id.username, "xiaoming");
        type(activity, R.id.password, "secret1");
        button(activity, "下一步").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterNicknameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("user_mobile"));
        assertEquals("123456", next.getStringExtra("user_msgcode"));
        assertEquals("xiaoming", next.getStringExtra("user_name"));
        assertEquals("secret1", next.getStringExtra("user_password"));
        // Feeding RESULT_OK back for the started intent must make this screen pass RESULT_OK on
        // and finish, so the result climbs the chain of screens.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Opens the avatar dialog and chooses its row at this position. */
    private static void choose(RegisterNicknameActivity activity, int position) {
        activity.findViewById(R.id.userAvatarImage).performClick();
        TestSupport.chooseRow(activity, position);
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        RegisterNicknameActivity activity = Robolectric.buildActivity(RegisterNicknameActivity.class).setup().get();
        int before = Stubs.upload.files.size();
        choose(activity, 0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A cancelled capture must start no upload, which shows as no ProgressDialog being the
        // latest dialog.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // An image is written at the path BastiGallery reports, in place of the camera writing it.
        // RESULT_OK then comes with null data, as the photo is expected to be read from that file.
        TestSupport.image(new File(BastiGallery.getmCurrentPhotoPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> Stubs.upload.files.size() > before);
    }

    @Test
    public void galleryAvatarAndNicknameFinishRegistration() throws Exception {
        // The code is put straight into the map, so registration can accept it without the send
        // step.
        String code = "654321";
        Stubs.wallet.codes.put(phone, code);
        Intent start = new Intent(app, RegisterNicknameActivity.class).putExtra("user_mobile", phone)
                .putExtra("user_msgcode", code).putExtra("user_name", "name" + phone).putExtra("user_password", "pw");
        RegisterNicknameActivity activity = Robolectric.buildActivity(RegisterNicknameActivity.class, start).setup().get();
        choose(activity, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = TestSupport.image(new File(app.getCacheDir(), "picked.png"));
        int before = Stubs.upload.files.size();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The latest dialog is the upload's progress dialog; once it hides, the file count can be
        // checked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, Stubs.upload.files.size());
        type(activity, R.id.usernick, "小明");
        button(activity, "注册").performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WalletApiStub.User user = Stubs.wallet.users.get("name" + phone);
        assertEquals("小明", user.nick);
        // The avatar URL is the domain followed by the file key. Dropping the domain's length
        // leaves the key: a 20-character domain in a 26-character URL leaves the last 6
        // characters.
        String key = user.avatar.substring(app.getString(R.string.upload_file_domain).length());
        assertNotNull(Stubs.upload.files.get(key));
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        // The user's id doubles as its name. The same id and an avatar URL go into user_info, as
        // for a signed-in user.
        WalletApiStub.User user = new WalletApiStub.User();
        user.id = "edit" + phone;
        user.name = user.id;
        Stubs.wallet.users.put(user.id, user);
        String avatar = app.getString(R.string.upload_file_domain) + "old";
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("app_user_id", user.id).putString("app_user_url", avatar).commit();
        // The userNickName extra puts the screen in edit mode: the field is prefilled and the
        // button reads "设置" (set) instead of "注册" (register).
        RegisterNicknameActivity activity = Robolectric.buildActivity(RegisterNicknameActivity.class,
                new Intent(app, RegisterNicknameActivity.class).putExtra("userNickName", "旧名")).setup().get();
        assertEquals("旧名", ((TextView) activity.findViewById(R.id.usernick)).getText().toString());
        type(activity, R.id.usernick, "新名");
        button(activity, "设置").performClick();
        await(activity::isFinishing);
        assertEquals("新名", user.nick);
        // No photo was chosen, so both the server record and the preferences must keep the old
        // avatar.
        assertEquals(avatar, user.avatar);
        assertEquals("新名", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("nick_name", null));
        assertEquals(avatar, com.evvavia.feigewallet.utils.UserInfoUtils.getAppUserUrl(app));
    }

    @Test
    public void screensRefuseEmptyFieldsBadPhonesAndWrongCodes() throws Exception {
        // Each assertion reads the latest toast, so it must follow the click that causes it.
        // Register with empty fields complains about the user name. The code control with an empty
        // phone says the phone number cannot be empty.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        button(activity, "注册").performClick();
        assertEquals(app.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_count).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits but starting with 2, so the code control rejects it as a bad phone format
        // ("手机格式错误").
        type(activity, R.id.username, "23900001111");
        type(activity, R.id.password, "secret1");
        activity.findViewById(R.id.tv_count).performClick();
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.username, phone);
        String code = fetchCode(activity);
        TextView smsCode = activity.findViewById(R.id.sms_code);
        await(() -> code.equals(smsCode.getText().toString()));
        // Chooses a code sure to differ from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        type(activity, R.id.sms_code, code.equals("111111") ? "222222" : "111111");
        button(activity, "注册").performClick();
        // The wrong-code toast ("验证码错误") appears only after the server reply, hence the wait; the
        // screen must stay open.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
