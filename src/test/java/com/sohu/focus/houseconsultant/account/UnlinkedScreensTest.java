/*
 * Exercises screens that have manifest entries but no route from another screen, starting each one
 * with an explicit intent through open(). The old SMS login is tried with a wrong code and then
 * the issued one, after which the phone-change screen works with the access token it stored. The
 * old settings screen checks the version and logs out, the old profile edits the name in place,
 * and the help pages lead to the login and set the splash flag. Each test starts from
 * Screens.fresh(), so the app's stores and the backend are at their seed.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.text;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.HelpActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginActivityNative;
import com.sohu.focus.houseconsultant.ui.activity.LoginRegisterActivity;
import com.sohu.focus.houseconsultant.ui.activity.MPhoneActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.ui.activity.SettingActivity;
import com.sohu.focus.houseconsultant.ui.activity.ShowPersonalDetailActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.LoginEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Screens that no other screen starts, each started by its own intent (its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    private static Activity open(Class<? extends Activity> screen) {
        // Starts the screen from the application context, with no screen beneath it.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static EditText field(Activity activity, int layout) {
        // These screens wrap their inputs in LoginEditLayout, so text has to go into its inner
        // EditText.
        return ((LoginEditLayout) activity.findViewById(layout)).getEditText();
    }

    /** The old SMS login keeps only an access token, which its phone change then carries. */
    @Test
    public void theOldPhoneLoginLogsInWithTheSmsCodeAndChangesThePhone() {
        Activity login = open(LoginRegisterActivity.class);
        // Switches the screen to login; the short run lets that take effect before the fields are
        // filled.
        tap(login, R.id.login_register_login);
        AppDriver.runFor(100);
        field(login, R.id.phoneView).setText(AppDriver.PHONE);
        // The code field's right-hand view is its send-code button.
        login.findViewById(R.id.passView).findViewById(R.id.rightView).performClick();
        String code = Screens.smsCode(backend, AppDriver.PHONE);
        // Same wrong-code choice as elsewhere: six zeros, or six ones when the issued code is six
        // zeros.
        field(login, R.id.passView).setText(code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_login);
        // The wrong code is reported with this screen's own failure toast, and the field is then
        // typed over directly.
        toast("登录验证失败（8），请稍后重试");
        field(login, R.id.passView).setText(code);
        tap(login, R.id.btn_login);
        assertTrue(AppDriver.waitNext(login) instanceof MainActivity);
        // This login keeps an access token, and the backend maps that token to uid 1001 as well.
        String token = AccountManger.getInstance().getAccessToken();
        assertEquals("1001", backend.store.map("tokens").path(token).asText());

        // Opened with no new login, so the change has to be carried by the access token stored
        // above.
        Activity change = open(MPhoneActivity.class);
        // The current phone number appears somewhere on the screen.
        assertTrue(AppDriver.texts(change).contains(AppDriver.PHONE));
        field(change, R.id.phoneView).setText("13912349999");
        change.findViewById(R.id.codeView).findViewById(R.id.rightView).performClick();
        field(change, R.id.codeView).setText(Screens.smsCode(backend, "13912349999"));
        tap(change, R.id.title_right);
        toast("修改手机号码成功");
        // The new number reaches both the backend account and the app's own account.
        assertEquals("13912349999", backend.store.account("1001").path("phone").asText());
        assertEquals("13912349999", AccountManger.getInstance().getPhone());
    }

    @Test
    public void theOldSettingsCheckTheVersionAndLogOut() {
        // Logging in first gives the logout an account to clear.
        AppDriver.startLoggedIn();
        Activity settings = open(SettingActivity.class);
        tap(settings, R.id.view_update);
        toast("版本是最新的");
        tap(settings, R.id.rel_exit);
        // Exit asks for confirmation; only the positive button logs out.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitNext(settings) instanceof LoginActivityNative);
        // After logout, the saved password reads as an empty string.
        assertEquals("", AccountManger.getInstance().getUserPwd());
    }

    @Test
    public void theOldProfileShowsAndEditsTheName() {
        AppDriver.startLoggedIn();
        Activity profile = open(ShowPersonalDetailActivity.class);
        // The company field filling in shows the server's profile has loaded.
        AppDriver.waitUntil("the profile", () -> text(profile, R.id.profile_company_input).equals("焦点置业顾问有限公司"));
        assertEquals("王晓明", text(profile, R.id.profile_name));
        // The first tap switches to editing and relabels the button as submit; the second tap
        // submits.
        tap(profile, R.id.title_right);
        assertEquals("提交", text(profile, R.id.title_right));
        ((EditText) profile.findViewById(R.id.profile_name)).setText("王晓东");
        tap(profile, R.id.title_right);
        toast("信息提交成功");
        assertEquals("王晓东", backend.store.account("1001").path("nickName").asText());
    }

    @Test
    public void theHelpPagesLeadToTheLogin() {
        // The flag starts false, so the assertion below shows that the help screen sets it.
        PreferenceManager.getInstance().saveDefaultData("splash", false);
        Activity help = open(HelpActivity.class);
        tap(help, R.id.btn);
        assertTrue(AppDriver.waitNext(help) instanceof LoginActivityNative);
        assertTrue(PreferenceManager.getInstance().getDefaultBoolData("splash", false));
    }
}
