/*
 * Drives the account screens end to end under Robolectric. Each test starts MainActivity, switches
 * to the rl_mine tab and follows taps through login, registration, password reset and the
 * reading-preference screen. Blocking ApiService calls prepare accounts beforehand and confirm the
 * server's view afterwards. The UI and these calls share the LoginManager singleton: tests read
 * its login info after a screen acts, and null its static instance to stand for a new process.
 * Rule tests feed rows of input and expected message, ordered so each row fails exactly one check,
 * and wait out the click throttle between submissions.
 */
package com.solbeno.feimeng.mine;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.ApiService;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.bean.ValidCode;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.choosesex.ChooseSexActivity;
import com.solbeno.feimeng.ui.login.LoginActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.register.BaseRegisterActivity;
import com.solbeno.feimeng.ui.register.FindPassActivity;
import com.solbeno.feimeng.ui.register.RegisterActivity;
import com.solbeno.feimeng.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, reached from the 我的 tab's 点击登陆, against the stand-in server. */
public class AccountTest extends AppTestCase {

    /**
     * Set by openLogin and by loginKeptAcrossRestartUntilLogout; the nickname and exit-row checks
     * read it after the login screen has gone.
     */
    private MainActivity main;

    /** MainActivity on the 我的 tab, logged out; its header opens the login screen. */
    private LoginActivity openLogin() {
        // Sets the delegate-dialog flag before MainActivity starts, so the test begins in the
        // state where that dialog counts as shown.
        LoginManager.getInstance().setDelegateDialogShown(true);
        main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_mine));
        // Checking the logged-out prompt first proves the tab switch happened and that no login is
        // left from earlier.
        assertEquals("点击登陆", text(main, R.id.tv_login));
        click(main.findViewById(R.id.iv_avatar));
        return next(main, LoginActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** A tap on a view the code throttles to one per 500 ms. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // 520 ms is just past the 500 ms window, so the previous tap on the same view cannot cause
        // this one to be dropped.
        Thread.sleep(520);
        click(a.findViewById(id));
    }

    /** The user reads the SMS: the code the server handed the screen. */
    private static String smsCode(BaseRegisterActivity<?, ?> a) throws Exception {
        // Reflects on BaseRegisterActivity.class rather than a.getClass(), because
        // getDeclaredField only sees fields declared on that exact class, and mCode lives in the
        // base shared by the register and find-password screens.
        Field f = BaseRegisterActivity.class.getDeclaredField("mCode");
        f.setAccessible(true);
        return ((ValidCode) f.get(a)).getCode();
    }

    private static ApiService api() {
        return RetrofitManager.getSingleton().getApiService();
    }

    private static BaseModel<LoginBean> serverLogin(String phone, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // blockingFirst waits for the first reply, so assertions see what the server holds without
        // going through any screen.
        return api().login(map).blockingFirst();
    }

    private static void register(String phone, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // Asks for an SMS code and puts the returned code straight into the registration map, as a
        // user reading the message would.
        map.put("code", api().registerSms(phone).blockingFirst().getData().getCode());
        // Fails the setup if the number is already taken, so each caller uses a number no other
        // test registers.
        assertEquals(200, api().registerUserInfo(map).blockingFirst().getCode());
    }

    private void loginWith(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, password);
        // Ticks the agreement box. Without it the login rules stop at the agreement message before
        // any request is sent.
        click(login.findViewById(R.id.cb_delegate));
        click(login.findViewById(R.id.tv_login));
    }

    private ChooseSexActivity awaitChooseSex(final LoginActivity login) throws Exception {
        waitFor("ChooseSexActivity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login screen finishing is the signal that it has handed over; next then
                // checks that ChooseSexActivity was the activity started.
                return login.isFinishing();
            }
        });
        return next(login, ChooseSexActivity.class);
    }

    @Test
    public void phoneLoginShowsNicknameOnMine() throws Exception {
        LoginActivity login = openLogin();
        // PHONE and PASSWORD are the seeded account, whose nickname is asserted on the header once
        // the login screen finishes.
        loginWith(login, PHONE, PASSWORD);
        waitForToast("登陆成功");
        assertTrue(login.isFinishing());
        assertEquals("测试书友", text(main, R.id.tv_nickname));
        // The exit row is expected to be visible only while logged in;
        // loginKeptAcrossRestartUntilLogout checks that it goes GONE again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_exit).getVisibility());
    }

    @Test
    public void wechatLoginThroughWxEntryOpensChooseSex() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.cb_delegate));
        click(login.findViewById(R.id.iv_wx));
        // The WX button routes through WXEntryActivity, and next asserts that hand-off before the
        // test waits for the login to complete.
        next(login, WXEntryActivity.class);
        ChooseSexActivity choose = awaitChooseSex(login);
        assertEquals("登陆成功", lastToast());
        assertTrue(LoginManager.getInstance().getLoginInfo().getNickname().startsWith("微信用户"));
        // substring(0, 4) keeps only the fixed four-character prefix, because the rest of the
        // generated nickname varies.
        assertEquals("微信用户", text(main, R.id.tv_nickname).substring(0, 4));
        assertFalse(choose.isFinishing());
    }

    @Test
    public void qqLoginOpensChooseSex() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.cb_delegate));
        click(login.findViewById(R.id.iv_qq));
        // QQ login skips the entry screen but lands on the same preference screen.
        awaitChooseSex(login);
        assertTrue(LoginManager.getInstance().getLoginInfo().getNickname().startsWith("QQ用户"));
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        final RegisterActivity reg = next(login, RegisterActivity.class);
        // This number is registered by no other test, so the server will not refuse it as already
        // registered.
        type(reg, R.id.et_phone, "13912340010");
        click(reg.findViewById(R.id.tv_code));
        waitForToast("验证码发送成功");
        waitFor("countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once the code is sent, the button label turns into a countdown ending in s, and
                // the button is disabled while it runs.
                return text(reg, R.id.tv_code).endsWith("s");
            }
        });
        assertFalse(reg.findViewById(R.id.tv_code).isEnabled());
        type(reg, R.id.et_code, smsCode(reg));
        type(reg, R.id.et_pass_first, "abc123");
        type(reg, R.id.et_pass_second, "abc123");
        click(reg.findViewById(R.id.tv_register));
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // An API login with the new password proves that the account now exists on the server
        // under that number.
        assertEquals("13912340010", serverLogin("13912340010", "abc123").getData().getUser_phone());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        // Registers through the API first, so the reset has an account to work on and the seeded
        // account's password stays unchanged.
        register("13912340011", "old123");
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_find_pass));
        FindPassActivity find = next(login, FindPassActivity.class);
        // FindPassActivity reuses the register layout, so its submit button keeps the tv_register
        // id but shows the reset label.
        assertEquals("重置密码", text(find, R.id.tv_register));
        type(find, R.id.et_phone, "13912340011");
        click(find.findViewById(R.id.tv_code));
        waitForToast("验证码发送成功");
        type(find, R.id.et_code, smsCode(find));
        type(find, R.id.et_pass_first, "new456");
        type(find, R.id.et_pass_second, "new456");
        click(find.findViewById(R.id.tv_register));
        waitForToast("重置密码成功");
        assertTrue(find.isFinishing());
        assertEquals(200, serverLogin("13912340011", "new456").getCode());
        // The old password must now be refused with the wrong-password message.
        assertEquals("密码错误", serverLogin("13912340011", "old123").getMessage());
    }

    @Test
    public void firstLoginChoosesReadingPreference() throws Exception {
        // A freshly registered account, unlike the seeded one, is expected to go from login to
        // ChooseSexActivity.
        register("13912340012", "pass12");
        LoginActivity login = openLogin();
        loginWith(login, "13912340012", "pass12");
        final ChooseSexActivity choose = awaitChooseSex(login);
        choose.onBackPressed();
        // Back is swallowed: the screen stays open until a preference is chosen.
        assertFalse(choose.isFinishing());
        click(choose.findViewById(R.id.tv_female));
        waitFor("main pushed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return choose.isFinishing();
            }
        });
        // singleTask: the MainActivity underneath comes back to the front.
        assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // tv_female is stored as reading_type "2", both in the local login info and, after the
        // update call, on the server.
        assertEquals("2", LoginManager.getInstance().getLoginInfo().getReading_type());
        assertEquals("2", serverLogin("13912340012", "pass12").getData().getReading_type());
    }

    @Test
    public void loginKeptAcrossRestartUntilLogout() throws Exception {
        // Logs in before any activity starts. restartLoginManager then drops the in-memory
        // instance, so getInstance must rebuild it from storage.
        login();
        restartLoginManager();
        assertTrue(LoginManager.getInstance().isLogin());
        main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_mine));
        assertEquals("测试书友", text(main, R.id.tv_nickname));
        click(main.findViewById(R.id.rl_exit));
        // The exit row only opens a confirmation dialog; logging out happens on tv_confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("点击登陆", text(main, R.id.tv_login));
        assertEquals(View.GONE, main.findViewById(R.id.rl_exit).getVisibility());
        restartLoginManager();
        // A rebuilt LoginManager finding no login proves that logout cleared the stored copy, not
        // just memory.
        assertNull(LoginManager.getInstance().getLoginInfo());
    }

    /** A new process: LoginManager reads the stored login again. */
    private static void restartLoginManager() throws Exception {
        // Runs pending main-looper tasks first, so nothing still queued against the old instance
        // runs after it is dropped.
        idle();
        Field f = LoginManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        // The field is static, so the target object is null. Nulling it makes the next getInstance
        // build a fresh LoginManager.
        f.set(null, null);
    }

    @Test
    public void loginRulesInCodeOrderThenServerRefusal() throws Exception {
        LoginActivity login = openLogin();
        // Rows are phone, password and expected message, in the order the screen checks them. Ten
        // digits fails the length rule. The next number has eleven digits but a prefix the screen
        // rejects. Passwords of 5 and 11 characters fall outside the 6 to 10 range. A valid pair
        // still fails last, on the unticked agreement box.
        String[][] steps = {
                {"1380013800", "", "请输入11位手机号码"},
                {"12800138000", "", "请输入正确的手机号"},
                {PHONE, "", "请输入密码"},
                {PHONE, "12345", "密码至少6位"},
                {PHONE, "12345678901", "密码最多10位"},
                {PHONE, "654321", "请勾选用户协议"}};
        for (String[] s : steps) {
            type(login, R.id.et_phone, s[0]);
            type(login, R.id.et_pass, s[1]);
            tap(login, R.id.tv_login);
            assertEquals(s[2], lastToast());
            // The same message is also written to tv_pass_label, not only shown as a toast.
            assertEquals(s[2], text(login, R.id.tv_pass_label));
        }
        click(login.findViewById(R.id.iv_wx));
        assertEquals("请勾选用户协议", lastToast());
        // The third-party buttons are blocked by the agreement box too, so no activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());
        click(login.findViewById(R.id.rl_visible));
        // HideReturnsTransformationMethod means the password is now shown as plain text.
        assertTrue(((EditText) login.findViewById(R.id.et_pass)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        click(login.findViewById(R.id.tv_delegate));
        // tv_delegate opens the agreement page with args_type 1, the same type the settings row
        // for the user agreement uses.
        assertEquals(1, shadowOf(login).getNextStartedActivity().getIntExtra("args_type", -1));
        click(login.findViewById(R.id.cb_delegate));
        tap(login, R.id.tv_login);
        // With the box ticked the local rules pass and the request reaches the server, which
        // refuses 654321 for the seeded account.
        waitForToast("密码错误");
        assertEquals("密码错误", text(login, R.id.tv_pass_label));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void registerRulesInCodeOrderThenServerRefusal() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        RegisterActivity reg = next(login, RegisterActivity.class);
        click(reg.findViewById(R.id.tv_code));
        // An empty phone number is caught before any request is made.
        assertEquals("请输入手机号码", lastToast());
        type(reg, R.id.et_phone, "12912340013");
        tap(reg, R.id.tv_code);
        // Eleven digits, but refused by the format rule.
        assertEquals("请输入正确的手机号", lastToast());
        type(reg, R.id.et_phone, PHONE);
        tap(reg, R.id.tv_code);
        waitForToast("该手机号已注册");
        // The seeded number passes the local checks, so the server's already-registered refusal
        // shows both in the toast and in tv_label.
        assertEquals("该手机号已注册", text(reg, R.id.tv_label));

        type(reg, R.id.et_phone, "13912340013");
        // With no SMS code held yet, an empty code gives the incorrect-code message, not the
        // empty-code message seen later.
        String[][] steps = {
                {"1391234001", "", "", "", "请输入11位手机号码"},
                {"13912340013", "", "", "", "验证码不正确"}};
        submitSteps(reg, steps);
        tap(reg, R.id.tv_code);
        waitForToast("验证码发送成功");
        String code = smsCode(reg);
        // Picks a six-digit value sure to differ from the real code: 000000, or 111111 if that
        // happens to be the code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // The first row shows the right code with a different number is still refused, so the code
        // is bound to the number it was sent to. The rest step through empty code, wrong code and
        // the password rules, ending on a mismatched confirmation.
        steps = new String[][]{
                {"13912340014", code, "", "", "验证码不正确"},
                {"13912340013", "", "", "", "请输入验证码"},
                {"13912340013", wrong, "", "", "验证码不正确"},
                {"13912340013", code, "", "", "请输入密码"},
                {"13912340013", code, "12345", "", "密码至少6位"},
                {"13912340013", code, "12345678901", "", "密码最多10位"},
                {"13912340013", code, "123456", "123457", "两次密码不一致"}};
        submitSteps(reg, steps);
        // None of the failed submissions created the account.
        assertEquals("该手机号未注册", serverLogin("13912340013", "123456").getMessage());
    }

    /**
     * Each row is phone, code, first password, second password and expected message. All four
     * fields are rewritten every row, so no earlier value carries into the next check.
     */
    private static void submitSteps(RegisterActivity reg, String[][] steps) throws InterruptedException {
        for (String[] s : steps) {
            type(reg, R.id.et_phone, s[0]);
            type(reg, R.id.et_code, s[1]);
            type(reg, R.id.et_pass_first, s[2]);
            type(reg, R.id.et_pass_second, s[3]);
            tap(reg, R.id.tv_register);
            assertEquals(s[4], lastToast());
            assertEquals(s[4], text(reg, R.id.tv_label));
        }
    }
}
