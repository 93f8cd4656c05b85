/*
 * Tests cover the product details screen and its buy dialog. open logs in, passes productId as an
 * int extra, and waits until the buy button is visible. The tests check the quantity dialog and
 * its price text, a product with a blank price, and three refusals. Those are LONER without a
 * chief, a pending order on product 2, and product 3 off sale.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.OrderActivity;
import com.jalrodex.app.shoushenwang.activity.ProductDetailsActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class ProductTest extends ShopTestBase {

    private ProductDetailsActivity open(String mobile, int productId) {
        login(mobile);
        ProductDetailsActivity a = start(ProductDetailsActivity.class,
                new Intent(context(), ProductDetailsActivity.class).putExtra("productId", productId));
        waitFor(() -> a.findViewById(R.id.product_tv).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void buyDialogPicksOneOrTwoAndOpensConfirmOrder() throws Exception {
        ProductDetailsActivity a = open(MEMBER, 1);
        // texts joins every text on the screen, one per line, so this pins the whole visible
        // layout and its order.
        assertEquals("商品详情\n代餐奶昔\n￥128元\n商品介绍\n立即购买\n", texts(a.findViewById(android.R.id.content)));
        assertEquals(1, ((ListView) a.findViewById(R.id.product_lv)).getAdapter().getCount());
        click(a, R.id.product_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens at 2 with ￥128.0. Tapping add keeps 2, and two minus taps give 1, so
        // the count stays between 1 and 2. At count 1 the price text drops the decimal and shows
        // ￥128.
        assertEquals("2 ￥128.0", text(d, R.id.shopp_number) + " " + text(d, R.id.shopp_pice));
        d.findViewById(R.id.shopp_add).performClick();
        assertEquals("2", text(d, R.id.shopp_number));
        d.findViewById(R.id.shopp_minus).performClick();
        d.findViewById(R.id.shopp_minus).performClick();
        assertEquals("1 ￥128", text(d, R.id.shopp_number) + " " + text(d, R.id.shopp_pice));
        d.findViewById(R.id.shopping_btn).performClick();
        waitFor(() -> !d.isShowing());
        OrderActivity order = next(a, OrderActivity.class);
        Intent extras = order.getIntent();
        assertEquals("1", extras.getStringExtra("productId"));
        // The image URL travels under the extra key as spelled, productiamge.
        assertTrue(extras.getStringExtra("productiamge").endsWith("/img/prod1.png"));
        String shown = texts(order.findViewById(android.R.id.content));
        // The message argument prints the full screen text if either fragment is missing.
        assertTrue(shown, shown.contains("代餐奶昔\n￥128\n× 1\n") && shown.contains("共1件商品　　合计\n￥128\n"));
        TeamTest.backBeforeTheReply(server, ProductDetailsActivity.class, a.getIntent());
    }

    @Test
    public void aProductWithoutPriceShowsDashAndZeroInTheBuyDialog() throws Exception {
        // Reflection reaches the server's private db field and its products list, then blanks
        // proPrice on the first entry before the screen loads.
        Field db = ShopServer.class.getDeclaredField("db"), products = db.getType().getDeclaredField("products");
        db.setAccessible(true);
        products.setAccessible(true);
        Object first = ((List<?>) products.get(db.get(server))).get(0);
        Field price = first.getClass().getDeclaredField("proPrice");
        price.setAccessible(true);
        price.set(first, "");
        ProductDetailsActivity a = open(MEMBER, 1);
        // With a blank price the detail shows "-", and the dialog computes with 0, giving ￥0.0 at
        // count 2.
        assertEquals("-", ((TextView) a.findViewById(R.id.detail_price)).getText().toString());
        click(a, R.id.product_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("2 ￥0.0", text(d, R.id.shopp_number) + " " + text(d, R.id.shopp_pice));
    }

    @Test
    public void buyingIsRefusedWithoutChiefWithAPendingOrderOrWhenOffSale() {
        click(open(LONER, 1), R.id.product_tv);
        assertEquals("抱歉，您还没有受益商，不能购买，请去‘我的’扫描添加受益商", ShadowToast.getTextOfLatestToast());
        // LONER is refused before any dialog is created.
        assertNull(ShadowDialog.getLatestDialog());

        ProductDetailsActivity a = open(MEMBER, 2);
        click(a, R.id.product_tv);
        // MEMBER can open the dialog for product 2, but the server refuses the order because one
        // is already awaiting confirmation, so no order screen starts.
        Dialog last = ShadowDialog.getLatestDialog();
        last.findViewById(R.id.shopping_btn).performClick();
        waitForToast("有订单正在确认中，暂不能购买");
        assertNull(shadowOf(a).getNextStartedActivity());

        ProductDetailsActivity off = open(MEMBER, 3);
        assertEquals("已下架", ((TextView) off.findViewById(R.id.product_tv)).getText().toString());
        click(off, R.id.product_tv);
        // For an off-sale product the button reads 已下架, and clicking it creates no new dialog, so
        // the latest is still product 2's.
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
