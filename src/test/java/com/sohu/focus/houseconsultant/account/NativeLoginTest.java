/*
 * Drives the native login screen against a freshly seeded backend. Each test fills the screen's
 * fields, taps its buttons and waits on toasts through Screens, then checks both the app's account
 * state and the backend store. The phone tab is tried with a wrong SMS code and then the issued
 * one. The account tab is tried with a wrong, then an empty, then the right password. A phone with
 * no broker account is shown to get no code at all. setUp reseeds before the screen starts, so
 * every test begins from the same data.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.text;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static com.sohu.focus.houseconsultant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.ui.activity.LoginActivityNative;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The member centre's login screen (MineFragment's logout opens it): its phone and account tabs. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginTest {

    private Backend backend;
    private Activity login;

    @Before
    public void setUp() {
        // The reset has to come before the activity starts, so the screen reads cleared
        // preferences and the seeded backend rather than what an earlier test left.
        backend = Screens.fresh();
        login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivityNative.class));
    }

    @Test
    public void thePhoneTabLogsInWithTheSmsCode() {
        type(login, R.id.login_enterphone_phonetext, AppDriver.PHONE);
        tap(login, R.id.login_enterphone_getcodetext);
        // The code is read from the backend store, not from the screen; this blocks until the
        // server has recorded a code for this phone.
        String code = Screens.smsCode(backend, AppDriver.PHONE);
        toast("验证码已发送");
        assertEquals("重新获取(60)", text(login, R.id.login_enterphone_getcodetext));
        // The wrong code can never equal the issued one: it is six zeros, unless the issued code
        // is six zeros, in which case six ones are typed.
        type(login, R.id.login_enterphone_codetext, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.login_enterphone_gologin);
        toast("验证码错误或已失效");
        // A rejected code empties the field, so the right code below is typed into an empty field.
        assertEquals("", text(login, R.id.login_enterphone_codetext));
        type(login, R.id.login_enterphone_codetext, code);
        tap(login, R.id.login_enterphone_gologin);
        assertTrue(AppDriver.waitNext(login) instanceof MainActivity);
        assertEquals("1001", AccountManger.getInstance().getUid());
        // A successful login also starts the IM login, which runs in the background. This polls
        // until the IM manager's status reads 32 and the IM user is the uid with the broker_
        // prefix, "broker_1001".
        AppDriver.waitUntil("the IM login", () -> ImAccountManager.getInstance().getStatus() == 32
                && "broker_1001".equals(TIMManager.getInstance().getLoginUser()));
    }

    /**
     * The account tab is the pager's second page, index 1.
     */
    @Test
    public void theAccountTabLogsInWithThePassword() {
        ((ViewPager) login.findViewById(R.id.view_pager)).setCurrentItem(1);
        type(login, R.id.login_enteraccount_phone_edittext, AppDriver.PHONE);
        type(login, R.id.login_enteraccount_pass_edittext, "consult12");
        tap(login, R.id.login_enteraccount_gologin);
        toast("密码错误");
        // A wrong password clears the field, so tapping again at once tests the empty-password
        // check.
        assertEquals("", text(login, R.id.login_enteraccount_pass_edittext));
        tap(login, R.id.login_enteraccount_gologin);
        toast("密码不能为空");
        type(login, R.id.login_enteraccount_pass_edittext, AppDriver.PASSWORD);
        tap(login, R.id.login_enteraccount_gologin);
        assertTrue(AppDriver.waitNext(login) instanceof MainActivity);
        String token = AccountManger.getInstance().getToken();
        // The backend maps every token it issues to a uid; the token the app kept must map to
        // 1001.
        assertEquals("1001", backend.store.map("tokens").path(token).asText());
    }

    @Test
    public void aPhoneThatIsNoBrokerGetsNoCode() {
        type(login, R.id.login_enterphone_phonetext, "13800000000");
        tap(login, R.id.login_enterphone_getcodetext);
        toast("该手机号未入驻");
        // The refusal comes before any code is stored, so the smsCodes map stays empty.
        assertTrue(backend.store.map("smsCodes").size() == 0);
    }
}
