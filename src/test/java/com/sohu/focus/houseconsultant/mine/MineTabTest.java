/*
 * Checks the Mine tab's header and rows. The score and balance seeded into the backend store
 * appear after loading, and the account name comes from the server. Each row's tap asks for the
 * expected screen with the expected url extra. Returning from the profile makes the tab read the
 * name again. assertOpens inspects only the intent a tap asked for and never runs that screen, so
 * the Mine tab stays in front for the next tap.
 */
package com.sohu.focus.houseconsultant.mine;

import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.mine.Screens.shows;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.mine.activity.WalletActivity;
import com.sohu.focus.houseconsultant.promote.activity.MyDynamicActivity;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewBridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewSettingActivity;
import com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity;
import com.sohu.focus.houseconsultant.ui.activity.SaledGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void mineTabShowsTheServersFiguresAndOpensItsLinks() {
        Backend backend = Screens.fresh();
        // Seeded before the tab opens, since the tab loads these figures when it shows.
        backend.store.map("scores").put("1001", 87);
        backend.store.map("balances").put("1001", 64);
        Activity main = Screens.mineTab();
        waitUntil("the score and the balance", shows(main, "[积分：87][焦币：64]"));
        // Searched only within the Mine fragment, so the name must come from its header.
        assertTrue(texts(main.findViewById(R.id.fragment_mine)).contains("[王晓明]"));

        main.findViewById(R.id.mine_vedio_layout).performClick();
        // This row opens nothing and only shows a toast.
        assertEquals("马上开放", toast());
        assertOpens(main, R.id.mine_score_layout, BridgeWebViewActivity.class, UrlManager.JINGJIREN_SCORE);
        // The rank screen's url is the constant with the query suffix appended directly.
        assertOpens(main, R.id.mine_rank_layout, WebViewActivity.class, UrlManager.JINGJIREN_BUILDS_RANK + "appnavigationbar=no");
        assertOpens(main, R.id.mine_house_source_layout, NewBridgeWebViewActivity.class, UrlManager.MY_HOUSE_SOURCE_LIST_URL);
        // Native screens take no url extra, so null is expected from here on.
        assertOpens(main, R.id.mine_wallet_layout, WalletActivity.class, null);
        assertOpens(main, R.id.mine_dynamic_layout, MyDynamicActivity.class, null);
        assertOpens(main, R.id.mine_live_layout, MineLiveActivity.class, null);
        assertOpens(main, R.id.mine_group_layout, SaledGroupActivity.class, null);
        assertOpens(main, R.id.mine_setting_layout, NewSettingActivity.class, null);
        assertOpens(main, R.id.user_avatar, PersonalMessageActivity.class, null);

        // Back from the profile, the name is read again from the server.
        backend.store.account("1001").put("nickName", "王晓明顾问");
        main.findViewById(R.id.ll_head).performClick();
        // A cancelled result with no data is delivered, which is enough to make the tab reload.
        shadowOf(main).receiveResult(nextIntent(main), Activity.RESULT_CANCELED, null);
        waitUntil("the new name", shows(main, "[王晓明顾问]"));
    }

    /**
     * Checks one row: its click must ask for the given screen and, when url is null, carry no url
     * extra.
     */
    private static void assertOpens(Activity main, int row, Class<?> screen, String url) {
        main.findViewById(row).performClick();
        Intent intent = nextIntent(main);
        // Compared by class name, because the intent holds a component rather than a class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }
}
