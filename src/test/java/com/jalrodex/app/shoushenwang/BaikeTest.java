/*
 * Robolectric tests of the 百科 tab and its detail and big-image screens, run with native graphics
 * so bitmaps can really be drawn and compressed. drag replays a finger gesture and pullToRefresh
 * also calls the refresh listener by hand; HomeTest uses pullToRefresh as well. The tests cover
 * opening a post and saving one of its images, leaving screens before their images arrive, failed
 * saves, paging with load more and refresh, and a refresh with the server stopped.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.BaiKeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.MainActivity;
import com.jalrodex.app.shoushenwang.activity.ShowBigImgAvtivity;
import com.jalrodex.app.shoushenwang.bean.InformationBean;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaikeTest extends ShopTestBase {

    /** A finger drag over the view, then time for its animations. */
    static void drag(View view, float fromY, float toY) {
        // Lets pending main-looper work run before the gesture begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Four moves spread evenly, 20 ms apart: dragging from 20 to 420 they land at 120, 220,
        // 320 and 420.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        // A second of looper time lets the work posted by the release run, such as scrolling or
        // starting the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls the list down; the spinner's end (a view animation Robolectric does not run) calls the listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        drag(layout, 20, 420);
        assertTrue(layout.isRefreshing());
        // Reads the private mListener field, so the test can call the screen's own refresh
        // listener directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private ListView openTab(MainActivity main) {
        click(main, R.id.baike);
        ListView list = (ListView) main.findViewById(R.id.baike_lv);
        // Waits for the first page of posts after switching to the tab.
        waitFor(() -> list.getCount() > 0);
        return list;
    }

    private static String title(ListView list, int i) {
        return ((InformationBean.DataBean) list.getAdapter().getItem(i)).getInfoTitle();
    }

    @Test
    public void aPostOpensWithItsImagesAndOneIsSaved() {
        MainActivity main = start(MainActivity.class);
        ListView list = openTab(main);
        assertEquals("一个月的变化", title(list, 0));
        list.performItemClick(list.getChildAt(2), 2, 0);
        BaiKeDetailsActivity detail = next(main, BaiKeDetailsActivity.class);
        TextView title = (TextView) detail.findViewById(R.id.detail_title);
        waitFor(() -> "春季养生小贴士".equals(title.getText().toString()));
        // The expected time is the seeded timestamp formatted with the same pattern in the default
        // zone, not a fixed string.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1704110400000L)),
                ((TextView) detail.findViewById(R.id.detail_time)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail_content)).getLastLoadDataWithBaseURL().data
                .endsWith("<p>春季养生小贴士：均衡饮食，适量运动，规律作息。</p>"));
        // Gives the image loads 1.5 s of looper time before the picture rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        LinearLayout pics = (LinearLayout) detail.findViewById(R.id.linear_baikepic);
        waitFor(() -> pics.getChildCount() == 2);
        pics.getChildAt(0).findViewById(R.id.detail_baike).performClick();
        ShowBigImgAvtivity big = next(detail, ShowBigImgAvtivity.class);
        click(big, R.id.save_btn);
        waitForToast("图片保存成功");
        // The save is recorded as a content resolver insert; the first insert must name a .jpg
        // file.
        ShadowContentResolver.InsertStatement saved = shadowOf(big.getContentResolver()).getInsertStatements().get(0);
        assertTrue(saved.getContentValues().getAsString("_display_name").endsWith(".jpg"));
    }

    @Test
    public void leavingBeforeTheImagesAreShownAndFailedSavesAreHandled() throws Exception {
        Intent intent = new Intent(context(), BaiKeDetailsActivity.class).putExtra("informationId", 12);
        ActivityController<BaiKeDetailsActivity> detail = Robolectric.buildActivity(BaiKeDetailsActivity.class, intent).setup();
        TextView title = (TextView) detail.get().findViewById(R.id.detail_title);
        waitFor(() -> "春季养生小贴士".equals(title.getText().toString()));
        // The screen is finished and destroyed as soon as its title shows, so any images that
        // arrive later meet a destroyed activity.
        detail.get().finish();
        detail.destroy();
        File png = new File(context().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 40 by 30 PNG to the cache dir, the same size as the imageWidth and
            // imageHeight extras below.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent big = new Intent(context(), ShowBigImgAvtivity.class).putExtra("iconpath", png.getPath())
                .putExtra("screenWidth", 400).putExtra("imageWidth", 40).putExtra("imageHeight", 30);
        // The big-image screen is also destroyed right after setup, before its own loading can
        // finish.
        Robolectric.buildActivity(ShowBigImgAvtivity.class, big).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (int i = 0; i < 20; i++) { // time for the images to arrive, had their downloads started
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        new File(Environment.getExternalStorageDirectory(), "ssw").createNewFile(); // the save folder cannot be made
        ShowBigImgAvtivity shown = start(ShowBigImgAvtivity.class, big);
        click(shown, R.id.save_btn);
        waitForToast("图片保存失败");
        ShadowToast.reset();
        // Appending .gone gives a path with no file behind it, so this second save fails for
        // another reason.
        shown = start(ShowBigImgAvtivity.class, big.putExtra("iconpath", png.getPath() + ".gone"));
        click(shown, R.id.save_btn);
        waitForToast("图片保存失败");
        // The latest dialog must not be left showing after the failed save.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMoreAppendsTheOlderPageAndRefreshStartsAgainFromTheNewest() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView list = openTab(main);
        View layout = main.findViewById(R.id.swipe_refresh_Layout);
        // Selecting row 9 of the 10 shown puts the list at its end, so the upward drag asks for
        // the next page.
        list.setSelection(9);
        drag(layout, 300, 100);
        // The older page adds four rows, 10 + 4 = 14, appended from index 10 onwards.
        waitFor(() -> list.getCount() == 14);
        assertEquals("晚餐少吃的好处", title(list, 9));
        assertEquals("喝水的正确时间", title(list, 10));
        assertEquals("早餐怎么吃更健康", title(list, 13));
        // A second load more leaves the count at 14, so only the new adapter it sets shows that it
        // finished.
        Object second = list.getAdapter();
        list.setSelection(13);
        drag(layout, 300, 100);
        waitFor(() -> list.getAdapter() != second);
        assertEquals(14, list.getCount());
        Object third = list.getAdapter();
        list.setSelection(0);
        pullToRefresh((SwipeRefreshLayout) layout);
        waitFor(() -> list.getAdapter() != third);
        // Refresh drops the older pages and starts again with the newest 10 posts.
        assertEquals(10, list.getCount());
        assertEquals("一个月的变化", title(list, 0));
    }

    @Test
    public void aRefreshWithTheServerGoneLeavesAnEmptyList() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView list = openTab(main);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_Layout);
        // With the server stopped, the refresh request fails.
        server.stop();
        pullToRefresh(layout);
        waitFor(() -> !layout.isRefreshing());
        drag(layout, 300, 100);
        // After the failed refresh and another drag, the list shows no rows.
        assertEquals(0, list.getChildCount());
    }
}
