/*
 * Tests the chief's team screen MyXiaJiActivity and the member details, posts and post screens
 * reached from it. The server's fixture team is shown 10 rows first and 12 after load-more. Row
 * helpers build views straight from the adapter, dragUp flings the list upward to load more, and
 * backBeforeTheReply destroys a screen while the server is held, then lets the late replies run.
 * Other tests cover recommending, recycled rows, a search keyword carried across pages, and
 * refreshing an empty team.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallavel.myhttputils.MyHttpUtils;
import com.jalrodex.app.shoushenwang.activity.BaiKeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.HisFaBuActivity;
import com.jalrodex.app.shoushenwang.activity.HomeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.MyXiaJiActivity;
import com.jalrodex.app.shoushenwang.adapter.XiaJiAdapter;
import com.jalrodex.app.shoushenwang.bean.MySubordinateBean;

import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class TeamTest extends ShopTestBase {

    /** The chief's team screen once its first page (10 of 12 members) is shown. */
    private MyXiaJiActivity team() {
        login(CHIEF);
        MyXiaJiActivity team = start(MyXiaJiActivity.class);
        waitFor(() -> title(team).equals("我的受益者(10)"));
        return team;
    }

    private static String title(Activity a) {
        return text(a, R.id.top_center_tv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // The freshly built row and its position, used also as the id, go to the list's item
        // listener without a layout pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String row(ListView list, int position) {
        // A new row is built for the position, so rows that are off screen can be read too.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Shows the list's row at position, then drags a finger up over the view. */
    static void dragUp(View view, ListView list, int position) {
        // The row is moved to the top and the list laid out, so the last rows are present before
        // the drag starts.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y value, with x fixed at 100. The finger goes down at 200,
        // moves to 120 and then 40, and lifts at 40: 160 px upward, with events 500 ms apart, all
        // sharing down time t.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 120},
                {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}};
        for (int i = 0; i < steps.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, steps[i][0], 100, steps[i][1], 0));
        }
    }

    /** Opens the screen and goes back before its reply comes, then lets the reply in. */
    static <T extends Activity> void backBeforeTheReply(ShopServer server, Class<T> type, Intent intent) throws Exception {
        // Finish and destroy both happen while the lock is held, so any reply is handled only
        // after the activity is gone.
        synchronized (server) { // the stand-in answers under this lock, so the reply waits
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            c.get().finish();
            c.pause().stop().destroy();
        }
        // The shared OkHttp client is read by reflection. If the field is renamed,
        // getDeclaredField throws and the test fails.
        Field client = MyHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Polls up to 750 × 20 ms = 15 s until no call is running or queued, then idles the looper
        // so the late callbacks run against the destroyed screen. The test passes when nothing
        // throws.
        for (int i = 0; i < 750 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMembersDetailsAndPostsOpenFromTheTeamList() throws Exception {
        MyXiaJiActivity team = team();
        ListView list = team.findViewById(R.id.xaiji_lv);
        assertTrue(row(list, 0).startsWith("李明\nV3\n会员\n库存数：65\n"));
        tapRow(list, 0);
        HomeDetailsActivity details = next(team, HomeDetailsActivity.class);
        waitFor(() -> text(details, R.id.home_name).equals("李明"));
        // The phone number is shown masked.
        assertEquals("138****0002", text(details, R.id.home_phone));
        assertEquals("5200元", text(details, R.id.home_money1));
        assertEquals("李明的发布", text(details, R.id.fabu_tv));

        click(details, R.id.fabu_tv);
        HisFaBuActivity posts = next(details, HisFaBuActivity.class);
        ListView postList = posts.findViewById(R.id.fabu_lv);
        waitFor(() -> postList.getAdapter() != null);
        assertTrue(row(postList, 0).startsWith("一个月的变化\n"));
        tapRow(postList, 0);
        BaiKeDetailsActivity post = next(posts, BaiKeDetailsActivity.class);
        waitFor(() -> texts(post.getWindow().getDecorView()).contains("一个月的变化"));
        // The details screen is reopened from the same intent and left before its reply comes.
        backBeforeTheReply(server, HomeDetailsActivity.class, details.getIntent());
    }

    @Test
    public void recommendingAMemberPutsThemUnderReview() {
        MyXiaJiActivity team = team();
        // getChildAt gives the row the list actually laid out, so its button carries the listener
        // the adapter bound.
        TextView recommend = ((ListView) team.findViewById(R.id.xaiji_lv)).getChildAt(0).findViewById(R.id.xiaji_tuijian);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        recommend.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog options = ShadowDialog.getLatestDialog();
        // linear1 is the dialog option that leads to the toast below. The member, found by
        // searching chief 1's list for MEMBER, then has recommendStatus "0" on the server.
        options.findViewById(R.id.linear1).performClick();
        waitForToast("推荐成功，等待审核");
        JsonObject li = call("user/mySubordinateList", "userId", "1", "keyWord", MEMBER)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("0", li.get("recommendStatus").getAsString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnMembersRecommendButton() {
        MyXiaJiActivity team = team();
        ListView list = team.findViewById(R.id.xaiji_lv);
        ListAdapter rows = list.getAdapter();
        // One view is rebound from position 0 to 3, back to 0, and then by another adapter. Label,
        // click behaviour and visibility must follow each bind: under review at 3, no dialog from
        // the click, "推荐" again at 0, hidden for identityType "2".
        View row = rows.getView(0, null, list);
        TextView recommend = row.findViewById(R.id.xiaji_tuijian);
        rows.getView(3, row, list);
        assertEquals("推荐审核中", recommend.getText().toString());
        recommend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        rows.getView(0, row, list);
        assertEquals("推荐", recommend.getText().toString());
        // Gson parses the lenient single-quoted JSON. Fields left out keep their defaults.
        MySubordinateBean.DataBean agent = new Gson().fromJson("{id:'20',identityType:'2'}", MySubordinateBean.DataBean.class);
        new XiaJiAdapter(team, Collections.singletonList(agent), R.layout.xiaji_item, null).getView(0, row, list);
        assertEquals(View.GONE, recommend.getVisibility());
    }

    @Test
    public void loadMoreAppendsThePageAfterTheLastIdAndSearchAndRefreshStartAgain() throws Exception {
        MyXiaJiActivity team = team();
        ListView list = team.findViewById(R.id.xaiji_lv);
        // Dragging from row 9, the last of the first page, loads the page after it, which appends
        // rows 10 and 11.
        dragUp(team.findViewById(R.id.swipe_refresh_Layout), list, 9);
        waitFor(() -> title(team).equals("我的受益者(12)"));
        assertTrue(row(list, 10).startsWith("徐强\n"));
        assertTrue(row(list, 11).startsWith("孙悦\n"));

        click(team, R.id.btn_search);
        // An empty search is refused locally with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        type(team, R.id.edit_search, "王芳");
        click(team, R.id.btn_search);
        waitFor(() -> title(team).equals("我的受益者(1)"));
        assertTrue(row(list, 0).startsWith("王芳\n"));
        // Refresh drops the search and shows the full first page of 10 again.
        BaikeTest.pullToRefresh((SwipeRefreshLayout) team.findViewById(R.id.swipe_refresh_Layout));
        waitFor(() -> title(team).equals("我的受益者(10)"));
    }

    @Test
    public void loadMoreAfterASearchKeepsTheKeywordAndRefreshStartsOver() throws Exception {
        String m = "13900000015";
        call("home/sendCode", "mobile", m, "type", "0");
        // The extra member joins chief 1 through the API. Its number does not contain 138, so a
        // load-more that lost the keyword would count 13 members rather than 12.
        call("home/register", "mobile", m, "password", "x", "userName", "新人", "IDCard", "x", "code", smsCode(m, "0"), "chiefId", "1");
        MyXiaJiActivity team = team();
        ListView list = team.findViewById(R.id.xaiji_lv);
        type(team, R.id.edit_search, "138");
        click(team, R.id.btn_search);
        // The adapter count is awaited here because the title already read (10) before the search.
        waitFor(() -> list.getAdapter().getCount() == 10);
        dragUp(team.findViewById(R.id.swipe_refresh_Layout), list, 9);
        waitFor(() -> !title(team).equals("我的受益者(10)"));
        assertEquals("我的受益者(12)", title(team));
        // The list is scrolled back to the top before pulling to refresh.
        list.setSelection(0);
        BaikeTest.pullToRefresh((SwipeRefreshLayout) team.findViewById(R.id.swipe_refresh_Layout));
        waitFor(() -> title(team).equals("我的受益者(10)"));
    }

    @Test
    public void refreshingAnEmptyTeamStopsTheSpinner() throws Exception {
        login(MEMBER);
        MyXiaJiActivity team = start(MyXiaJiActivity.class);
        // MEMBER has no team, so the empty view shows. The refresh must still end with the spinner
        // stopped.
        waitFor(() -> team.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout layout = team.findViewById(R.id.swipe_refresh_Layout);
        BaikeTest.pullToRefresh(layout);
        waitFor(() -> !layout.isRefreshing());
    }
}
