/*
 * Robolectric tests drive the my-posts screen FaBuActivity against the test server as the
 * logged-in MEMBER. The tab helper reaches through the ViewPager's FragmentPagerAdapter into one
 * status tab and waits until its RecyclerView has rows. The tests then read titles, long-press
 * rows to delete them through a bottom sheet, tap rows to open details, scroll for older pages and
 * pull to refresh. After a change on screen they often query the server through call, so a row
 * that vanishes from the list is also shown to be gone from the stored data.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.BaiKeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.FaBuActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyPostsTest extends ShopTestBase {

    /**
     * Index i picks the pager page: 0, 1 and 2 are the tabs titled 已发布, 正在审核 and 未通过, as
     * eachTabListsThePostsOfItsStatus checks. getItem(i).getView() needs the fragment to have a
     * view already, so the activity must have been started first. The wait is satisfied only when
     * an adapter is set and at least one row is laid out, so it cannot succeed for a tab that is
     * empty.
     */
    private RecyclerView tab(FaBuActivity fabu, int i) {
        ViewPager pager = (ViewPager) fabu.findViewById(R.id.indent_vp);
        RecyclerView list = (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(i).getView().findViewById(R.id.fabu_rv);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads the child at layout position i, not adapter position, so it only sees rows currently
     * on screen; index 0 is the topmost visible row.
     */
    private static String titleAt(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.informat_title)).getText().toString();
    }

    /** A user waits for the progress dialog, which covers the list while a page loads, to close. */
    private void waitForDialogsClosed() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Long-presses the row (no tap goes through) and picks 删除 in the sheet. */
    private static void delete(FaBuActivity fabu, View row) {
        // Both events share the down time t, and the UP is stamped 1000 ms later after the looper
        // has idled a full second, so the press lasts long enough to count as a long press instead
        // of a tap.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // No detail screen may have started, which proves the long press did not also fire the
        // row's click.
        assertNull(shadowOf(fabu).getNextStartedActivity());
        ReleaseTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
    }

    @Test
    public void aLongPressDeletesAPostAndATapOpensIt() {
        login(MEMBER);
        FaBuActivity fabu = start(FaBuActivity.class);
        RecyclerView list = tab(fabu, 0);
        // The published tab starts with 5 posts; row 1 is deleted so that row 0 stays in place for
        // the tap checked below.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("我的瘦身日记", titleAt(list, 1));
        delete(fabu, list.getChildAt(1));
        waitForToast("删除成功");
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Status 1 asks the server for the published list, so the deleted title must be absent
        // from stored data and not only from the adapter.
        assertFalse(call("user/getMyInformationList", "userId", "2", "status", "1", "updateTime", "").toString().contains("我的瘦身日记"));
        list.getChildAt(0).performClick();
        BaiKeDetailsActivity detail = next(fabu, BaiKeDetailsActivity.class);
        // After the deletion, row 0 is still the post with id 14; its detail screen loads the
        // title separately, so the test waits for it.
        assertEquals(14, detail.getIntent().getIntExtra("informationId", 0));
        waitFor(() -> "一个月的变化".equals(((TextView) detail.findViewById(R.id.detail_title)).getText().toString()));
    }

    @Test
    public void deletingTheOnlyPostEmptiesItsTabAndAFailedDeleteSaysSo() {
        login(MEMBER);
        FaBuActivity fabu = start(FaBuActivity.class);
        // Tab 1 holds exactly one post, so deleting it must leave the RecyclerView with no
        // children at all.
        RecyclerView list = tab(fabu, 1);
        delete(fabu, list.getChildAt(0));
        waitForToast("删除成功");
        waitFor(() -> list.getChildCount() == 0);
        RecyclerView other = tab(fabu, 2);
        // With the server stopped, the delete request fails, so the screen must toast 删除失败 and
        // keep the row with its title.
        server.stop();
        delete(fabu, other.getChildAt(0));
        waitForToast("删除失败");
        assertEquals("广告内容", titleAt(other, 0));
    }

    @Test
    public void eachTabListsThePostsOfItsStatus() {
        login(MEMBER);
        FaBuActivity fabu = start(FaBuActivity.class);
        TabLayout tabs = (TabLayout) fabu.findViewById(R.id.indent_tab);
        String[] titles = {"已发布", "正在审核", "未通过"};
        String[] shown = {"一个月的变化", "新的食谱分享", "广告内容"};
        // These are the per-tab item counts of the server fixtures: 5 published, 1 under review
        // and 1 rejected.
        int[] counts = {5, 1, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            RecyclerView list = tab(fabu, i);
            assertEquals(shown[i], titleAt(list, 0));
            assertEquals(counts[i], list.getAdapter().getItemCount());
        }
    }

    @Test
    public void scrollingToTheEndAddsTheOlderPostsAndARefreshStartsAgain() throws Exception {
        login(MEMBER);
        // Six new posts plus the member's 5 make 11 published, one more than the 10 rows the first
        // page shows.
        for (int i = 1; i <= 6; i++) {
            call("information/publicInformation", "userId", "2", "title", "新帖" + i, "content", "c", "icons", "post.png");
        }
        FaBuActivity fabu = start(FaBuActivity.class);
        RecyclerView list = tab(fabu, 0);
        assertEquals(10, list.getAdapter().getItemCount());
        BaikeTest.drag(list, 350, 50);
        // The progress dialog covers the list while a page loads, so the second drag waits until
        // it closes.
        waitForDialogsClosed();
        BaikeTest.drag(list, 350, 50);
        // The eleventh, oldest post is appended only after scrolling to the end, raising the count
        // from 10 to 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        waitForDialogsClosed();
        list.scrollToPosition(0);
        // The RecyclerView's direct parent must be the SwipeRefreshLayout for this cast to hold. A
        // refresh reloads from the first page, so the count falls back to 10 and the newest post,
        // 新帖6, returns to the top.
        BaikeTest.pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("新帖6", titleAt(list, 0));
    }
}
