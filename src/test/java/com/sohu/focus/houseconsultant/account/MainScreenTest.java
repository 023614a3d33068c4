/*
 * Covers the logged-in main screen: its five tabs and their pages, the upgrade dialog in its
 * normal and strict forms, the two presses of back that exit, logout from settings, and the
 * hotline on the about screen. Tests that expect an upgrade write a version into the store's app
 * node before the app starts, so the start-up check sees it; the others leave that node alone.
 * openSettings is shared by the logout and about tests and opens settings from the fifth tab. The
 * tab clicks rely on the indicators being children of the TabWidget, which the DeviceTabHost
 * shadows provide.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewSettingActivity;
import com.sohu.focus.houseconsultant.ui.activity.SAboutActivity;
import com.sohu.focus.houseconsultant.upgrade.UpgradeDialog;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The main screen, settings and logout, about. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Page container ids in tab order, so PAGES[i] is the page that tab i shows.
     */
    private static final int[] PAGES = {R.id.fragment_clue, R.id.fragment_tianji, R.id.fragment_messagelist,
            R.id.fragment_customer, R.id.fragment_mine};

    private Backend backend;

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    @Test
    public void theTabsSwitchPagesTheUpgradeIsOfferedAndBackTwiceExits() {
        // Version 2.7.0 in the app node makes the start-up check offer the upgrade dialog awaited
        // below.
        backend.store.data().with("app").put("version", "2.7.0");
        Activity main = AppDriver.startLoggedIn();
        AppDriver.waitUntil("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(upgrade.getWindow().getDecorView()).contains("客户列表支持按楼盘筛选"));
        // Dismissed first so later steps act on the main screen and not on the dialog.
        upgrade.dismiss();

        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // One text expected on each page, in the same order as PAGES.
        String[] pageTexts = {"每日任务", "全部客户", "微聊", "来电", "我的钱包"};
        // Walking from the last tab to the first makes each click switch away from the tab clicked
        // just before.
        for (int i = PAGES.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            AppDriver.runFor(100);
            for (int j = 0; j < PAGES.length; j++) {
                // Exactly one page is visible, the one whose index equals the tab's.
                assertEquals("page " + j + " with tab " + i, i == j, main.findViewById(PAGES[j]).getVisibility() == View.VISIBLE);
            }
            // The page's texts are the failure message, to show what it held instead.
            assertTrue(AppDriver.texts(main.findViewById(PAGES[i])), AppDriver.texts(main.findViewById(PAGES[i])).contains(pageTexts[i]));
        }

        // The first back only shows the exit reminder and keeps the screen; the second one
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toast(main.getString(R.string.string_exit_remind));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStrictUpgradeStaysUpWhenItsDownloadOpens() {
        // strict true marks the upgrade as one that must stay on screen.
        backend.store.data().with("app").put("version", "2.7.0").put("strict", true);
        Activity main = AppDriver.startLoggedIn();
        AppDriver.waitUntil("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        // Gives the dialog time to create its buttons before the positive one is fetched.
        AppDriver.runFor(100);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.runFor(100);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // After the download link opens through ACTION_VIEW, the strict dialog is still showing.
        assertTrue(upgrade.isShowing());
    }

    @Test
    public void noUpgradeWhenTheServerHasNoNewerVersion() {
        AppDriver.startLoggedIn();
        // 1.5 s gives the version check time to answer before asserting that no upgrade dialog
        // came.
        AppDriver.runFor(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void logoutClearsTheStoredAccountAndTheNextStartShowsTheLoginScreen() {
        Activity main = AppDriver.startLoggedIn();
        // Waits until the IM manager reports status 32, so the logout starts after the IM login
        // has finished.
        AppDriver.waitUntil("the IM login", () -> ImAccountManager.getInstance().getStatus() == 32);
        Activity settings = openSettings(main);
        tap(settings, R.id.sLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("是否退出登录?"));
        confirm.findViewById(R.id.positive_btn).performClick();
        Activity login = AppDriver.waitNext(settings);
        assertTrue(login instanceof LoginByAccountActivity);
        assertTrue(settings.isFinishing());
        // Logging out finishes both settings and the main screen beneath it.
        assertTrue(main.isFinishing());
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals("", AccountManger.getInstance().getUid());
        // The stored uid and password are emptied, and the IM login user is gone.
        assertEquals("", AccountManger.getInstance().getUserPwd());

        // With the account cleared, a new start lands on the login screen.
        assertTrue(AppDriver.startApp() instanceof LoginByAccountActivity);
    }

    @Test
    public void aboutDialsTheHotline() {
        Activity settings = openSettings(AppDriver.startLoggedIn());
        tap(settings, R.id.sAbout_page);
        Activity about = AppDriver.waitNext(settings);
        assertTrue(about instanceof SAboutActivity);
        // CALL_PHONE is granted before the tap, so the tap is expected to start a direct
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(about, R.id.tv_contact);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:010-55550100", dial.getDataString());
    }

    private static Activity openSettings(Activity main) {
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Tab index 4, the fifth, holds the page with the settings row.
        tabs.getChildAt(4).performClick();
        tap(main, R.id.mine_setting_layout);
        Activity settings = AppDriver.waitNext(main);
        assertTrue(settings instanceof NewSettingActivity);
        return settings;
    }
}
