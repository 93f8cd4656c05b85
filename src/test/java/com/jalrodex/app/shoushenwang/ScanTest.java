/*
 * Robolectric tests of the QR scan flow, started from MainActivity opened with SelectItem 2. Each
 * scan taps saoyisao, checks that CaptureActivity was started, and feeds a result straight back to
 * MainActivity with the scanned text. Depending on who is logged in, that text binds the user
 * under the scanned id, is refused as the user's own id, or opens SignUpActivity carrying it as
 * chiefId. A further test decodes the "my code" dialog's QR bitmap with ZXing and expects the user
 * id.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrodex.app.shoushenwang.activity.MainActivity;
import com.jalrodex.app.shoushenwang.activity.SignUpActivity;
import com.jalrodex.app.shoushenwang.fragment.WodeFragment;
import com.jalrodex.app.shoushenwang.google.zxing.activity.CaptureActivity;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends ShopTestBase {

    /**
     * A null mobile skips login, which gives the logged-out screen. The method returns only once
     * my_name starts with the expected name, because that text arrives from the server
     * asynchronously.
     */
    private MainActivity wode(String mobile, String name) {
        if (mobile != null) login(mobile);
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("SelectItem", 2));
        waitFor(() -> ((TextView) main.findViewById(R.id.my_name)).getText().toString().startsWith(name));
        return main;
    }

    /** Taps 扫一扫 and lets the scanner return the text, as CaptureActivity does. */
    private void scan(MainActivity main, String text) {
        click(main, R.id.saoyisao);
        // getNextStartedActivityForResult removes the intent from the shadow's queue, so a second
        // scan in the same test sees only its own intent.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // receiveResult runs MainActivity's result handling with the request code of the started
        // intent, result code 161 and the text under "qr_scan_result". CaptureActivity itself is
        // never run.
        shadowOf(main).receiveResult(capture, 161, new Intent().putExtra("qr_scan_result", text));
    }

    @Test
    public void scanningAChiefBindsTheLoggedInUser() {
        MainActivity main = wode(LONER, "郑浩");
        // 14 is the same user id that the server check below reads back for this login. The
        // refusal comes without a server round trip, which is why the toast is read at once with
        // no waiting.
        scan(main, "14");
        assertEquals("不能绑定自己", ShadowToast.getTextOfLatestToast());
        // Id 1 goes to the server, so both the toast and the shangji text must be awaited.
        scan(main, "1");
        waitForToast("绑定成功");
        waitFor(() -> ((TextView) main.findViewById(R.id.shangji)).getText().toString().equals("受益商：王建国"));
        // The bind must be visible in three places: on the server, in the locally saved user, and
        // with the WodeFragment tab still showing.
        assertEquals("王建国", call("user/userView", "userId", "14").getAsJsonObject("data").get("chiefName").getAsString());
        assertEquals("王建国", UserSaveUtils.getString(main, "chiefName"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(WodeFragment.class.getName()).isVisible());
    }

    @Test
    public void leavingBeforeTheBindIsAnsweredKeepsTheBind() {
        login(LONER);
        // The controller is built by hand so the screen can be torn down right after the scan,
        // before the bind reply is handled. A fresh MainActivity, still logged in, must then show
        // the chief.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("SelectItem", 2)).setup();
        waitFor(() -> ((TextView) first.get().findViewById(R.id.my_name)).getText().toString().startsWith("郑浩"));
        scan(first.get(), "1");
        first.pause().stop().destroy();
        MainActivity main = wode(null, "郑浩");
        waitFor(() -> ((TextView) main.findViewById(R.id.shangji)).getText().toString().equals("受益商：王建国"));
    }

    @Test
    public void scanningLoggedOutOpensSignUpWithThatChief() {
        MainActivity main = wode(null, "未登录");
        scan(main, "1");
        assertEquals("1", next(main, SignUpActivity.class).getIntent().getStringExtra("chiefId"));
    }

    @Test
    public void myCodeDialogShowsAQrOfTheUserId() throws Exception {
        MainActivity main = wode(MEMBER, "李明");
        click(main, R.id.code_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("李明"));
        // lastImage picks the QR view out of the dialog. The bitmap is then copied to ARGB ints
        // and reduced to luminance, and HybridBinarizer thresholds it. decode throws when it finds
        // no QR code, which fails the test.
        Bitmap code = ((BitmapDrawable) lastImage(dialog.getWindow().getDecorView()).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("2", new QRCodeReader().decode(image).getText());
    }

    /**
     * The search is depth-first, and a later match overwrites found, so the last ImageView in
     * traversal order wins. For example, [icon, group[qr]] gives qr. An ImageView is returned as
     * soon as it is reached, without looking inside it. If there is no ImageView, the result is
     * null.
     */
    private static ImageView lastImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        ImageView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView v = lastImage(((ViewGroup) view).getChildAt(i));
                if (v != null) found = v;
            }
        }
        return found;
    }
}
