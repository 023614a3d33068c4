/*
 * Walks the forgot-password flow from the app's start screen. verified() carries the login screen
 * through phone verification: it answers the picture-code dialog and the SMS code from the backend
 * store, and returns the screen that asks for the new password. The main test sets a new password,
 * checks the mismatch toast and the MD5 hash the backend stores, then shows that only the new
 * password logs in afterwards. The second test shows that a phone with no broker account gets no
 * code and cannot leave the verification screen.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static com.sohu.focus.houseconsultant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.activity.PhoneVerificationActivity;
import com.sohu.focus.houseconsultant.promote.activity.ResetPwdActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Forgot password from the login screen: phone, picture and SMS code, new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Runs before every test, so the stored password and the issued codes start from the seed
        // each time.
        backend = Screens.fresh();
    }

    /** From the login screen to the screen that asks for the new password. */
    private Activity verified(Activity login) {
        // The forgot-password link sits on the login screen that startApp opens.
        tap(login, R.id.findORsetting_pwd);
        Activity verify = AppDriver.waitNext(login);
        assertTrue(verify instanceof PhoneVerificationActivity);
        type(verify, R.id.verification_enter_phone, AppDriver.PHONE);
        tap(verify, R.id.verification_phone_getcode);
        // Answering the picture code is what sends the SMS request, so the SMS wait below has to
        // come after it.
        Screens.picCode(backend);
        String code = Screens.smsCode(backend, AppDriver.PHONE);
        // While the countdown runs, the button's text ends with the seconds suffix and the button
        // is not clickable, so a second code cannot be requested.
        AppDriver.waitUntil("the countdown", () -> Screens.text(verify, R.id.verification_phone_getcode).endsWith("s后重新获取"));
        assertFalse(verify.findViewById(R.id.verification_phone_getcode).isClickable());

        // Same wrong-code choice as elsewhere: six zeros, or six ones when the issued code is six
        // zeros.
        type(verify, R.id.verification_phone_code, code.equals("000000") ? "111111" : "000000");
        tap(verify, R.id.verification_phone_commit);
        toast("验证码错误或已失效");
        type(verify, R.id.verification_phone_code, code);
        tap(verify, R.id.verification_phone_commit);
        Activity reset = AppDriver.waitNext(verify);
        assertTrue(reset instanceof ResetPwdActivity);
        // The verification screen finishes once the reset screen opens, so going back does not
        // land on it.
        assertTrue(verify.isFinishing());
        return reset;
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        Activity login = AppDriver.startApp();
        Activity reset = verified(login);
        // The two fields must hold the same text. Here the second one differs by its last digit,
        // which is refused with the mismatch toast.
        type(reset, R.id.reset_pwd_enter_old_pwd, "newpass77");
        type(reset, R.id.reset_pwd_enter_new_pwd, "newpass78");
        tap(reset, R.id.reset_pwd_user_commit);
        toast("两次密码输入不一致，请重新输入");
        type(reset, R.id.reset_pwd_enter_new_pwd, "newpass77");
        // Once both entries match, the commit button is enabled.
        assertTrue(reset.findViewById(R.id.reset_pwd_user_commit).isEnabled());
        tap(reset, R.id.reset_pwd_user_commit);
        toast("重置密码成功");
        Activity loginAgain = AppDriver.waitNext(reset);
        assertTrue(loginAgain instanceof LoginByAccountActivity);
        // The backend keeps the MD5 hex of the password under account 1001, so the expected value
        // is hashed here the same way.
        assertEquals(DigestUtils.md5Hex("newpass77"), backend.store.account("1001").path("password").asText());

        // The screen that follows the reset is the account login; the seeded password is now
        // refused.
        type(loginAgain, R.id.login_enter_username, AppDriver.PHONE);
        type(loginAgain, R.id.login_enter_password, AppDriver.PASSWORD);
        tap(loginAgain, R.id.login_user_commit);
        toast("密码错误");
        type(loginAgain, R.id.login_enter_password, "newpass77");
        tap(loginAgain, R.id.login_user_commit);
        assertTrue(AppDriver.waitNext(loginAgain) instanceof MainActivity);
    }

    @Test
    public void aPhoneThatIsNoBrokerGetsNoCode() {
        // startApp opens the login screen, whose forgot-password link leads to verification.
        Activity login = AppDriver.startApp();
        tap(login, R.id.findORsetting_pwd);
        Activity verify = AppDriver.waitNext(login);
        type(verify, R.id.verification_enter_phone, "13800000000");
        tap(verify, R.id.verification_phone_getcode);
        // The picture code is still answered; the refusal toast comes after it, and no SMS code is
        // sent.
        Screens.picCode(backend);
        toast("该手机号未入驻");
        // Even with a typed code, commit is refused with the same message and the screen stays
        // open.
        type(verify, R.id.verification_phone_code, "123456");
        tap(verify, R.id.verification_phone_commit);
        toast("该手机号未入驻");
        assertFalse(verify.isFinishing());
    }
}
