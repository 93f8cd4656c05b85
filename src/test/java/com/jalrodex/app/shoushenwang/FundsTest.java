/*
 * Robolectric tests of the funds screen and the withdraw screen. funds waits until both the exact
 * balance text and at least one income row are shown. The other helpers read rows through the
 * adapter, find the latest popup and tap a label in it, and ask the server for a user's balance to
 * compare with the screen. The member starts with 5200.0; the chief's withdraw screen is opened
 * with 12000.0 passed as the money extra.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.TiXianActivity;
import com.jalrodex.app.shoushenwang.activity.ZiJinActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FundsTest extends ShopTestBase {

    private ZiJinActivity funds(String balance) {
        ZiJinActivity funds = start(ZiJinActivity.class);
        waitFor(() -> text(funds, R.id.zijin_money).equals(balance) && rows(funds) > 0);
        return funds;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(ZiJinActivity funds) {
        ListView list = funds.findViewById(R.id.zijin_lv);
        // A list with no adapter yet counts as zero rows, so waiting can begin before the first
        // load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String row(ZiJinActivity funds, int position) {
        ListView list = funds.findViewById(R.id.zijin_lv);
        // Builds a fresh view from the adapter for this position, so rows outside the visible area
        // can be read too.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private PopupWindow popup() {
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    private void tapInPopup(String label) {
        ArrayList<View> found = new ArrayList<>();
        popup().getContentView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches the label; if nothing matches, get(0) throws
        // and fails the test.
        found.get(0).performClick();
    }

    private double balance(String userId) {
        return call("user/getIncomeExpenseDetail", "userId", userId).getAsJsonObject("data").get("moneyBalance").getAsDouble();
    }

    @Test
    public void balanceAndIncomeListLoadTheNextPageAtTheEnd() {
        login(MEMBER);
        ZiJinActivity funds = funds("5200.0");
        assertEquals("260", text(funds, R.id.zijin_saleQty));
        // The first page holds 10 rows; dragging up from row 9 loads the next page, bringing the
        // total to 13.
        assertEquals(10, rows(funds));
        assertTrue(row(funds, 0).startsWith("销售收益\n2024-01-0"));
        assertTrue(row(funds, 0).endsWith("\n+￥360.0\n"));
        ListView list = funds.findViewById(R.id.zijin_lv);
        TeamTest.dragUp(list, list, 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> rows(funds) == 13);
        assertTrue(row(funds, 10).contains("+￥160.0"));
        assertTrue(row(funds, 12).contains("+￥120.0"));
    }

    @Test
    public void withdrawAfterBindingWeChatLowersTheBalance() {
        login(MEMBER);
        ZiJinActivity funds = funds("5200.0");
        click(funds, R.id.top_right_tv);
        TiXianActivity tixian = next(funds, TiXianActivity.class);
        assertEquals("余额：￥5200.0", text(tixian, R.id.tixian_yue));
        type(tixian, R.id.tixian_money, "4000");
        click(tixian, R.id.tixian_submit);
        // Before an account is bound, submit is refused with a toast and no popup.
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());

        // Installs a package under this name so the app finds it installed; binding then succeeds
        // and hides the bind button.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context().getPackageManager()).installPackage(weChat);
        click(tixian, R.id.bangding_weixin);
        waitForToast("绑定成功");
        assertEquals(View.GONE, tixian.findViewById(R.id.bangding_weixin).getVisibility());
        click(tixian, R.id.tixian_submit);
        // Confirms in the popup; 5200.0 - 4000 leaves 1200.0, which is checked on screen and on
        // the server.
        tapInPopup("继续");
        waitForToast("提现申请成功");
        assertEquals("1200.0", text(tixian, R.id.tixian_yue));
        assertEquals(1200.0, balance("2"), 0);

        // A new funds screen lists the withdrawal first, as a negative amount.
        ZiJinActivity after = funds("1200.0");
        assertTrue(row(after, 0).startsWith("提现\n"));
        assertTrue(row(after, 0).contains("-￥4000.0"));
    }

    @Test
    public void withdrawChecksRefuseSmallOrTooLargeAmountsAndCancelSendsNothing() {
        login(CHIEF);
        TiXianActivity tixian = start(TiXianActivity.class,
                new Intent(context(), TiXianActivity.class).putExtra("money", "12000.0"));
        assertEquals(View.GONE, tixian.findViewById(R.id.bangding_weixin).getVisibility());
        // An empty amount and 3979.99 both get the minimum-amount toast, so the lowest accepted
        // amount is 3980.
        for (String amount : new String[] {"", "3979.99"}) {
            type(tixian, R.id.tixian_money, amount);
            click(tixian, R.id.tixian_submit);
            assertEquals("提现金额必须满3980以上", ShadowToast.getTextOfLatestToast());
        }
        // One cent above the 12000.0 balance is refused without a popup; exactly 12000 is accepted
        // and opens it.
        type(tixian, R.id.tixian_money, "12000.01");
        click(tixian, R.id.tixian_submit);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(popup());

        type(tixian, R.id.tixian_money, "12000");
        click(tixian, R.id.tixian_submit);
        assertTrue(popup().isShowing());
        // Cancel closes the popup without showing any dialog.
        tapInPopup("取消");
        assertFalse(popup().isShowing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
