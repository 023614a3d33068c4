/*
 * Robolectric tests drive the client profile screens end to end against the AppDriver backend: a
 * missed-call push is followed through its notification to the detail and trace screens, a new
 * profile is filled in with wheel pickers and a building search, and an existing profile is
 * edited. Each test logs in, acts on real views, and polls with waitUntil for anything the app
 * loads or saves asynchronously. The results are checked on screen and then in the backend store's
 * brokerClients records, which the form's submit writes.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.start;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.client.Screens.popup;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static com.sohu.focus.houseconsultant.client.Screens.tapRow;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.PushNewsReceiver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.ClientInfoEditActivity;
import com.sohu.focus.houseconsultant.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** A client's behaviour trace, and a client's intention profile (ClientInfoEditActivity). */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoTest {

    /**
     * Fetched from AppDriver before each test; the tests read its store after a submit to see what
     * the app sent.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /**
     * Returns "" for any view that is not VISIBLE, so a field the screen hides can be asserted as
     * empty. The id must exist and be a TextView or a subclass such as EditText, or this throws.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void traceFromAMissedCallPush() {
        startLoggedIn();
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with a message-received broadcast whose JSON has type
        // 13, a display message and the clue id 5010; the test expects it to post a notification
        // for that clue.
        new PushNewsReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "{\"type\":13,\"message\":\"沈女士来电未接\",\"phoneDetail\":{\"clueId\":\"5010\"}}"));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification and starts the intent saved in its PendingIntent,
        // which opens the screen a tap on the notice would open.
        Activity detail = start(shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // The detail screen loads the clue asynchronously, so the trace button is clicked only
        // after the name has appeared.
        waitUntil("the detail", () -> text(detail, R.id.tianji_detail_name).equals("沈女士"));
        detail.findViewById(R.id.tianji_trace).performClick();
        // waitNext returns the activity that the detail screen started, here the trace screen.
        Activity trace = waitNext(detail);
        waitUntil("the trace", () -> text(trace, R.id.client_name).equals("沈女士"));
        assertEquals("意向楼盘：金域华府", text(trace, R.id.intention_builds));
        assertEquals("意向区域：朝阳,丰台", text(trace, R.id.intention_area));
        // The price line is expected to be hidden, which text() turns into "".
        assertEquals("", text(trace, R.id.intention_price));
        assertEquals("意向总价：300万-450万", text(trace, R.id.intention_total_cost));
        // rows() joins each row's texts in brackets and ends every row with "|"; two trace entries
        // are expected, the later one first.
        assertEquals("[2024-05-06 10:05][400电话][125][来电咨询金域华府][金域华府]|[2024-05-05 21:40][焦点网][浏览了金域华府样板间][金域华府]|",
                rows((ListView) trace.findViewById(R.id.trace_list)));
    }

    /** Turns the popup's wheels to the given items and taps 确定. */
    private static void pick(Activity form, int field, int... items) {
        // The popup is read straight after the click with no wait, so it has to be showing by
        // then.
        form.findViewById(field).performClick();
        View picker = popup();
        // items[i] goes to wheels[i] in the order one, two, three, four; more than four items runs
        // past this array.
        int[] wheels = {R.id.one, R.id.two, R.id.three, R.id.four};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        // guide_topview_right is the popup's confirm button.
        picker.findViewById(R.id.guide_topview_right).performClick();
        // Gives the form 50 ms to apply the choice before the caller reads the field.
        AppDriver.runFor(50);
    }

    @Test
    public void addAClientsProfileWithItsPickers() {
        startLoggedIn();
        // As the Tianji clue list's "more" menu starts it.
        Activity form = start(new Intent(RuntimeEnvironment.getApplication(), ClientInfoEditActivity.class)
                .putExtra("type", 1).putExtra("phone_num", "13800005010").putExtra("name", "沈女士").putExtra("src", 3).putExtra("clueId", "5010"));
        // texts() joins the screen's texts in brackets; the add-mode title comes from type 1 in
        // the intent.
        assertTrue(texts(form).contains("[添加客户]"));
        // The form shows a dialog while it loads its choices, and picking starts only once that
        // dialog has closed.
        waitUntil("the choices", () -> !ShadowDialog.getLatestDialog().isShowing());

        // Item 1 of the gender wheel shows 女, which the backend later records as gender 2.
        pick(form, R.id.client_gender, 1);
        assertEquals("女", text(form, R.id.client_gender));
        // Items 2 and 3 on the first two wheels give 300 and 500, shown as one range and stored as
        // intentTotalPriceMin 300 and intentTotalPriceMax 500.
        pick(form, R.id.intention_total_cost, 2, 3);
        assertEquals("300 ~ 500 万元", text(form, R.id.intention_total_cost));
        form.findViewById(R.id.client_live_address).performClick();
        final View cities = popup();
        final WheelView districts = (WheelView) cities.findViewById(R.id.three);
        // The city's list comes first and sends the district wheel back to its top.
        waitUntil("the cities", () -> texts(cities.findViewById(R.id.two)).contains("北京"));
        // The setCurrentItem call is repeated on every poll until the wheel reports item 1, so a
        // reset that lands after an earlier poll cannot leave the district at the top.
        waitUntil("the districts", () -> {
            districts.setCurrentItem(1);
            return districts.getCurrentItem() == 1;
        });
        cities.findViewById(R.id.guide_topview_right).performClick();
        // Province, city and district are joined with no separator, which is why 北京 appears twice
        // before 海淀.
        assertEquals("北京北京海淀", text(form, R.id.client_live_address));
        ((EditText) form.findViewById(R.id.buy_purpose)).setText("改善");
        // Two intention buildings picked and the first dropped again: only the second's id goes.
        form.findViewById(R.id.intention_build).performClick();
        // intention_build opens a separate building search screen.
        Activity builds = waitNext(form);
        pickBuilding(builds, "金域", "金域华府");
        pickBuilding(builds, "望京", "望京新城");
        // Row 0 holds the first pick, so deleting it leaves only 望京新城 for the finish button to
        // return.
        tapInRow(builds.findViewById(R.id.tianji_selected_build), 0, R.id.selected_build_delete);
        builds.findViewById(R.id.search_build_finish).performClick();
        // The form shows the city, then the picked building names, separated by commas.
        assertEquals("北京,望京新城", text(form, R.id.intention_build));

        form.findViewById(R.id.client_info_submit).performClick();
        waitUntil("added", () -> "添加成功".equals(toast()));
        // A successful add closes the form.
        assertTrue(form.isFinishing());
        // path(1): the new client is stored after the fixture's existing one at index 0.
        JsonNode client = backend.store.list("brokerClients").path(1);
        // All fields are joined with "|" so one assertion shows every mismatch; 2002 is the
        // backend's id for 望京新城, the only building left.
        assertEquals("沈女士|13800005010|2|3|5010|300|500|北京北京海淀|改善|2002", client.path("name").asText() + "|" + client.path("realMobile").asText()
                + "|" + client.path("gender").asInt() + "|" + client.path("src").asInt() + "|" + client.path("clueId").asText()
                + "|" + client.path("intentTotalPriceMin").asInt() + "|" + client.path("intentTotalPriceMax").asInt()
                + "|" + client.path("liveAddress").asText() + "|" + client.path("intentPurpose").asText() + "|" + client.path("intentHouseIds").asText());
    }

    /** Searches the building picker for keyword and taps its one result, building. */
    private static void pickBuilding(Activity builds, String keyword, String building) {
        ((EditText) builds.findViewById(R.id.search_build_edit)).setText(keyword);
        // Matches the buildings whose names contain the keyword.
        ListView found = builds.findViewById(R.id.search_building_listview);
        waitUntil("the search", () -> rows(found).contains(building));
        // Row 0 is tapped, so the keyword has to bring the wanted building to the top of the
        // results.
        tapRow(found, 0);
    }

    @Test
    public void editAProfileAndAnEmptyName() {
        startLoggedIn();
        // A contactId with no type opens the form in edit mode for that stored client.
        Activity form = start(new Intent(RuntimeEnvironment.getApplication(), ClientInfoEditActivity.class).putExtra("contactId", "1"));
        assertTrue(texts(form).contains("[编辑客户]"));
        ((EditText) form.findViewById(R.id.client_phone_edit)).setText("13922220011");
        form.findViewById(R.id.client_info_submit).performClick();
        // A refused submit raises no event to wait for, so the test waits a fixed 500 ms and then
        // checks nothing changed.
        AppDriver.runFor(500);
        // The first submit is refused: the form stays open and the stored name is still 赵敏.
        assertFalse(form.isFinishing());
        assertEquals("赵敏", backend.store.list("brokerClients").path(0).path("name").asText());

        ((EditText) form.findViewById(R.id.client_name_edit)).setText("赵敏敏");
        ((EditText) form.findViewById(R.id.remarks)).setText("周六再约");
        form.findViewById(R.id.client_info_submit).performClick();
        // After a successful save the form finishes, so its finishing is the signal the save is
        // done.
        waitUntil("saved", form::isFinishing);
        JsonNode client = backend.store.list("brokerClients").path(0);
        // The remarks field is stored as description.
        assertEquals("赵敏敏|周六再约", client.path("name").asText() + "|" + client.path("description").asText());
    }
}
