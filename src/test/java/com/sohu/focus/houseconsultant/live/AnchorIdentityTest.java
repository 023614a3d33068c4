/*
 * Walks the anchor certification from the new-room button on 我的直播, through the "not certified"
 * screen, to the identity form, and plays the Alipay side in the test. installAlipay registers a
 * resolver entry for the alipays scheme. alipay() takes the intent the app started, fetches the
 * certify URL it carries and turns the page body into the return link. identityScreen hands back
 * the form as an ActivityController, so the test can deliver that link to the running form with
 * newIntent. The outcome is checked on the result screen, in the backend account's isAnchor flag,
 * and in the screen the result's confirm button opens.
 */
package com.sohu.focus.houseconsultant.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.AnchorIdentityActivity;
import com.sohu.focus.houseconsultant.live.activity.AnchorIdentityResultActivity;
import com.sohu.focus.houseconsultant.live.activity.AnchorUnIdentityActivity;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.live.activity.PublishLivePre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/**
 * The anchor certification by Zhima credit, from the pre-create gate through Alipay (the
 * host's app) and back by the return link.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorIdentityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.backend();
    }

    @Test
    public void certifiesThroughAlipay() throws Exception {
        // Kept as a controller so the return link can be delivered to this same form later.
        ActivityController<AnchorIdentityActivity> identity = identityScreen();
        AnchorIdentityActivity screen = identity.get();
        fill(screen, "李明", "11010519491231002");
        // Seventeen characters leave the commit button disabled; adding the final X makes eighteen
        // and enables it.
        assertFalse("17 characters", screen.findViewById(R.id.commit_btn).isEnabled());
        fill(screen, "李明", "11010519491231002X");
        assertTrue(screen.findViewById(R.id.commit_btn).isEnabled());

        // No Alipay here: the screen offers its site.
        LiveFlow.tap(screen, R.id.commit_btn);
        // With nothing registered for the alipays scheme, the commit asks whether to install
        // Alipay, and the positive button opens its site.
        AppDriver.waitUntil("the Alipay question", () -> LiveFlow.dialogTexts().contains("是否下载并安装支付宝完成认证?"));
        LiveFlow.tapDialog(R.id.positive_btn);
        assertEquals("https://m.alipay.com", shadowOf(screen).getNextStartedActivity().getDataString());

        // Once the scheme resolves, the same commit starts the hand-off intent instead of the
        // question.
        installAlipay();
        LiveFlow.tap(screen, R.id.commit_btn);
        Intent back = alipay(LiveFlow.waitStarted(screen));
        // Resolves the return link against the app's manifest. It must reach
        // AnchorIdentityActivity in singleTask mode, which is why the test delivers it with
        // newIntent to the existing form rather than building a new one.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        assertEquals(AnchorIdentityActivity.class.getName(), target.activityInfo.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);
        identity.newIntent(back);

        Activity result = AppDriver.waitNext(screen);
        assertTrue(result instanceof AnchorIdentityResultActivity);
        LiveFlow.waitText(result, "认证成功！");
        // Success must be stored on the backend account, not only shown on the screen.
        assertTrue(LiveFlow.account(backend).path("isAnchor").asBoolean());
        LiveFlow.tap(result, R.id.confirm);
        assertTrue(AppDriver.waitNext(result) instanceof PublishLivePre);
    }

    @Test
    public void certificationFailures() throws Exception {
        installAlipay();
        ActivityController<AnchorIdentityActivity> identity = identityScreen();
        AnchorIdentityActivity screen = identity.get();

        // The session has expired: the server's message.
        ObjectNode tokens = backend.store.map("tokens").deepCopy();
        backend.store.map("tokens").removeAll();
        fill(screen, "李明", "110105194912310021");
        LiveFlow.tap(screen, R.id.commit_btn);
        LiveFlow.waitToast("登录已失效，请重新登录");
        // With the tokens restored, the next commit uses the same filled form and reaches the
        // hand-off.
        backend.store.map("tokens").setAll(tokens);

        // An ID number whose check digit is wrong does not pass Zhima's check.
        LiveFlow.tap(screen, R.id.commit_btn);
        // The return link goes back to the form the same way as in the success test.
        identity.newIntent(alipay(LiveFlow.waitStarted(screen)));
        Activity result = AppDriver.waitNext(screen);
        LiveFlow.waitText(result, "认证失败！");
        // A failed check leaves the account without the anchor flag.
        assertFalse(LiveFlow.account(backend).path("isAnchor").asBoolean());
        LiveFlow.tap(result, R.id.confirm);
        assertTrue(AppDriver.waitNext(result) instanceof AnchorUnIdentityActivity);
    }

    /** From 我的直播, the pre-create gate and the "not certified" screen to the form. */
    private ActivityController<AnchorIdentityActivity> identityScreen() {
        // The seeded broker is not an anchor, so the new-room button leads to the "not certified"
        // screen first.
        MineLiveActivity live = LiveFlow.mineLive();
        LiveFlow.tap(live, R.id.title_right_new);
        Activity unknown = AppDriver.waitNext(live);
        assertTrue(unknown instanceof AnchorUnIdentityActivity);
        LiveFlow.tap(unknown, R.id.confirm);
        // launch fails unless the intent started by confirm names AnchorIdentityActivity.
        return LiveFlow.launch(shadowOf(unknown).getNextStartedActivity(), AnchorIdentityActivity.class);
    }

    /**
     * Sets both fields on every call, so each commit uses exactly the pair given.
     */
    private static void fill(Activity screen, String name, String id) {
        ((EditText) screen.findViewById(R.id.name_edit)).setText(name);
        ((EditText) screen.findViewById(R.id.id_num_edit)).setText(id);
    }

    private static void installAlipay() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
    }

    /**
     * Alipay's part: it opens the certify URL that the app handed over, where Zhima checks the
     * person; the page ends with the app's return link.
     */
    private static Intent alipay(Intent handOff) throws Exception {
        // Checks the scheme and appId of the hand-off, then fetches the url parameter. The fetched
        // body is the return link; try-with-resources closes the stream.
        Uri start = handOff.getData();
        assertEquals("alipays", start.getScheme());
        assertEquals("20000067", start.getQueryParameter("appId"));
        try (InputStream in = new URL(start.getQueryParameter("url")).openStream()) {
            String link = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
    }
}
