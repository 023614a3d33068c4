/*
 * Drives the my-dynamic-posts screens against an in-memory backend: listing and filtering posts,
 * viewing and deleting one, publishing a new post with pictures, and editing a post. openPosts
 * starts the app, opens the posts list from Home, and stores both the activity and its list view
 * in fields the tests then use. The tests change the backend's stored dynamics, accounts and
 * files, then read them back to see what the app sent. Several tests simulate changes made
 * elsewhere during a flow, by editing the store between taps.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.activity.MyDynamicActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import backend.Backend;
import backend.Json;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * The key in the backend's files map whose stored image serves as picture content for both
     * seeding and comparison.
     */
    private static final String AVATAR = "t1.images.example/avatar/1001.png";
    private Backend backend;
    /**
     * Set by openPosts; the posts activity that detail and edit screens open from.
     */
    private Activity posts;
    /**
     * Set by openPosts; its content is re-read after deletes and publishes to see the reload.
     */
    private ListView list;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** Home → my dynamic posts, once the first page is shown. */
    private void openPosts() {
        final Activity main = startLoggedIn();
        // A home grade of 320 is the sign that the home data has loaded before the dynamic entry
        // is tapped.
        waitUntil("home", () -> text(main, R.id.home_grade).equals("320"));
        tap(main, R.id.home_dynamic_layout);
        posts = waitNext(main);
        list = ((ListStateSwitcher) posts.findViewById(R.id.dynamic_list)).getSuccessView();
        waitUntil("my posts", () -> rows(list).contains("【楼盘动态】金域华府样板间开放"));
    }

    /** My posts newest first, filtered by building, and one deleted. */
    @Test
    public void myPostsListFilterAndDelete() {
        openPosts();
        String shown = rows(list);
        // Newest first: 浦江花园认筹优惠 must come before 金域华府样板间开放.
        assertTrue(shown, shown.indexOf("浦江花园认筹优惠") < shown.indexOf("金域华府样板间开放"));
        assertTrue(shown, shown.contains("[浦江花园 - 优惠活动]"));
        tap(posts, R.id.dynamic_filter_layout);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView builds = (ListView) filter.getContentView().findViewById(R.id.dynamic_filter_listview);
        // Row 0 is 全部楼盘, followed by the broker's buildings, so row 1 picks 金域华府.
        waitUntil("the buildings", () -> rows(builds).equals("[全部楼盘][金域华府][浦江花园]"));
        tapRow(builds, 1);
        waitUntil("filtered", () -> !rows(list).contains("浦江花园认筹优惠"));
        assertEquals("金域华府", text(posts, R.id.dynamic_filter_text));
        // With the filter on, child 1 is the post with id 1, as the store checks afterwards show.
        tap(list.getChildAt(1).findViewById(R.id.dynamic_item_delete));
        tapInDialog(R.id.positive_btn);
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        assertNull(backend.store.find("dynamics", "id", "1"));
        assertNotNull(backend.store.find("dynamics", "id", "2"));
    }

    /** One post in full with its pictures, each shown once, then deleted from there (a post already gone is refused). */
    @Test
    public void viewOnePostAndDeleteIt() throws InterruptedException {
        ((ObjectNode) backend.store.find("dynamics", "id", "1")).set("picNames", Json.arr().add("/avatar/1001.png").add("/avatar/1001.png"));
        // Before this, post 1's picNames is set to the same path twice, so the detail has two
        // pictures to show.
        openPosts();
        // A posts list opened and closed before: it has left the app's listeners and loads no more.
        ActivityController<MyDynamicActivity> closed = Robolectric.buildActivity(MyDynamicActivity.class).setup();
        final ListView closedList = ((ListStateSwitcher) closed.get().findViewById(R.id.dynamic_list)).getSuccessView();
        waitUntil("its posts", () -> rows(closedList).contains("金域华府样板间开放"));
        final int closedCount = closedList.getAdapter().getCount();
        closed.pause().stop().destroy();
        // Row 2 of the list is post 1, 金域华府样板间开放.
        tapRow(list, 2);
        final Activity detail = waitNext(posts);
        waitUntil("detail", () -> text(detail, R.id.dynamic_text_title).equals("金域华府样板间开放"));
        assertEquals("金域华府 - 楼盘动态", text(detail, R.id.dynamic_detail_status));
        assertEquals("三居样板间本周末开放参观。", text(detail, R.id.dynamic_detail_content));
        assertTrue(text(detail, R.id.update_time).startsWith("最近更新： 2024-05-01"));
        final LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.pic_list);
        // Both pictures load, then both are compressed, before the screen takes its next turn.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        waitUntil("the pictures", () -> pictures.getChildCount() == 2);
        // Running on a little longer and checking again shows that no third picture view gets
        // added.
        runFor(200);
        assertEquals(2, pictures.getChildCount());
        // Deleted meanwhile on another device: the server's message, and the page stays.
        JsonNode post = backend.store.find("dynamics", "id", "1");
        backend.store.list("dynamics").remove(0);
        tap(detail, R.id.dynamic_delete_text);
        tapInDialog(R.id.positive_btn);
        waitUntil("refused", () -> "动态不存在".equals(toast()));
        // A refused delete leaves the detail screen open.
        assertFalse(detail.isFinishing());
        // The post is put back at the same index, so the second delete is accepted.
        backend.store.list("dynamics").insert(0, post);
        tap(detail, R.id.dynamic_delete_text);
        tapInDialog(R.id.positive_btn);
        waitUntil("deleted", () -> detail.isFinishing());
        assertNull(backend.store.find("dynamics", "id", "1"));
        waitUntil("list reloaded", () -> !rows(list).contains("金域华府样板间开放"));
        runFor(300);
        // The closed list still holds the count it had before it was destroyed.
        assertEquals(closedCount, closedList.getAdapter().getCount());
    }

    /** A post deleted on another device before it opens: the server's refusal ends the wait. */
    @Test
    public void aPostGoneMeanwhileEndsTheWait() {
        openPosts();
        // The post behind row 2 is removed before it is tapped, so the detail request is refused.
        backend.store.list("dynamics").remove(0);
        tapRow(list, 2);
        waitNext(posts);
        // The loading dialog closing proves the refusal ended the wait.
        waitUntil("the wait ended", () -> !dialog().isShowing());
    }

    /** A new post with a picture from the gallery and one from the camera; both reach the server and the post lists. */
    @Test
    public void publishAPostWithAPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The gallery picture is written from the avatar's stored bytes, so the uploaded copy can
        // be compared with the original.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(backend.store.map("files").path(AVATAR).asText()));
        openPosts();
        tap(posts, R.id.title_right_new);
        final Activity publish = waitNext(posts);
        assertEquals("发布动态", text(publish, R.id.title_center));
        // Building row 2 is 浦江花园 and type row 3 is 开盘信息, as the next checks show.
        pick(publish, R.id.select_build, 2);
        pick(publish, R.id.select_type, 3);
        assertEquals("浦江花园", text(publish, R.id.select_build_edit_text));
        assertEquals("开盘信息", text(publish, R.id.select_type_edit_text));
        ((EditText) publish.findViewById(R.id.title_edit_text)).setText("二期开盘");
        ((EditText) publish.findViewById(R.id.text_content)).setText("二期六月开盘，欢迎来电。");
        tap(publish, R.id.add_pic1);
        tapInDialog(R.id.tv_native_photo);
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery result is handed back directly, as if the user had picked the file.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The next picture slot becomes enabled only once the first picture is shown, so this wait
        // orders the two picks.
        waitUntil("the picture shown", () -> publish.findViewById(R.id.add_pic2).isEnabled());
        deviceStorage();
        tap(publish, R.id.add_pic2);
        tapInDialog(R.id.tv_take_photo);
        // An 80 by 60 blue JPEG; its exact bytes must come back from the server.
        byte[] photo2 = jpeg(80, 60, Color.BLUE);
        takePhoto(publish, photo2);
        waitUntil("the photo shown", () -> publish.findViewById(R.id.add_pic3).isEnabled());
        tap(publish, R.id.dynamic_commit);
        waitUntil("published", () -> publish.isFinishing());
        // The stored title is the typed title prefixed with the chosen type in brackets.
        JsonNode post = backend.store.find("dynamics", "title", "【开盘信息】二期开盘");
        // groupId 2003 is the building chosen as 浦江花园.
        assertEquals(2003, post.path("groupId").asInt());
        assertEquals(0, post.path("status").asInt());
        String picture = post.path("picNames").get(0).asText();
        // Uploaded pictures are stored under the same host prefix as AVATAR plus the returned
        // path, so the first one can be compared with the avatar's content.
        assertEquals(backend.store.map("files").path(AVATAR).asText(), backend.store.map("files").path("t1.images.example" + picture).asText());
        String taken = backend.store.map("files").path("t1.images.example" + post.path("picNames").get(1).asText()).asText();
        assertArrayEquals(photo2, Base64.getDecoder().decode(taken));
        waitUntil("listed", () -> rows(list).contains("[【开盘信息】二期开盘]"));
        // The new post lists above the older 浦江花园认筹优惠.
        assertTrue(rows(list), rows(list).indexOf("二期开盘") < rows(list).indexOf("浦江花园认筹优惠"));
    }

    /** Editing a post keeps its picture and sends the changes; a refused post can be sent again. */
    @Test
    public void editAPostAndRetryAfterARefusal() {
        ((ObjectNode) backend.store.find("dynamics", "id", "1")).set("picNames", Json.arr().add("/avatar/1001.png"));
        openPosts();
        // The rows are read before getChildAt looks up child 2's edit button.
        rows(list);
        tap(list.getChildAt(2).findViewById(R.id.dynamic_item_edit));
        final Activity edit = waitNext(posts);
        assertEquals("编辑动态", text(edit, R.id.title_center));
        EditText title = (EditText) edit.findViewById(R.id.title_edit_text);
        assertEquals("金域华府样板间开放", title.getText().toString());
        title.setText("样板间延长开放");
        // The building left the broker's list meanwhile: the server refuses, the post is kept.
        backend.store.account("1001").set("houseIds", Json.arr().add("2003"));
        tap(edit, R.id.dynamic_commit);
        waitUntil("refused", () -> "请选择您服务的楼盘".equals(toast()));
        // Putting 2001 back makes the same edit acceptable on the second try.
        backend.store.account("1001").set("houseIds", Json.arr().add("2001").add("2003"));
        tap(edit, R.id.dynamic_commit);
        waitUntil("saved", () -> edit.isFinishing());
        JsonNode post = backend.store.find("dynamics", "id", "1");
        assertEquals("【楼盘动态】样板间延长开放", post.path("title").asText());
        // The kept picture is sent back as a full address built from the stored relative path.
        assertEquals("https://t1.images.example/avatar/1001.png", post.path("picNames").get(0).asText());
    }

    /** Taps the picker row of publish, then row `row` of the list screen it opens. */
    private static void pick(Activity publish, int picker, int row) {
        tap(publish, picker);
        final Activity choose = waitNext(publish);
        final ListView options = ((ListStateSwitcher) choose.findViewById(R.id.select_list)).getSuccessView();
        // The options load asynchronously, so the count must exceed row before that row can be
        // tapped.
        waitUntil("options", () -> options.getAdapter().getCount() > row);
        tapRow(options, row);
    }
}
