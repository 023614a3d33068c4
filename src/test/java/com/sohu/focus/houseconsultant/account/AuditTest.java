/*
 * Drives the consultant audit form and the building list it picks from, each opened straight from
 * an Intent after setUp has taken a fresh backend and started the app logged in, then checks both
 * the screens and what the backend's store holds afterwards. The helper pick serves both tests and
 * both lists: it waits for rows, clicks the one whose texts contain a name and returns the result
 * intent the list screen set. The form test then hands that intent to the form through
 * receiveResult, standing in for the list returning, so the form sees the same data a real pick
 * would give. Reads of backend.store are made while holding the store's lock.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.text;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.BuildMode;
import com.sohu.focus.houseconsultant.ui.activity.ConsultantListActivity;
import com.sohu.focus.houseconsultant.ui.activity.MUserInforActivity;
import com.sohu.focus.houseconsultant.widget.UserInfoEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The consultant audit form and its building list, each started by its own intent. */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {

    /**
     * The backend whose store the assertions read to learn what the app sent; a new one is taken
     * before each test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend per test keeps audits, files and accounts written by one test out of the
        // next.
        backend = Screens.fresh();
        AppDriver.startLoggedIn();
    }

    /** Waits for the list's rows and taps the one showing name; returns the screen's result. */
    private static Intent pick(Activity screen, String name) {
        // The city list and the building list use the same list id, which is why pick works on
        // either screen.
        final ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
        // Rows arrive after a request, so without this wait getCount could be zero and the name
        // would be reported as not listed.
        AppDriver.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with getView rather than read from laid-out
            // children, so every adapter position is checked, not only rows already on screen.
            if (AppDriver.texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // The result is read at once after the click, so the screen must set it while
                // handling the click.
                return shadowOf(screen).getResultIntent();
            }
        }
        // On no match the failure shows every text the list holds, to tell which rows were there
        // instead.
        throw new AssertionError(name + " not listed: " + AppDriver.texts(list));
    }

    @Test
    public void theBuildingListShowsTheCitysStoredBuildingsAndReturnsThePick() {
        // The extras give the screen to return to, city 2 and key 0; with city 2 the list is
        // expected to show 浦江花园 and 滨江壹号 but not 金域华府.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantListActivity.class)
                .putExtra("className", MUserInforActivity.class.getName()).putExtra("cityID", "2").putExtra("key", "0");
        Activity list = AppDriver.start(intent);
        Intent result = pick(list, "滨江壹号");
        String shown = AppDriver.texts(list.findViewById(R.id.country_lvcountry));
        assertEquals(true, shown.contains("浦江花园") && !shown.contains("金域华府"));
        BuildMode picked = (BuildMode) result.getSerializableExtra("mBuildMode");
        synchronized (backend.store) {
            // The picked BuildMode's group id must equal the stored building's houseId, so the
            // list passes the backend's id through as it is.
            assertEquals(backend.store.find("buildings", "houseName", "滨江壹号").path("houseId").asInt(), picked.getGroupId());
        }
        assertEquals(true, list.isFinishing());
    }

    @Test
    public void theAuditFormSendsThePhotosCityAndBuildingForReview() throws Exception {
        // Pictures.install runs before the form starts, ahead of any picture being picked.
        Pictures.install();
        final Activity form = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MUserInforActivity.class));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Pictures.png(picture, 300, 400);
        final ImageView avatar = (ImageView) form.findViewById(R.id.circle_image);
        final Drawable before = avatar.getDrawable();
        // The three upload rows in order; entry i of shown is how row i's upload becomes visible:
        // a new avatar drawable, or its explanation text hidden.
        int[] rows = {R.id.rel_head_upload, R.id.rel_status_upload, R.id.rel_card_upload};
        List<Callable<Boolean>> shown = Arrays.asList(() -> avatar.getDrawable() != before,
                () -> form.findViewById(R.id.tv_explain).getVisibility() == View.GONE,
                () -> form.findViewById(R.id.tv_explain_card).getVisibility() == View.GONE);
        // Each row runs the same round: tap, choose the native photo option, pick the 300×400
        // file, then answer the crop request the form starts.
        for (int i = 0; i < rows.length; i++) {
            tap(form, rows[i]);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_native_photo).performClick();
            Pictures.pick(form, picture);
            Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
            // No cropper runs, so the test writes a 350×350 picture itself at the path of the
            // crop's output Uri before returning RESULT_OK with crop set.
            Pictures.png(new File(((Uri) crop.getParcelableExtra("output")).getPath()), 350, 350);
            shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
            AppDriver.waitUntil("the uploaded picture " + i + " shown", shown.get(i));
        }

        tap(form, R.id.rel_city);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity cities = AppDriver.start(request);
        // The city comes back with result code 2 and the building below with 1, each picked
        // through the same list helper.
        shadowOf(form).receiveResult(request, 2, pick(cities, "北京"));
        tap(form, R.id.rel_bind_house);
        request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity buildings = AppDriver.start(request);
        shadowOf(form).receiveResult(request, 1, pick(buildings, "金域华府"));
        assertEquals("北京", text(form, R.id.tv_city_name));
        assertEquals("金域华府", text(form, R.id.tv_bind_name));

        ((UserInfoEditLayout) form.findViewById(R.id.name_view)).getEditText().setText("李明");
        ((UserInfoEditLayout) form.findViewById(R.id.company_view)).getEditText().setText("远景置业");
        ((UserInfoEditLayout) form.findViewById(R.id.telephone_view)).getEditText().setText("01012345");
        tap(form, R.id.rel_post);
        toast("您的认证信息已提交，请您耐心等待审核");
        // The package is stripped from the class name so only the simple name MainActivity is
        // compared.
        assertEquals("MainActivity", shadowOf(form).getNextStartedActivity().getComponent().getShortClassName()
                .replaceAll(".*\\.", ""));
        synchronized (backend.store) {
            JsonNode audit = backend.store.account("1001").path("audit");
            // Fields are joined with | so a single assertion shows every differing field at once;
            // 1 and 2001 are the ids that came with 北京 and 金域华府.
            assertEquals("李明|1|北京|远景置业|01012345|2001|金域华府|审核中", audit.path("name").asText() + "|"
                    + audit.path("cityId").asText() + "|" + audit.path("cityName").asText() + "|" + audit.path("company").asText()
                    + "|" + audit.path("buildPhone").asText() + "|" + audit.path("groupId").asText() + "|"
                    + audit.path("buildName").asText() + "|" + audit.path("status").asText());
            for (String photo : new String[]{"headPic", "idPic", "cardPic"}) {
                String url = audit.path(photo).asText();
                assertEquals(true, backend.store.map("files").has(url.replace("https://", "")));
            }
        }
    }
}
