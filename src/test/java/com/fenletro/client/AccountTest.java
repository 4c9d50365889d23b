/*
 * Robolectric tests of the account screens against the test server: UserActivity in its login (1),
 * register (2) and change-password (4) forms, the personal centre, and auto-login from
 * MainActivity. Server replies arrive asynchronously, so those results are awaited with waitFor.
 * Input errors that toast on the click itself are asserted at once. CoinTest and DownloadTest
 * reuse the static helpers here to open the form, fill fields and log in.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.PersonalCentralityActivity;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.engine.UserLoginEngine;
import com.fenletro.client.fragment.RegisterAgreementFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * GlobleParams is a process-wide singleton, so without this a login from an earlier test would
     * carry into the next one.
     */
    @Before
    public void loggedOut() {
        GlobleParams.getInstance().ISLOGIN = false;
        GlobleParams.getInstance().USER_CODE = null;
    }

    static UserActivity openUser(int type) {
        // The int extra "UserActivity:Type" selects which form the activity shows; setup runs the
        // activity to resumed so its views can be clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("UserActivity:Type", type);
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) throws Exception {
        // Keeps polling until the latest toast has exactly this text, so an earlier toast with
        // other text does not end the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the app's own engine, as auto-login does. */
    static void logIn(Activity activity, String code, String password) throws Exception {
        // Logs in through the engine directly, so any activity will do as the context and no form
        // is filled.
        new UserLoginEngine(activity).sendLoginRequest(code, password, false);
        // Both the flag and the user code must match, so a session left over from another user
        // does not satisfy the wait.
        waitFor(() -> GlobleParams.getInstance().ISLOGIN && code.equals(GlobleParams.getInstance().USER_CODE));
    }

    private static SharedPreferences prefs(String name) {
        // Opens the app's own private preference files, where the login code keeps the current
        // password and the auto-login switch.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void loginChecksItsInputsAndFillsTheSession() throws Exception {
        UserActivity activity = openUser(1);
        activity.findViewById(R.id.v_login).performClick();
        // An empty field is rejected on the click before any request is sent, so the toast can be
        // checked without waiting.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_username, "player01");
        activity.findViewById(R.id.v_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edt_userpwd, "wrong1");
        activity.findViewById(R.id.v_login).performClick();
        // A wrong password is only rejected by the server, so this result has to be awaited.
        waitForToast("用户名或密码错误");
        assertFalse(GlobleParams.getInstance().ISLOGIN);

        type(activity, R.id.edt_userpwd, "123456");
        activity.findViewById(R.id.v_login).performClick();
        waitForToast("登录成功");
        GlobleParams p = GlobleParams.getInstance();
        assertTrue(p.ISLOGIN);
        // These values are player01's record on the server, and they show that the login reply is
        // copied into the session.
        assertEquals("玩家小明", p.USER_NAME);
        assertEquals("3", p.LEVEL);
        assertEquals(100, p.LEWANMONEY, 0);
        assertEquals("http://www.gamehub.example/apk/client.apk", p.PRODOWNLINK);
        assertEquals("123456", prefs("currentlogin_files").getString("current_password", null));
        assertTrue(prefs("config").getBoolean("isAutoLogin", false));
        // A successful login closes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerChecksInOrderThenRegistersAndLogsIn() throws Exception {
        UserActivity activity = openUser(2);
        activity.findViewById(R.id.register).performClick();
        // The agreement checkbox is checked first, before any field.
        assertEquals("您需要同意注册协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        // "short" has five characters, one under the minimum of six. The length check fires before
        // the repeat password is compared.
        type(activity, R.id.edt_username, "short");
        type(activity, R.id.edt_userpwd, "abcdef");
        activity.findViewById(R.id.register).performClick();
        assertEquals("用户名不能小于六位", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_username, "player01");
        // The repeat differs only in its last character, and that still has to be caught.
        type(activity, R.id.edt_userpwd_repeat, "abcdeg");
        activity.findViewById(R.id.register).performClick();
        assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edt_userpwd_repeat, "abcdef");
        activity.findViewById(R.id.register).performClick();
        // player01 already exists on the server, so registration is refused there.
        waitForToast("用户名已存在");

        type(activity, R.id.edt_username, "newplayer9");
        activity.findViewById(R.id.register).performClick();
        // A new name registers and is then logged in, which ends in the login toast and sets the
        // session's user code.
        waitForToast("登录成功");
        assertEquals("newplayer9", GlobleParams.getInstance().USER_CODE);
    }

    @Test
    public void agreementOpensFromRegister() {
        UserActivity activity = openUser(2);
        activity.findViewById(R.id.agreement).performClick();
        // The fragment transaction is committed on the main looper, so the looper is drained
        // before the fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.user_content) instanceof RegisterAgreementFragment);
        assertEquals("注册协议", ((TextView) activity.findViewById(R.id.lewan_title_content)).getText().toString());
    }

    @Test
    public void changePasswordNeedsTheSmsCodeAndStoresTheNewPassword() throws Exception {
        logIn(Robolectric.setupActivity(Activity.class), "player03", "123456");
        UserActivity activity = openUser(4);
        assertEquals("player03", ((EditText) activity.findViewById(R.id.edt_username)).getText().toString());
        // The submit button stays disabled until a verification code has been requested; it is
        // enabled after that request returns.
        assertFalse(activity.findViewById(R.id.register).isEnabled());
        activity.findViewById(R.id.sendVerification).performClick();
        waitFor(() -> activity.findViewById(R.id.register).isEnabled());
        type(activity, R.id.edt_userpwd, "123456");
        type(activity, R.id.edt_userpwd_repeat, "654321");
        activity.findViewById(R.id.register).performClick();
        // A missing code is rejected locally, but a wrong code needs the server, which is why the
        // next result is awaited.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_Verificationcode, "000000");
        activity.findViewById(R.id.register).performClick();
        waitForToast("验证码错误");
        // smsCode gives the code the server issued to player03, which is the only code it accepts.
        type(activity, R.id.edt_Verificationcode, server.smsCode("player03"));
        activity.findViewById(R.id.register).performClick();
        waitForToast("密码修改成功");
        assertTrue(activity.isFinishing());
        // The stored password is replaced, so auto-login afterwards would use the new one.
        assertEquals("654321", prefs("currentlogin_files").getString("current_password", null));

        // Only the flag is cleared, so logIn waits for a real new login, and that login succeeds
        // only if the server now accepts 654321.
        GlobleParams.getInstance().ISLOGIN = false;
        logIn(activity, "player03", "654321");
    }

    @Test
    public void personalCentreShowsTheUserAndLogOutClearsTheSession() throws Exception {
        PersonalCentralityActivity centre = Robolectric.setupActivity(PersonalCentralityActivity.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_not_login).getVisibility());
        centre.findViewById(R.id.register).performClick();
        // Tapping register starts UserActivity in form 2; a result of 0 would mean the extra was
        // missing.
        assertEquals(2, shadowOf(centre).getNextStartedActivity().getIntExtra("UserActivity:Type", 0));

        logIn(centre, "player01", "123456");
        // A new instance is built after login so that it reads the logged-in session when it is
        // created.
        centre = Robolectric.setupActivity(PersonalCentralityActivity.class);
        assertEquals("用户名 : player01", ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
        // LEWANMONEY holds a floating value, so 100 is shown as "100.0".
        assertEquals("乐玩币 : 100.0", ((TextView) centre.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.register).getVisibility());

        centre.findViewById(R.id.tv_logout).performClick();
        // Logging out clears both the flag and the user code, and it switches this same instance
        // back to the logged-out layout.
        assertFalse(GlobleParams.getInstance().ISLOGIN);
        assertNull(GlobleParams.getInstance().USER_CODE);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_not_login).getVisibility());
    }

    @Test
    public void mainScreenLogsInAutomaticallyWithTheStoredUser() throws Exception {
        // commit writes synchronously, so both values are stored before MainActivity starts and
        // reads them.
        prefs("config").edit().putBoolean("isAutoLogin", true).commit();
        prefs("currentlogin_files").edit().putString("current_name", "player01").putString("current_password", "123456").commit();
        Robolectric.setupActivity(MainActivity.class);
        // Auto-login finishes asynchronously after MainActivity starts.
        waitFor(() -> GlobleParams.getInstance().ISLOGIN);
        assertEquals("player01", GlobleParams.getInstance().USER_CODE);
    }
}
