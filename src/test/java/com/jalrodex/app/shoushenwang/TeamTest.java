package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.jalrodex.app.shoushenwang.activity.BaiKeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.HisFaBuActivity;
import com.jalrodex.app.shoushenwang.activity.HomeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.MyXiaJiActivity;
import com.jalrodex.app.shoushenwang.adapter.XiaJiAdapter;
import com.jalrodex.app.shoushenwang.bean.MySubordinateBean;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Shows the list's row at position, then drags a finger up over the view. */
    static void dragUp(View view, ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 120},
                {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}};
        for (int i = 0; i < steps.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, steps[i][0], 100, steps[i][1], 0));
        }
    }

    @Test
    public void aMembersDetailsAndPostsOpenFromTheTeamList() {
        MyXiaJiActivity team = team();
        ListView list = team.findViewById(R.id.xaiji_lv);
        assertTrue(row(list, 0).startsWith("李明\nV3\n会员\n库存数：65\n"));
        tapRow(list, 0);
        HomeDetailsActivity details = next(team, HomeDetailsActivity.class);
        waitFor(() -> text(details, R.id.home_name).equals("李明"));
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
    }

    @Test
    public void recommendingAMemberPutsThemUnderReview() {
        MyXiaJiActivity team = team();
        TextView recommend = ((ListView) team.findViewById(R.id.xaiji_lv)).getChildAt(0).findViewById(R.id.xiaji_tuijian);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        recommend.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog options = ShadowDialog.getLatestDialog();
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
        View row = rows.getView(0, null, list);
        TextView recommend = row.findViewById(R.id.xiaji_tuijian);
        rows.getView(3, row, list);
        assertEquals("推荐审核中", recommend.getText().toString());
        recommend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        rows.getView(0, row, list);
        assertEquals("推荐", recommend.getText().toString());
        MySubordinateBean.DataBean agent = new Gson().fromJson("{id:'20',identityType:'2'}", MySubordinateBean.DataBean.class);
        new XiaJiAdapter(team, Collections.singletonList(agent), R.layout.xiaji_item, null).getView(0, row, list);
        assertEquals(View.GONE, recommend.getVisibility());
    }

    @Test
    public void loadMoreAppendsThePageAfterTheLastIdAndSearchAndRefreshStartAgain() throws Exception {
        MyXiaJiActivity team = team();
        ListView list = team.findViewById(R.id.xaiji_lv);
        dragUp(team.findViewById(R.id.swipe_refresh_Layout), list, 9);
        waitFor(() -> title(team).equals("我的受益者(12)"));
        assertTrue(row(list, 10).startsWith("徐强\n"));
        assertTrue(row(list, 11).startsWith("孙悦\n"));

        click(team, R.id.btn_search);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        type(team, R.id.edit_search, "王芳");
        click(team, R.id.btn_search);
        waitFor(() -> title(team).equals("我的受益者(1)"));
        assertTrue(row(list, 0).startsWith("王芳\n"));
        BaikeTest.pullToRefresh((SwipeRefreshLayout) team.findViewById(R.id.swipe_refresh_Layout));
        waitFor(() -> title(team).equals("我的受益者(10)"));
    }
}
