/*
 * Covers registration, the web screens' JsBridge handlers, pictures submitted from a page, and
 * JPush broadcasts, each against a freshly seeded backend. The register test checks that the link
 * loads the H5 page, then drives the native form through a building search, an ID picture from the
 * gallery through Pictures and a business card from the camera. It then checks the applicant the
 * backend stored, uploaded bytes included. Bridge calls go in through callFromPage, which hands
 * the WebViewClient the same fetch-queue URL the library's script would. The push tests send the
 * broadcasts the app listens for and check the notification, muting, and that the registration id
 * reaches the backend at login.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.text;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static com.sohu.focus.houseconsultant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.promote.activity.RegisterNewActivity;
import com.sohu.focus.houseconsultant.tianji.activity.TianjiDetailActivity;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewBridgeWebViewActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** Register, the web screens' JS bridge, the push of a missed call, and the push login. */
@RunWith(RobolectricTestRunner.class)
public class WebRegisterPushTest {

    private Backend backend;
    /**
     * The application context, used to build intents and send broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    @Test
    public void registerOpensTheH5PageAndTheNativeFormStoresTheApplicant() throws Exception {
        Activity login = AppDriver.startApp();
        tap(login, R.id.login_register);
        Activity page = AppDriver.waitNext(login);
        assertTrue(page instanceof BridgeWebViewActivity);
        // The link only loads the register URL into the web view; the native form is started on
        // its own below.
        assertEquals(UrlManager.REGISTER_URL, shadowOf((WebView) page.findViewById(R.id.bridge_web_view)).getLastLoadedUrl());

        // Installed after the web page and before the form picks from the gallery.
        Pictures.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity form = AppDriver.start(new Intent(app, RegisterNewActivity.class));
        type(form, R.id.register_user_name, "李娜");
        type(form, R.id.register_phone, "13912345678");
        tap(form, R.id.register_build_layout);
        Activity search = AppDriver.waitNext(form);
        type(search, R.id.search_build_edit, "望京");
        ListView found = search.findViewById(R.id.search_building_listview);
        // The wait is for exactly one result; the short run after it gives the list a child view
        // for getChildAt(0) to click.
        AppDriver.waitUntil("the search", () -> found.getAdapter().getCount() == 1);
        AppDriver.runFor(100);
        found.performItemClick(found.getChildAt(0), 0, 0);
        tap(search, R.id.search_build_finish);
        assertEquals("北京-望京新城", text(form, R.id.selected_build));
        // Register stays disabled until both pictures are given.
        assertFalse(form.findViewById(R.id.register_btn).isEnabled());
        // The ID card from the gallery, the business card from the camera.
        tap(form, R.id.register_img_identity);
        // tv_native_photo picks from the gallery, and tv_take_photo below takes a photo.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_native_photo).performClick();
        File photo = new File(app.getCacheDir(), "photo.png");
        byte[] identity = Pictures.png(photo, 40, 30);
        Pictures.pick(form, photo);
        AppDriver.deviceStorage();
        tap(form, R.id.register_img_card);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // These JPEG bytes are what the camera returns; comparing them with the upload shows they
        // are sent unchanged.
        byte[] card = AppDriver.jpeg(41, 30, android.graphics.Color.GRAY);
        AppDriver.takePhoto(form, card);
        assertTrue(form.findViewById(R.id.register_btn).isEnabled());
        tap(form, R.id.register_btn);
        toast("申请已提交，请等待审核");
        assertTrue(AppDriver.waitNext(form) instanceof LoginByAccountActivity);
        // On success the phone is kept locally and the account login opens.
        assertEquals("13912345678", AccountManger.getInstance().getPhone());
        // Looks the applicant up in the applicants map by its mobile field.
        JsonNode applicant = backend.store.find("applicants", "mobile", "13912345678");
        assertEquals("李娜", applicant.path("applicantName").asText());
        assertEquals("北京-望京新城", applicant.path("cityAndHouse").asText());
        assertTrue(java.util.Arrays.equals(identity, uploaded(applicant, "identificationImg")));
        assertTrue(java.util.Arrays.equals(card, uploaded(applicant, "businessImg")));

        // The same phone again is refused with the server's message.
        tap(form, R.id.register_btn);
        toast("该手机号已入驻或已申请");
    }

    @Test
    public void theJsBridgeHandlersOpenTheScreensTheyName() {
        AppDriver.startLoggedIn();
        // Both web screen classes are run through the same table of handlers.
        for (Class<? extends Activity> web : java.util.Arrays.asList(BridgeWebViewActivity.class, NewBridgeWebViewActivity.class)) {
            Activity page = AppDriver.start(new Intent(app, web).putExtra("url", UrlManager.BROKER_HELP));
            // Each pair is a handler name and the simple class name of the screen it must start;
            // both clue handlers lead to MainActivity.
            String[][] calls = {{"showClueStore", "PrecisePotentialClientActivity"}, {"addUpdate", "PublishDynamicActivity"},
                    {"recharge", "RechargeActivity"}, {"showUpdates", "MyDynamicActivity"},
                    {"showPurchasedClues", "MainActivity"}, {"showPackagedClues", "MainActivity"}};
            for (String[] call : calls) {
                callFromPage(page, call[0]);
                Intent next = shadowOf(page).getNextStartedActivity();
                assertTrue(call[0], next.getComponent().getClassName().endsWith("." + call[1]));
                // A non-null resolveActivity means the target is declared in the manifest.
                assertNotNull(call[0] + " opens a screen of the manifest", app.getPackageManager().resolveActivity(next, 0));
            }
            // backToNative closes the page itself.
            callFromPage(page, "backToNative");
            assertTrue(page.isFinishing());
        }
    }

    /** Pictures picked for the page: the page gets an answer for each, also when its upload fails. */
    @Test
    public void submitPicsAnswersThePageForEveryPicture() throws Exception {
        AppDriver.startLoggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity page = AppDriver.start(new Intent(app, NewBridgeWebViewActivity.class).putExtra("url", UrlManager.BROKER_HELP));
        callFromPage(page, "submitPics");
        AppDriver.dialog().findViewById(R.id.tv_native_photo).performClick();
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            AlbumFile picture = new AlbumFile();
            File file = new File(app.getCacheDir(), name);
            // Two files of 102,400 zero bytes, whose size is also set on each AlbumFile.
            java.nio.file.Files.write(file.toPath(), new byte[100 * 1024]);
            picture.setPath(file.getPath());
            picture.setMimeType("image/jpeg");
            picture.setSize(100 * 1024);
            picked.add(picture);
        }
        // Calls the album's static result callback as if the user had confirmed both pictures.
        AlbumActivity.sResult.onAction(picked);
        WebView view = page.findViewById(R.id.bridge_web_view);
        // The app answers the page by loading a URL into the web view that carries callback id
        // cb_1.
        AppDriver.waitUntil("the page's answer", () -> String.valueOf(shadowOf(view).getLastLoadedUrl()).contains("cb_1"));
        // Backslashes and quotes are stripped so each answer reads as plain code:0.
        String answer = shadowOf(view).getLastLoadedUrl().replaceAll("[\\\\\"]", "");
        // Splitting on code:0 gives one piece more than there are matches, so subtracting one
        // counts them: two pictures give two answers.
        assertEquals("two pictures, neither uploaded: " + answer, 2, answer.split("code:0").length - 1);
    }

    /** The picture that the server keeps under the applicant's field. */
    private byte[] uploaded(JsonNode applicant, String field) {
        String path = applicant.path(field).asText().substring("https://".length());
        return java.util.Base64.getDecoder().decode(backend.store.map("files").path(path).asText());
    }

    /** The page's bridge script hands a call to the app as the JsBridge library does. */
    private static void callFromPage(Activity page, String handler) {
        WebView view = page.findViewById(R.id.bridge_web_view);
        // One queued message in the JsBridge format: the handler name, empty JSON data and
        // callback id cb_1.
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":\"{}\",\"callbackId\":\"cb_1\"}]";
        // The bridge script hands its queue over by navigating to this URL, so calling
        // shouldOverrideUrlLoading directly delivers the call.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + queue);
    }

    @Test
    public void aMissedCallPushPostsANotificationThatOpensTheClue() {
        AppDriver.startLoggedIn();
        // A push message whose phoneDetail names clue 3003, the clue the opened screen must show.
        String message = "{\"type\":13,\"message\":\"王先生的来电未接听\",\"phoneDetail\":{\"clueId\":\"3003\"}}";
        // Setting the package keeps the broadcast to this app's own receiver.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message));
        AppDriver.runFor(100);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts this push under notification id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("王先生的来电未接听", shadowOf(notification).getContentText());
        // Starting the notification's saved intent directly follows a tap on it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Activity clue = AppDriver.start(open);
        assertTrue(clue instanceof TianjiDetailActivity);
        AppDriver.waitUntil("the clue", () -> text(clue, R.id.tianji_detail_name).equals("王先生"));

        // Muted pushes post nothing.
        notifications.cancelAll();
        // A stored 1 under this user key mutes pushes.
        PreferenceManager.getInstance().saveUserData("push_notify_off_on", 1);
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message));
        AppDriver.runFor(100);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void thePushIdOfTheDeviceIsSentAtLogin() {
        // The registration id arrives before any login; the app keeps it and sends it to the
        // backend at login.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "170976fa8a8620f2d2a"));
        AppDriver.runFor(100);
        Activity login = AppDriver.startApp();
        // The fields here belong to the account login that startApp opens.
        type(login, R.id.login_enter_username, AppDriver.PHONE);
        type(login, R.id.login_enter_password, AppDriver.PASSWORD);
        tap(login, R.id.login_user_commit);
        AppDriver.waitNext(login);
        // The backend maps each registration id to the uid that logged in with it.
        AppDriver.waitUntil("the push login", () -> backend.store.map("pushRegistrations").has("170976fa8a8620f2d2a"));
        assertEquals("1001", backend.store.map("pushRegistrations").path("170976fa8a8620f2d2a").asText());
    }
}
