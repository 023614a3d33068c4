/*
 * Drives the announcements screens through the app under Robolectric against an in-memory backend.
 * The test seeds nine old announcements and opens the list from Home. It checks the sort order and
 * where the first page ends, scrolls to load the second page, then opens one row and checks its
 * detail screen.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Json;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** The announcements list newest first, pages on, and one reads in full. */
    @Test
    public void announcementsListPageAndRead() {
        // createTime grows with i, so 旧公告9 is the newest of these nine and 旧公告1 the oldest; their
        // ids run from 101 to 109.
        for (int i = 1; i <= 9; i++) {
            backend.store.list("announcements").add(Json.obj().put("id", 100 + i).put("title", "旧公告" + i)
                    .put("content", "内容" + i).put("createTime", 1600000000000L + i));
        }
        final Activity main = startLoggedIn();
        // A home grade of 320 is the sign that the home data has arrived, so the announcement
        // entry is tapped only after that.
        waitUntil("home", () -> text(main, R.id.home_grade).equals("320"));
        tap(main, R.id.home_page_announcement);
        final Activity list = waitNext(main);
        final ListView view = ((ListStateSwitcher) list.findViewById(R.id.announcement_listswitch)).getSuccessView();
        // Page 1 ends at 旧公告3: it holds that item but not 旧公告2, and only scrolling to the end
        // loads the rest, down to 旧公告1.
        waitUntil("page 1", () -> rows(view).contains("[旧公告3]"));
        assertTrue(rows(view).contains("[400电话转接服务升级]"));
        assertTrue(rows(view).indexOf("400电话转接服务升级") < rows(view).indexOf("顾问平台春季活动上线"));
        assertFalse(rows(view).contains("[旧公告2]"));
        scrollToEnd(view);
        waitUntil("page 2", () -> rows(view).contains("[旧公告1]"));
        tapRow(view, 1);
        Activity detail = waitNext(list);
        assertEquals("400电话转接服务升级", text(detail, R.id.announcement_title));
        assertEquals("来电转接支持分机号直拨。", text(detail, R.id.announcement_detail_content));
        // The expected time is formatted with CommonUtils.msStampToDate rather than written as a
        // literal, so the check follows whatever format that method produces.
        assertEquals(CommonUtils.msStampToDate(1715731200000L), text(detail, R.id.announcement_detail_createtime));
    }

}
