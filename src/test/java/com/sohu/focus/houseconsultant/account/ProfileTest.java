/*
 * Tests the broker's profile screens against a seeded backend whose account 1001 gets an
 * introduction in setUp. profile() starts the app logged in, opens the Mine tab and then the
 * profile, and waits until the introduction has arrived from the server. The tests then edit the
 * name and introduction, take and crop a camera photo for the avatar, store the WeChat id and
 * upload a WeChat QR picture. Each time they check the toast, the app's state and the account node
 * in the backend store. returnTo passes a finished child screen's result back to the profile by
 * hand through receiveResult.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.text;
import static com.sohu.focus.houseconsultant.account.Screens.toast;
import static com.sohu.focus.houseconsultant.account.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TabWidget;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.InputWeixinActivity;
import com.sohu.focus.houseconsultant.ui.activity.ModifyPersonMessageActivity;
import com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Base64;

import backend.Backend;

/** The broker's own profile, its edit, the WeChat id and the WeChat QR image. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Backend backend;
    /**
     * The backend's live account node. Changes made here are served on the next profile request,
     * and the tests read the app's edits back from it.
     */
    private ObjectNode account;

    @Before
    public void setUp() {
        backend = Screens.fresh();
        account = backend.store.account("1001");
        account.put("introduction", "十年经验，专注北京新房");
        // Camera and storage permissions are granted up front, so the photo and gallery flows go
        // on in the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Routes media-store calls through Pictures, which the QR and avatar tests rely on.
        Pictures.install();
    }

    /** From the start to the profile, through the Mine tab's head. */
    private Activity profile() {
        Activity main = AppDriver.startLoggedIn();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
        tap(main, R.id.ll_head);
        Activity profile = AppDriver.waitNext(main);
        assertTrue(profile instanceof PersonalMessageActivity);
        // The introduction text matching the stored one shows that the profile request has come
        // back.
        AppDriver.waitUntil("the profile", () -> text(profile, R.id.describe_info).equals(account.path("introduction").asText()));
        return profile;
    }

    @Test
    public void theProfileShowsTheStoredValuesAndItsReviewState() {
        Activity profile = profile();
        assertEquals("王晓明", text(profile, R.id.personal_name));
        assertEquals("修改", text(profile, R.id.personal_modify));
        assertTrue(profile.findViewById(R.id.personal_modify).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.refuse_layout).getVisibility());

        // Each change to the stored node is followed by a fresh profile(), which shows the screen
        // re-reads the server. Status 2 shows the in-review label and disables the button.
        account.put("profileStatus", 2);
        profile = profile();
        assertEquals("审核中", text(profile, R.id.personal_modify));
        assertFalse(profile.findViewById(R.id.personal_modify).isEnabled());

        // Status 0 with a reject reason shows the reason row and enables editing again.
        account.put("profileStatus", 0).put("rejectReason", "头像不清晰");
        profile = profile();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.refuse_layout).getVisibility());
        assertTrue(text(profile, R.id.refuse_reason).endsWith("拒绝原因：头像不清晰"));
        assertTrue(profile.findViewById(R.id.personal_modify).isEnabled());
    }

    @Test
    public void editNameAndIntroduction() {
        Activity profile = profile();
        Activity edit = open(profile, R.id.personal_modify);
        assertTrue(edit instanceof ModifyPersonMessageActivity);
        assertEquals("王晓明", text(edit, R.id.modify_name));
        type(edit, R.id.modify_name, "王小明");
        type(edit, R.id.personal_des, "专注望京");
        // The counter shows the typed length over 500; the new introduction has four characters,
        // so it reads "4/500".
        assertEquals("4/500", text(edit, R.id.brief_message));
        tap(edit, R.id.commit_btn);
        toast("信息提交成功");
        // The editor finishes, and its result goes back to the profile, which then shows the new
        // values.
        returnTo(profile, edit);
        AppDriver.waitUntil("the new name", () -> text(profile, R.id.personal_name).equals("王小明"));
        assertEquals("专注望京", text(profile, R.id.describe_info));
        assertEquals("王小明", account.path("nickName").asText());
        assertEquals("专注望京", account.path("introduction").asText());

        // An empty name counts as no change.
        Activity again = open(profile, R.id.personal_modify);
        type(again, R.id.modify_name, "");
        tap(again, R.id.commit_btn);
        toast("请修改后再进行提交");
        assertFalse(again.isFinishing());
        assertEquals("王小明", account.path("nickName").asText());
    }

    @Test
    public void aPhotoFromTheCameraCroppedSquareBecomesTheAvatar() throws Exception {
        Activity profile = profile();
        Activity edit = open(profile, R.id.personal_modify);
        tap(edit, R.id.personal_avart);
        AppDriver.deviceStorage();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // The host's camera takes the photo, and its crop screen writes the square crop.
        AppDriver.takePhoto(edit, AppDriver.jpeg(160, 120, Color.GRAY));
        // The photo result makes the app ask for the system crop action, with its input served
        // through the app's FileProvider authority.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("com.sohu.focus.houseconsultant.fileProvider", crop.getData().getAuthority());
        // The crop's "output" extra names the file the app will read, so the test writes the
        // 120x120 PNG there and acts as the crop screen.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        byte[] photo = Pictures.png(cropped, 120, 120);
        // The result intent is empty: the app reads the crop from its own output path, not from
        // the result data.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        tap(edit, R.id.commit_btn);
        toast("信息提交成功");
        String avatar = account.path("avatar").asText();
        // The avatar URL is the image host's avatar path with uid 1001 and a suffix. The store
        // keeps the uploaded file in base64 under that URL without its scheme.
        assertTrue(avatar, avatar.startsWith("https://t1.images.example/avatar/1001-"));
        String stored = backend.store.map("files").path(avatar.substring("https://".length())).asText();
        assertArrayEquals(photo, Base64.getDecoder().decode(stored));
        returnTo(profile, edit);
        // The app's account keeps the new avatar only after the edit's result is handed back.
        AppDriver.waitUntil("the new avatar", () -> avatar.equals(AccountManger.getInstance().getUserAvatar()));
    }

    @Test
    public void aCropThatIsNotSquareIsRefused() throws Exception {
        Activity edit = open(profile(), R.id.personal_modify);
        tap(edit, R.id.personal_avart);
        AppDriver.deviceStorage();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        AppDriver.takePhoto(edit, AppDriver.jpeg(160, 120, Color.GRAY));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A 120x80 crop is not square, so it is refused with the toast asking for a square picture
        // under 3M.
        Pictures.png(new File(((Uri) crop.getParcelableExtra("output")).getPath()), 120, 80);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("请上传小于3M的正方形图片");
    }

    @Test
    public void theWeChatIdIsStored() {
        Activity profile = profile();
        Activity weixin = open(profile, R.id.personal_weixin);
        assertTrue(weixin instanceof InputWeixinActivity);
        tap(weixin, R.id.title_right);
        // No toast is awaited for the empty id, so the loop runs a second and then the screen must
        // still be open.
        AppDriver.runFor(1000);
        assertFalse("an empty id is refused", weixin.isFinishing());
        // The spaces around the id are trimmed before it is stored, as the stored value shows.
        type(weixin, R.id.input_weixin, " wxm_2017 ");
        tap(weixin, R.id.title_right);
        toast("提交成功");
        Screens.finished(weixin);
        assertEquals("its own RESULT_OK", 1, shadowOf(weixin).getResultCode());
        assertEquals("wxm_2017", account.path("weixin").asText());
    }

    @Test
    public void theWeChatQrImageIsUploadedAndAFileOver5MbIsNot() throws Exception {
        Activity profile = profile();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        byte[] qr = Pictures.png(picture, 64, 64);
        // The upload starts straight from the pick; no commit tap is needed.
        pick(profile, picture);
        toast("信息提交成功");
        boolean stored = false;
        // The key the upload is stored under is not known here, so every stored file is decoded
        // and compared with the QR bytes.
        for (com.fasterxml.jackson.databind.JsonNode file : backend.store.map("files")) {
            stored |= java.util.Arrays.equals(qr, Base64.getDecoder().decode(file.asText()));
        }
        assertTrue(stored);

        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        // setLength makes a file one byte over 5 MiB, 5,242,881 bytes, without writing any
        // content; only its size reaches the check.
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            out.setLength(5 * 1024 * 1024 + 1);
        }
        pick(profile, big);
        toast("文件过大，上传失败");
    }

    /** Taps the QR row; the host's gallery answers with the picture. */
    private static void pick(Activity profile, File picture) {
        tap(profile, R.id.personal_code);
        Pictures.pick(profile, picture);
    }

    /**
     * Taps the view and waits for the screen it starts.
     */
    private static Activity open(Activity from, int id) {
        tap(from, id);
        return AppDriver.waitNext(from);
    }

    /** The screen finishes and its result goes back to the one that opened it. */
    private static void returnTo(Activity profile, Activity edit) {
        Screens.finished(edit);
        // A new intent for the child's class is built so receiveResult can match the request made
        // for that component and deliver the child's recorded code and data.
        Intent request = new Intent(profile, edit.getClass());
        shadowOf(profile).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

}
