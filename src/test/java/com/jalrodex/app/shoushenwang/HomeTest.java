/*
 * Robolectric tests of the home tab, run on a 3000dp-tall screen so the whole page of the
 * RecyclerView can be laid out at once. Expected texts are fetched from the server's homepage
 * endpoints and searched for in the joined texts of the list. Other tests cover a pull-down
 * refresh, the update prompt that appears only when the installed version name differs, and a
 * refresh with the server stopped.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.activity.MainActivity;
import com.jalrodex.app.shoushenwang.activity.ProductDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest extends ShopTestBase {
    private MainActivity main;
    private RecyclerView rv;

    private RecyclerView.Adapter open() {
        main = start(MainActivity.class);
        rv = (RecyclerView) main.findViewById(R.id.homepage_rv);
        // Waits until an adapter is set and rows are laid out, then returns that adapter so a
        // caller can tell it apart from one set by a refresh.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv.getAdapter();
    }

    private PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeTabShowsAdsProductsVideoRankingAndNoticeAndOpensThem() {
        open();
        String shown = texts(rv);
        for (JsonElement e : call("homepage/getProductList").getAsJsonArray("data")) {
            JsonObject p = e.getAsJsonObject();
            // Each product must show as its name followed by ¥ and its price, on consecutive
            // lines.
            assertTrue(shown, shown.contains(p.get("proName").getAsString() + "\n¥ " + p.get("proPrice").getAsString() + "\n"));
        }
        for (JsonElement e : call("homepage/salesChampionList").getAsJsonArray("data")) {
            JsonObject u = e.getAsJsonObject();
            assertTrue(shown, shown.contains(u.get("userName").getAsString() + "\n" + u.get("saleQty").getAsString() + "件\n"
                    + u.get("incomeAmount").getAsString() + "元\n"));
        }
        String notice = call("homepage/getAnnouncementView").getAsJsonObject("data").get("content").getAsString();
        // Page order: 产品 comes first, the 使用方法 and 受益者案例 labels sit in between, and the 公司声明
        // heading with the notice text comes last.
        assertTrue(shown, shown.startsWith("产品\n") && shown.contains("\n使用方法\n受益者案例\n") && shown.endsWith("公司声明\n" + notice + "\n"));
        ViewGroup banner = (ViewGroup) rv.findViewById(R.id.home_vp);
        // The banner's first child is the ViewPager, which must hold one page for each ad.
        assertEquals(call("homepage/getAdList").getAsJsonArray("data").size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        rv.findViewById(R.id.home_iv).performClick();
        // Tapping the product image opens details for product 1.
        assertEquals(1, next(main, ProductDetailsActivity.class).getIntent().getIntExtra("productId", 0));
        rv.findViewById(R.id.home_pic).performClick();
        next(main, VideoActivity.class);
    }

    @Test
    public void pullingDownReloadsThePageOnce() throws Exception {
        RecyclerView.Adapter first = open();
        int rows = first.getItemCount();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout);
        // the listener SwipeRefreshLayout calls when a pull is let go
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on by hand before the listener is called, so the wait below also
        // proves that the reload turned it off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> rv.getAdapter() != first && !swipe.isRefreshing());
        // The reload sets a new adapter with the same number of rows as before.
        assertEquals(rows, rv.getAdapter().getItemCount());
    }

    @Test
    public void onlyADifferentVersionPromptsAndCancelLeavesTheApp() {
        open();
        // Waits for the version check's success log; with the versions equal, no popup follows.
        waitFor(() -> ShadowLog.getLogsForTag("HomepageFragment").stream().anyMatch(l -> l.msg.startsWith("onSucceed")));
        assertNull(popup());

        // Changing the installed version name to 0.9 makes the next check show the prompt.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "0.9";
        open();
        waitFor(() -> popup() != null);
        View box = popup().getContentView();
        assertTrue(texts(box).contains("是否更新"));
        // Every touchable is cast to TextView; the one reading 取消 is clicked, and that finishes
        // the main activity.
        for (View v : box.getTouchables()) {
            if ("取消".equals(((TextView) v).getText().toString())) v.performClick();
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRefreshWithTheServerGoneStillStopsTheSpinner() throws Exception {
        open();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout);
        // With the server stopped, the refresh fails, yet the spinner must still stop.
        server.stop();
        BaikeTest.pullToRefresh(swipe);
        waitFor(() -> !swipe.isRefreshing());
    }
}
