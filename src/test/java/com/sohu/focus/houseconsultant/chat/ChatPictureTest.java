/*
 * Drives the chat screen's picture paths under Robolectric. Each test starts from a fresh backend,
 * logs in, shows the chat tab and grants storage and camera permissions, so that only the first
 * test's permission-denied branch is reached, and only on purpose. Pictures reach the chat either
 * as a gallery pick result answered through the shadow activity, or through the camera driver. The
 * tests then poll the server's newest message with customer 5001 until its type is 3. The
 * full-screen viewer saves into the data path's chat folder, which each saving test expects to
 * hold exactly one file.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.activity.ShowImageDetailActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import backend.Backend;

/** Sending a picture from the gallery or the camera; a chat picture full screen, saved. */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureTest {

    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        // fresh must run before login: it clears preferences, IM state and queued message events
        // that outlive an earlier test in the same JVM.
        backend = Chat.fresh();
        main = Chat.login();
        Chat.chatTab(main);
        // openRow throws if the row is not drawn, so the list must have loaded before any test
        // taps it.
        Chat.waitShown(main, "李女士");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aGalleryPictureIsSentAndATooLargeOneRefused() throws IOException {
        Activity chat = Chat.openRow(main, "李女士");
        Chat.waitShown(chat, "周六上午可以吗？");
        // Revoking read access after setUp's grant makes the image button ask for the permission
        // instead of opening the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Chat.tap(chat.findViewById(R.id.btn_more));
        Chat.tap(chat.findViewById(R.id.btn_image));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow records the request without answering it, so the denial is handed to the
        // activity directly.
        chat.onRequestPermissionsResult(16, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取读取权限失败，请前往设置", ShadowToast.getTextOfLatestToast());
        // Read access comes back so pickFromGallery can reach the pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        File tooLarge = new File(RuntimeEnvironment.getApplication().getCacheDir(), "huge.jpg");
        try (RandomAccessFile file = new RandomAccessFile(tooLarge, "rw")) {
            // 10 * 1024 * 1024 + 1 = 10485761 bytes, one over 10 MiB; setLength reaches that size
            // without writing any picture data, so only the size can cause the refusal.
            file.setLength(10 * 1024 * 1024 + 1);
        }
        pickFromGallery(chat, tooLarge);
        assertEquals("图片过大，发送失败", ShadowToast.getTextOfLatestToast());

        // A real 40x30 JPEG, so the picture decodes and is sent.
        File picture = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.jpg"));
        pickFromGallery(chat, picture);
        // The send and its server copy happen in the background, hence the poll before reading the
        // content.
        AppDriver.waitUntil("the server's copy", () -> Chat.lastMessage(backend, "5001").path("type").asInt() == 3);
        assertEquals(Uri.fromFile(picture).toString(), Chat.lastMessage(backend, "5001").path("content").asText());
        assertTrue(Chat.shown(chat), Chat.sentPicture(chat) != null);
    }

    @Test
    public void aCameraPhotoIsSentAndOpensFullScreenToBeSaved() throws IOException {
        Activity chat = Chat.openRow(main, "李女士");
        Chat.waitShown(chat, "周六上午可以吗？");
        Chat.tap(chat.findViewById(R.id.btn_more));
        AppDriver.deviceStorage();
        Chat.tap(chat.findViewById(R.id.btn_photo));
        // The camera result is a 40x30 black JPEG handed back to the chat screen.
        AppDriver.takePhoto(chat, AppDriver.jpeg(40, 30, Color.BLACK));
        AppDriver.waitUntil("the server's copy", () -> Chat.lastMessage(backend, "5001").path("type").asInt() == 3);
        assertTrue(Chat.lastMessage(backend, "5001").path("content").asText().endsWith(".jpg"));

        Chat.tap(Chat.sentPicture(chat));
        Activity full = AppDriver.waitNext(chat);
        assertTrue(full instanceof ShowImageDetailActivity);
        assertTrue(Chat.shown(full).contains("查看大图"));
        Chat.tap(full.findViewById(R.id.title_right_new));
        assertEquals("图片下载完成", ShadowToast.getTextOfLatestToast());
        // Exactly one file shows the save wrote a single copy and nothing else lands in that
        // folder.
        File[] saved = new File(CommonUtils.getDataPath() + "chat/").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // A copy: the chat's own photo stays where the chat shows it from.
        assertEquals(saved[0].length(), new File(full.getIntent().getStringExtra("filename")).length());
        // The first recorded broadcast asks the media scanner to index the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aReceivedPictureOpensFullScreenAndIsDownloadedToBeSaved() {
        Activity chat = Chat.openRow(main, "张先生");
        AppDriver.waitUntil("the picture", () -> Chat.receivedPicture(chat) != null);
        Chat.tap(Chat.receivedPicture(chat));
        Activity full = AppDriver.waitNext(chat);
        // A received picture reaches the viewer as a URL rather than a local path, so the viewer
        // must download it before it can show or save it.
        assertEquals("https://t1.images.example/chat/9004.png", full.getIntent().getStringExtra("filename"));
        AppDriver.waitUntil("the picture shown", () -> ((ImageView) full.findViewById(R.id.pic_img)).getDrawable() != null);
        // The same picture full screen once more, then closed: the first screen still saves.
        Robolectric.buildActivity(ShowImageDetailActivity.class, full.getIntent()).setup().destroy();
        Chat.tap(full.findViewById(R.id.title_right_new));
        // The download runs in the background, so the toast is polled for rather than read at
        // once.
        AppDriver.waitUntil("the saved picture", () -> "图片下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(CommonUtils.getDataPath() + "chat/").listFiles();
        assertEquals(1, saved.length);
    }

    /**
     * Opens the more panel and taps the image button, checks that the screen started an
     * ACTION_PICK intent, answers it with RESULT_OK and the file's URI as data, then runs the
     * looper so the result is handled.
     */
    private static void pickFromGallery(Activity chat, File file) {
        Chat.tap(chat.findViewById(R.id.btn_more));
        Chat.tap(chat.findViewById(R.id.btn_image));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.runFor(0);
    }

    /**
     * Creates the parent folders, then writes a 40x30 ARGB bitmap as a JPEG at quality 90 into the
     * given file and returns that same file.
     */
    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
