/*
 * Runs the login paths against the backend replacement: password login, SMS-code login behind a
 * picture code, and the automatic login from a stored account on a later start. Every test takes a
 * fresh backend, and all but the stored-login test open the app on the password screen; the
 * helpers type into fields and tap, and the tests then check the toast, the next screen started,
 * the IM login user and the backend's tokens, loginFailures and smsCodes maps. Screens.smsCode
 * returns the code the backend issued for a phone, so the test can answer it with the right code
 * or a wrong one. A single wrong input is expected to clear its field.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.text;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static com.sohu.focus.houseconsultant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginByPhoneActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

/** Logging in by password, by SMS code, and by itself on the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The phone of account 1001 in the store, as the token and uid checks below confirm.
     */
    private static final String PHONE = AppDriver.PHONE;
    private Backend backend;

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    private Activity loginScreen() {
        Activity login = AppDriver.startApp();
        // With no stored login the app starts on the password screen.
        assertTrue(login instanceof LoginByAccountActivity);
        return login;
    }

    private static void passwordLogin(Activity login, String password) {
        type(login, R.id.login_enter_username, PHONE);
        type(login, R.id.login_enter_password, password);
        tap(login, R.id.login_user_commit);
    }

    @Test
    public void passwordLoginOpensTheMainScreenOnceAndTheNextStartLogsInByItself() {
        Activity login = loginScreen();
        passwordLogin(login, AppDriver.PASSWORD);
        Activity main = AppDriver.waitNext(login);
        assertTrue(main instanceof MainActivity);
        // 王晓明 appears once the home data has loaded from the backend.
        AppDriver.waitUntil("the home data", () -> AppDriver.texts(main).contains("王晓明"));
        AppDriver.waitUntil("the IM login", () -> "broker_1001".equals(TIMManager.getInstance().getLoginUser()));
        // The short run gives any second start of MainActivity time to happen; the null below,
        // after waitNext took the first, shows it was started once.
        AppDriver.runFor(500);
        assertEquals("MainActivity is started once", null, shadowOf(login).getNextStartedActivity());
        String token = AccountManger.getInstance().getToken();
        // The token the app stored maps to account 1001 in the backend, so it came from this
        // login.
        assertEquals("1001", backend.store.map("tokens").path(token).asText());

        // IM is logged out first, so the wait on the next start shows the automatic login signs in
        // to IM again.
        TIMManager.getInstance().logout(new com.tencent.TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        Activity again = AppDriver.startApp();
        assertTrue(again instanceof MainActivity);
        AppDriver.waitUntil("the IM login", () -> "broker_1001".equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void aStoredPasswordThatTheServerNoLongerTakesLandsOnTheLoginScreen() {
        // A stored password that the backend refuses sends the next start back to the login
        // screen.
        AppDriver.storedLogin(PHONE, "consult999");
        assertTrue(AppDriver.startApp() instanceof LoginByAccountActivity);
        // No password stored (a login by SMS code keeps none): the login screen as well.
        AppDriver.storedLogin(PHONE, AppDriver.PASSWORD);
        com.sohu.focus.houseconsultant.utils.PreferenceManager.getInstance().saveUserData("user_pwd", "");
        assertTrue(AppDriver.startApp() instanceof LoginByAccountActivity);
    }

    @Test
    public void wrongPasswordsShowTheServersMessageThenThePictureCodeRoundLetsTheRightOneIn() {
        Activity login = loginScreen();
        // Each of three wrong passwords shows the server's message and empties the password field.
        for (int i = 1; i <= 3; i++) {
            passwordLogin(login, "guess" + i);
            toast("密码错误");
            assertEquals("", text(login, R.id.login_enter_password));
        }
        // The backend has counted all three failures for the phone.
        assertEquals(3, backend.store.map("loginFailures").path(PHONE).asInt());
        // After three failures the server asks for a picture code (error 6), even with the right password.
        passwordLogin(login, AppDriver.PASSWORD);
        toast("请输入图片验证码");
        Screens.wrongPicCode(backend);
        // A wrong code is refused and the dialog comes again, with a new code.
        Screens.picCode(backend);
        assertTrue(AppDriver.waitNext(login) instanceof MainActivity);
        // The successful login removes the phone's failure count.
        assertFalse(backend.store.map("loginFailures").has(PHONE));
    }

    @Test
    public void emptyFieldsAndAnUnknownPhoneAreRefused() {
        Activity login = loginScreen();
        type(login, R.id.login_enter_username, "");
        // With the phone empty this refusal comes first, before the password is looked at.
        tap(login, R.id.login_user_commit);
        toast("手机号码不能为空");
        type(login, R.id.login_enter_username, PHONE);
        type(login, R.id.login_enter_password, "");
        tap(login, R.id.login_user_commit);
        toast("密码不能为空");
        // An unknown phone with a well-formed password gets 账号不存在, and the password is cleared as
        // for a wrong one.
        type(login, R.id.login_enter_username, "13800000000");
        type(login, R.id.login_enter_password, "consult123");
        tap(login, R.id.login_user_commit);
        toast("账号不存在");
        assertEquals("", text(login, R.id.login_enter_password));
    }

    @Test
    public void smsCodeLoginAfterThePictureCode() {
        Activity login = loginScreen();
        tap(login, R.id.login_phone);
        Activity byPhone = AppDriver.waitNext(login);
        assertTrue(byPhone instanceof LoginByPhoneActivity);
        type(byPhone, R.id.login_enter_phone, PHONE);
        tap(byPhone, R.id.login_phone_getcode);
        // The picture code is answered before any SMS code is sent.
        Screens.picCode(backend);
        String code = Screens.smsCode(backend, PHONE);
        // The 60 s countdown runs on the code button.
        AppDriver.waitUntil("the countdown", () -> text(byPhone, R.id.login_phone_getcode).equals("60s后重新获取"));
        // idleFor moves the main looper's clock on 2 s without real waiting, so the countdown goes
        // from 60s to 58s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58s后重新获取", text(byPhone, R.id.login_phone_getcode));

        // A code sure to be wrong: 111111 when the real code is 000000, otherwise 000000.
        type(byPhone, R.id.login_phone_code, code.equals("000000") ? "111111" : "000000");
        tap(byPhone, R.id.login_phone_commit);
        toast("验证码错误或已失效");
        assertEquals("", text(byPhone, R.id.login_phone_code));

        type(byPhone, R.id.login_phone_code, code);
        tap(byPhone, R.id.login_phone_commit);
        Activity main = AppDriver.waitNext(byPhone);
        assertTrue(main instanceof MainActivity);
        AppDriver.runFor(500);
        assertEquals("MainActivity is started once", null, shadowOf(byPhone).getNextStartedActivity());
        assertEquals("1001", AccountManger.getInstance().getUid());
        // The used code is removed from the backend after the login.
        assertFalse(backend.store.map("smsCodes").has(PHONE));
    }

    @Test
    public void smsCodeRefusedForAPhoneThatIsNotABroker() {
        Activity login = loginScreen();
        tap(login, R.id.login_phone);
        Activity byPhone = AppDriver.waitNext(login);
        type(byPhone, R.id.login_enter_phone, "13800000000");
        tap(byPhone, R.id.login_phone_getcode);
        Screens.picCode(backend);
        toast("该手机号未入驻");
        // No SMS code is stored for a phone that is not a broker.
        assertFalse(backend.store.map("smsCodes").has("13800000000"));
        // A number the app does not take as a phone gets its own message, shown after the picture
        // code is answered.
        type(byPhone, R.id.login_enter_phone, "23912340001");
        tap(byPhone, R.id.login_phone_getcode);
        Screens.picCode(backend);
        toast("请输入正确的手机号");
    }
}
