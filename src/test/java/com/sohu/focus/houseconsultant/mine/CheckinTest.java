/*
 * Drives the QR check-in flow in Robolectric. Each test resets the backend, grants camera and
 * location permissions, and sets a last-known fix through the shadow LocationManager. It then
 * hands a decoded code straight to the scanner and checks both the result screen's text and the
 * check-ins stored by the backend. scan and retry both end in read, which feeds the code in and
 * returns the screen the scanner starts; at picks the enabled provider and its fix. The refusal
 * test chains each retry off the previous failed screen, so its steps must run in order.
 */
package com.sohu.focus.houseconsultant.mine;

import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.mine.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.mine.activity.QRSacnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import backend.Backend;

/** An activity's QR code scanned from the Mine tab, and the check-in at the host's location. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

    /**
     * The accepted code: its activityId 301 shows up in the stored check-in, and its sign
     * parameter is what the forged-code step alters.
     */
    private static final String CODE = "http://activity.focus.example/checkin/qr?activityId=301&uid=88&sign=3b1f7c0e9a5d4e2f";

    /**
     * Reset in setUp; tests read its store to see what the app sent to the server.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Preferences left by an earlier test in the same JVM are cleared before the seeded
        // backend is taken.
        backend = Screens.fresh();
        Application app = RuntimeEnvironment.getApplication();
        // Camera for the scanner and both location permissions for the fix, granted on the shadow
        // application for the whole test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void scannedActivityCodeChecksInWhereTheHostIs() {
        // Set before scanning, because the check-in that follows the read reports this fix.
        at(LocationManager.GPS_PROVIDER, 116.4835, 39.9952);
        Activity result = scan(Screens.mineTab(), CODE);
        // The check-in is a server round trip, so its text shows only after waiting.
        waitUntil("the check-in", shows(result, "签到成功！"));
        assertTrue(texts(result).contains("[金域华府开盘活动签到成功][完成]"));
        JsonNode checkin = backend.store.list("checkins").get(0);
        // One joined string shows all four fields at once on a mismatch: 301 from the code, 1001
        // as the logged-in account, then the longitude and latitude passed to at.
        assertEquals("301 1001 116.4835 39.9952", checkin.path("activityId").asText() + " " + checkin.path("consultant").asText()
                + " " + checkin.path("address_x").asDouble() + " " + checkin.path("address_y").asDouble());
        result.findViewById(R.id.confirm).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void refusedCheckIns() {
        Activity main = Screens.mineTab();
        // A code from another host is refused as soon as it is read, so its result needs no wait
        // and no fix has been set yet.
        Activity result = scan(main, "http://other.example/qr?activityId=301");
        assertTrue(texts(result).contains("[非搜狐焦点二维码！][请重新扫描][重试]"));

        // Network provider with GPS off; these coordinates lie about 0.04 degrees of longitude
        // east of the accepted fixes, and the check-in is refused as being away from the property.
        at(LocationManager.NETWORK_PROVIDER, 116.52, 39.99);
        result = retry(result, CODE);
        waitUntil("the refusal", shows(result, "[签到失败！][不在该楼盘所处位置哟]"));

        // With the network fix removed no provider has a location, which gives the location error
        // instead of the distance one.
        shadowOf(location()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        result = retry(result, CODE);
        waitUntil("the refusal without a location", shows(result, "[签到失败！][未获取到您的位置，请检查GPS或者网络]"));

        // Only the first two characters of the sign change, so the URL keeps its shape but the
        // server rejects the code itself.
        result = retry(result, CODE.replace("sign=3b", "sign=00"));
        waitUntil("a forged code refused", shows(result, "[活动二维码无效，请重新扫描]"));

        at(LocationManager.NETWORK_PROVIDER, 116.481, 39.996);
        // A fix close to the first test's is accepted through the network provider.
        waitUntil("the check-in", shows(retry(result, CODE), "签到成功！"));
        // A new scan of the same activity from the same Mine tab is refused as a repeat, and the
        // store keeps a single check-in.
        waitUntil("the second one refused", shows(scan(main, CODE), "[签到失败！][您已签到过该活动]"));
        assertEquals(1, backend.store.list("checkins").size());
    }

    /** The Mine tab's scan icon → the scanner, which reads code; returns the result screen. */
    private static Activity scan(Activity main, String code) {
        // The scan icon is looked up inside the Mine fragment, so it comes from that fragment's
        // title bar.
        main.findViewById(R.id.fragment_mine).findViewById(R.id.title_right_new).performClick();
        // The tap starts the scanner, which is then fed the code.
        return read((QRSacnActivity) waitNext(main), code);
    }

    /** The failed result's retry → a new scanner, which reads code. */
    private static Activity retry(Activity result, String code) {
        // On a failed result, confirm is the retry button: it closes the screen and starts a new
        // scanner.
        result.findViewById(R.id.confirm).performClick();
        assertTrue(result.isFinishing());
        return read((QRSacnActivity) waitNext(result), code);
    }

    private static Activity read(QRSacnActivity scanner, String code) {
        // The camera is a stand-in that reads no frame: the code is handed in as the scanner view
        // hands a decoded one to its delegate.
        scanner.onScanQRCodeSuccess(code);
        // Once it has a code, the scanner closes and starts the result screen, which is returned.
        assertTrue(scanner.isFinishing());
        return waitNext(scanner);
    }

    private static LocationManager location() {
        // The same service that at and the null-fix step configure through its shadow.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The host's last fix from provider, the only provider on. */
    private static void at(String provider, double longitude, double latitude) {
        ShadowLocationManager shadow = shadowOf(location());
        // GPS is on only when it is the given provider, so a network fix is read with GPS off.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, LocationManager.GPS_PROVIDER.equals(provider));
        Location fix = new Location(provider);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        // Stamped with the current time, so the fix reads as recent.
        fix.setTime(System.currentTimeMillis());
        // Fixes are kept per provider; a fix set earlier for another provider stays until it is
        // replaced or cleared.
        shadow.setLastKnownLocation(provider, fix);
    }
}
