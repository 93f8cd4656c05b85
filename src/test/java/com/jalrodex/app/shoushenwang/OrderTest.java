/*
 * Tests exercise the confirm-order screen OrderActivity as the product page opens it, for three
 * seeded accounts: CHIEF with a stored address, MEMBER paying by WeChat, and LONER with no
 * address. open builds the activity from product extras and waits for the address request to fill
 * the name. Each test then clicks through the screen and reads the server through call to confirm
 * what was stored. Phones appear masked on screen, such as 138****0001, while the server keeps
 * them in full.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.activity.AlterAddressActivity;
import com.jalrodex.app.shoushenwang.activity.MyOrderActivity;
import com.jalrodex.app.shoushenwang.activity.OrderActivity;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends ShopTestBase {

    /** OrderActivity as the product page starts it: product 1, one item at ￥128. */
    private ActivityController<OrderActivity> open(String mobile) {
        login(mobile);
        Intent intent = new Intent(context(), OrderActivity.class).putExtra("productId", "1")
                .putExtra("productname", "代餐奶昔").putExtra("productpice", "￥128").putExtra("productCount", "1");
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        waitFor(() -> text(c.get(), R.id.order_name).length() > 0);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * confirmationStatus filters the order list: the offline test finds its new order under status
     * 2, and the WeChat test counts unpaid orders under status 0.
     */
    private JsonArray orders(String userId, String confirmationStatus) {
        return call("user/getMyOrderList", "userId", userId, "confirmationStatus", confirmationStatus).getAsJsonArray("data");
    }

    @Test
    public void offlineOrderShowsTheAddressAndWaitsForConfirmation() {
        OrderActivity order = open(CHIEF).get();
        assertEquals("王建国 138****0001 北京市东城区示例路1号",
                text(order, R.id.order_name) + " " + text(order, R.id.order_phone) + " " + text(order, R.id.order_address));
        // order_xianxia selects offline payment, which the server stores as paymentMode 1.
        click(order, R.id.order_xianxia);
        click(order, R.id.order_submit);
        waitForToast("提交订单成功");
        assertEquals(MyOrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        JsonObject placed = orders("1", "2").get(0).getAsJsonObject();
        assertEquals(1, placed.get("paymentMode").getAsInt());
        assertEquals("代餐奶昔", placed.get("proName").getAsString());
    }

    @Test
    public void weChatPayBindsFirstThenPaymentComesBackUnpaid() {
        OrderActivity order = open(MEMBER).get();
        click(order, R.id.order_submit);
        // Without the WeChat package installed, submit stops at this toast. Installing a
        // PackageInfo named com.tencent.mm through the shadow package manager is what lets the
        // second click continue to binding.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context().getPackageManager()).installPackage(weChat);
        click(order, R.id.order_submit);
        waitForToast("绑定成功");
        // The binding is recorded both in local preferences through UserSaveUtils and on the
        // server record of user 2.
        assertTrue(UserSaveUtils.getBoolean(order, "isbindOpenId"));
        assertTrue(call("user/userView", "userId", "2").getAsJsonObject("data").get("isbindOpenId").getAsBoolean());

        // A one-element array lets the polling lambda store the intent it finds, because locals
        // captured by a lambda must be effectively final.
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (pay[0] = shadowOf(order).getNextStartedActivityForResult()) != null);
        assertEquals(2, orders("2", "0").size());
        // The payment library's activity is built from the same intent, and its result code and
        // intent are handed straight back without any payment. The order screen must then toast
        // 支付失败 and stay open.
        Activity payment = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, pay[0].intent).setup().get();
        shadowOf(order).receiveResult(pay[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    @Test
    public void addressIsCheckedSavedAndReadBackOnReturn() {
        ActivityController<OrderActivity> c = open(LONER);
        OrderActivity order = c.get();
        click(order, R.id.order_submit);
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        click(order, R.id.xiugai_address);
        AlterAddressActivity alter = next(order, AlterAddressActivity.class);
        // Each row holds address, name, phone and the expected toast. The rows hit the checks in
        // turn: an empty address, an empty name, a 10-digit phone, and finally a valid entry that
        // saves.
        String[][] cases = {{"", "郑浩", "13900000014", "地址不能为空"}, {"上海市示例路14号", "", "13900000014", "名字不能为空"},
                {"上海市示例路14号", "郑浩", "1390000001", "手机号码格式错误"}, {"上海市示例路14号", "郑浩", "13900000014", "修改成功"}};
        for (String[] k : cases) {
            type(alter, R.id.alter_address, k[0]);
            type(alter, R.id.alter_name, k[1]);
            type(alter, R.id.alter_phone, k[2]);
            click(alter, R.id.top_right_tv);
            waitForToast(k[3]);
        }
        // A successful save finishes the edit screen.
        assertTrue(alter.isFinishing());
        assertEquals("13900000014", call("product/getUserAddressView", "userId", "14").getAsJsonObject("data").get("moible").getAsString());
        // Stepping the controller through pause, stop, restart, start and resume imitates the user
        // returning from the edit screen. The order screen must then show the new address, and its
        // name and masked phone.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(order, R.id.order_address).equals("上海市示例路14号"));
        assertEquals("郑浩 139****0014", text(order, R.id.order_name) + " " + text(order, R.id.order_phone));
    }

    @Test
    public void anAddressSavesWithItsPhoneLeftMasked() {
        OrderActivity order = open(CHIEF).get();
        click(order, R.id.xiugai_address);
        AlterAddressActivity alter = next(order, AlterAddressActivity.class);
        // The edit screen is prefilled with the masked phone. Saving without retyping it keeps the
        // stored full number 13800000001, not the masked text.
        assertEquals("138****0001", text(alter, R.id.alter_phone));
        type(alter, R.id.alter_address, "北京市东城区示例路2号");
        click(alter, R.id.top_right_tv);
        waitForToast("修改成功");
        assertEquals("13800000001", call("product/getUserAddressView", "userId", "1").getAsJsonObject("data").get("moible").getAsString());
    }
}
