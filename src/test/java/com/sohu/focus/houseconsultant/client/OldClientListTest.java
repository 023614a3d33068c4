/*
 * Runs the older client list fragment inside a bare host activity and drives it against the test
 * backend. The list loads one client; tapping its phone button shows an extension dialog, and
 * confirming the call reports it to the backend and then dials. The backend, the CALL_PHONE grant
 * and the login all come before the host is built, so the screen starts with them in place. The
 * test then waits on the list, the dialog, the backend store and the next started intent, in that
 * order.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.client.Screens.rowCount;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tap;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.fragment.HomeClientFragment;
import com.sohu.focus.houseconsultant.ui.core.BaseFragmentActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The older client list (HomeClientFragment, which no screen creates), in a screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class OldClientListTest {

    /** A screen that shows just the fragment. */
    public static class Host extends BaseFragmentActivity {
        /**
         * Builds the content view in code: a FrameLayout with R.id.customer_commcon becomes the
         * container, and the fragment is added to it in a single transaction.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The id has to be set before the transaction, because the fragment manager looks its
            // container up by this id and fails when no view in the hierarchy carries it.
            content.setId(R.id.customer_commcon);
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(R.id.customer_commcon, HomeClientFragment.newInstance()).commit();
        }
    }

    @Test
    public void listAndCallAClient() {
        Backend backend = backend();
        // Granted up front, so the call step later runs with CALL_PHONE already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        startLoggedIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The list is the switcher's success view, and rows are read through its adapter rather
        // than from laid-out children.
        ListView list = ((ListStateSwitcher) host.findViewById(R.id.list_switcher)).getSuccessView();
        waitUntil("the clients", () -> rowCount(list) == 1);
        // startsWith, because the row's texts go on past the name and the last-call text.
        assertTrue(rows(list).startsWith("[赵敏][上次通话：暂无]"));

        tapInRow(list, 0, R.id.phone_call);
        waitUntil("the extension", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("分机号5007"));
        tap(dialog().getWindow().getDecorView(), "呼叫");
        // Reads the report from the backend store: the client with contactId "1" must have
        // hasPhoneCall "1" before the dial intent is checked.
        waitUntil("the call report", () -> backend.store.find("brokerClients", "contactId", "1").path("hasPhoneCall").asText().equals("1"));
        // A one-element array lets the lambda keep the intent it pulled, since a local captured by
        // a lambda must be effectively final and each poll consumes one intent.
        Intent[] dialled = {null};
        waitUntil("the dial", () -> (dialled[0] = nextIntent(host)) != null);
        Intent call = dialled[0];
        assertEquals("tel:4008005555", call.getData().toString());
    }
}
