/*
 * Robolectric tests of 我的订单, a TabLayout over a ViewPager of order lists for the member, user 2.
 * tab opens the screen once, selects a tab and finds that page's fragment by the tag
 * FragmentPagerAdapter gives it, then settle waits until the list is laid out. ids joins the
 * listed order ids so a whole list compares as one string such as 76543, and serverIds asks the
 * server for the same ids, with optional filter pairs. The tests cover tab filters, paging, row
 * buttons by state, leaving in the middle of a request, cancel, delete, confirm receipt and
 * payment.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalrodex.app.shoushenwang.activity.MyOrderActivity;
import com.jalrodex.app.shoushenwang.activity.OrderDetailsActivity;
import com.jalrodex.app.shoushenwang.adapter.OrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MyOrderTest extends ShopTestBase {
    private MyOrderActivity a;

    /** Selects tab i of 我的订单 (opened for the member first) and waits for its list. */
    private RecyclerView tab(int i) {
        // The screen is opened only once per test; tests that build their own activity set a
        // themselves and reset it to null after destroying it, so the next call opens a new one.
        if (a == null) {
            login(MEMBER);
            a = start(MyOrderActivity.class);
        }
        ((TabLayout) a.findViewById(R.id.order_tab)).getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_vp + ":" + i).getView();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.order_rv);
        settle(rv, null);
        return rv;
    }

    /** Waits until the list holds these orders (any, when null) and is laid out. */
    private void settle(RecyclerView rv, String orderIds) {
        // Pending adapter updates must also be gone, or the children could still show the previous
        // data.
        waitFor(() -> rv.getChildCount() > 0 && !rv.hasPendingAdapterUpdates() && (orderIds == null || orderIds.equals(ids(rv))));
    }

    private static String ids(RecyclerView rv) {
        OrderAdapter adapter = (OrderAdapter) rv.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) s.append(adapter.getData(i).getOrderId());
        return s.toString();
    }

    private String serverIds(String... filter) {
        StringBuilder s = new StringBuilder();
        // Builds userId, 2 and then the filter pairs; with confirmationStatus and 0 the array
        // becomes userId, 2, confirmationStatus, 0.
        String[] params = new String[filter.length + 2];
        params[0] = "userId";
        params[1] = "2";
        System.arraycopy(filter, 0, params, 2, filter.length);
        for (JsonElement e : call("user/getMyOrderList", params).getAsJsonArray("data")) {
            s.append(e.getAsJsonObject().get("orderId").getAsString());
        }
        return s.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, String status) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only visible rows are searched; if no row shows this status, the test fails.
            if (status.equals(text(rv.getChildAt(i), R.id.item_order_resume))) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + status);
    }

    private void drag(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        // Each entry is {action, y, time offset}: press at 300, then fling to -5000, so the list
        // scrolls to its end and the next page is requested.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300, 0}, {MotionEvent.ACTION_MOVE, 200, 10},
                {MotionEvent.ACTION_MOVE, -5000, 20}, {MotionEvent.ACTION_UP, -5000, 2000}};
        for (int[] m : moves) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + m[2], m[0], 50, m[1], 0));
    }

    @Test
    public void ordersAreListedNewestFirstAndARowOpensItsDetails() {
        RecyclerView rv = tab(0);
        assertEquals("76543", ids(rv));
        rv.getChildAt(0).performClick();
        OrderDetailsActivity d = next(a, OrderDetailsActivity.class);
        String shown = texts(d.findViewById(android.R.id.content));
        assertTrue(shown, shown.startsWith("订单详情\n待付款\n收件人:  李明\n138****0002\n北京市东城区示例路2号\n代餐奶昔\n128\nx  1\n"
                + "订单编号:  SS2024000007\n下单时间:  ") && shown.endsWith("\n支付方式:  微信支付\n运单编号:  -\n"));
    }

    @Test
    public void tabTitlesPickTheStatesAskedFor() {
        assertEquals("6", ids(tab(1)));
        assertEquals("4", ids(tab(2)));
        assertEquals("52", ids(tab(3)));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void rowButtonsAndDetailStatusFollowTheOrderState() {
        RecyclerView rv = tab(0);
        // For each row: its status in the list, the texts of its button bar, and the status on the
        // details screen, where 已收货 shows as 订单已完成.
        String[][] rows = {{"待付款", "取消订单\n去付款\n", "待付款"}, {"线下支付确认中", "取消订单\n", "线下支付确认中"},
                {"待收货", "确认收货\n", "待收货"}, {"待发货", "", "待发货"}, {"已收货", "删除订单\n", "订单已完成"}};
        for (int i = 0; i < rows.length; i++) {
            View row = rv.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.item_order_resume));
            assertEquals(rows[i][1], texts((View) row.findViewById(R.id.item_order_queren).getParent()));
            row.performClick();
            assertEquals(rows[i][2], ((TextView) next(a, OrderDetailsActivity.class).findViewById(R.id.order_status)).getText().toString());
        }
    }

    @Test
    public void scrollingToTheEndOfAllLoadsTheNextPage() {
        RecyclerView rv = tab(0);
        drag(rv);
        // The second page appends orders 2 and 1; a further drag then finds no more pages and the
        // total stays at 7.
        settle(rv, "7654321");
        drag(rv);
        waitForToast("没有更多数据了");
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void allStartsAgainFromItsFirstPageWhenShownAgain() {
        RecyclerView rv = tab(0);
        drag(rv);
        settle(rv, "7654321");
        ((ViewPager) a.findViewById(R.id.order_vp)).setCurrentItem(3, false);
        settle(tab(0), "76543");
    }

    @Test
    public void leavingWhileTheNextPageLoadsAndComingBackListsTheOrders() {
        login(MEMBER);
        ActivityController<MyOrderActivity> first = Robolectric.buildActivity(MyOrderActivity.class).setup();
        a = first.get();
        RecyclerView rv = tab(0);
        drag(rv);
        settle(rv, "7654321");
        drag(rv);
        // The activity is destroyed while the next page is still loading; a new screen must still
        // list the first page.
        first.pause().stop().destroy();
        a = null;
        settle(tab(0), "76543");
    }

    @Test
    public void cancellingAndLeavingAtOnceStillCancels() {
        login(MEMBER);
        ActivityController<MyOrderActivity> first = Robolectric.buildActivity(MyOrderActivity.class).setup();
        a = first.get();
        // The first row is 待付款, so its button cancels order 7; destroying the screen at once must
        // not stop the cancel.
        tab(0).getChildAt(0).findViewById(R.id.item_order_queren).performClick();
        first.pause().stop().destroy();
        a = null;
        settle(tab(0), "65432");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void cancelDeleteAndConfirmReceiptChangeTheServer() {
        RecyclerView rv = tab(0);
        row(rv, "待付款").findViewById(R.id.item_order_queren).performClick();
        waitForToast("取消订单成功");
        settle(rv, "65432");
        row(rv, "已收货").findViewById(R.id.item_order_queren).performClick();
        waitForToast("删除订单成功");
        settle(rv, "65421");
        row(rv, "待收货").findViewById(R.id.item_order_queren).performClick();
        waitForToast("确认收货成功");
        // Order 5 was the 待收货 row, at index 1 of 65421; confirming it keeps it listed, now as 已收货.
        waitFor(() -> text(rv.getChildAt(1), R.id.item_order_resume).equals("已收货"));
        assertEquals("65421", serverIds());
        assertEquals("51", serverIds("confirmationStatus", "1", "logisticsStatus", "1"));
    }

    @Test
    public void payBindsWeChatFirstThenComesBackUnpaid() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With the package installed, the first tap binds the account and the second starts
        // payment.
        shadowOf(context().getPackageManager()).installPackage(weChat);
        View pay = tab(0).getChildAt(0).findViewById(R.id.item_order_pay);
        pay.performClick();
        waitForToast("绑定成功");
        pay.performClick();
        assertEquals("正在启动支付", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (req[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        // Runs the payment library's activity with the requested intent and feeds its result back;
        // the payment fails and order 7 stays unpaid.
        Activity payment = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, req[0].intent).setup().get();
        shadowOf(a).receiveResult(req[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("7", serverIds("confirmationStatus", "0"));
    }
}
