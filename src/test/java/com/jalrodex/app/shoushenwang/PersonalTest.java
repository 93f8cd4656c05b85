/*
 * Tests cover the profile editor PersonalActivity for MEMBER, user 2 named 李明, whom open waits to
 * see loaded from the server. They check masked fields, change values through the sex dialog, the
 * date picker and the album-then-crop image flow, then save with top_right_tv and compare
 * user/userDetail on the server. Native graphics mode gives real Bitmap encoding and decoding,
 * which both the picture tests depend on.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.activity.PersonalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics lets Bitmap.compress write a real PNG file and lets the app fail to decode the
 * text file in the damaged-picture test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest extends ShopTestBase {

    private PersonalActivity open() {
        login(MEMBER);
        PersonalActivity personal = start(PersonalActivity.class, new Intent(context(), PersonalActivity.class).putExtra("userId", "2"));
        waitFor(() -> "李明".equals(text(personal, R.id.user_center_name)));
        return personal;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject detail() {
        return call("user/userDetail", "userId", "2").getAsJsonObject("data");
    }

    @Test
    public void editsAreSavedWithANewHeadImage() throws Exception {
        PersonalActivity personal = open();
        assertEquals("女", text(personal, R.id.user_center_sex));
        assertEquals("138****0002", text(personal, R.id.user_center_phone));
        assertEquals("1101**********1027", text(personal, R.id.user_center_idcard));
        assertEquals("138****0002", text(personal, R.id.user_center_addressphone));
        // The stored birthday is epoch millis. Formatting the expected value with the default time
        // zone keeps the comparison independent of the zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(757987200000L), text(personal, R.id.user_center_birthday));

        type(personal, R.id.user_center_qq, "123456");
        click(personal, R.id.user_center_sex);
        // Choosing the male option shows 男, and the save later stores sex as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.w_sex_male).performClick();
        assertEquals("男", text(personal, R.id.user_center_sex));
        click(personal, R.id.user_center_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May. The screen shows 1990-5-20 with no zero
        // padding, while the server keeps the millis of 1990-05-20 at local midnight.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1990-5-20".equals(text(personal, R.id.user_center_birthday)));

        // A real 40×40 PNG in public Pictures gives the album result a file URI the app can open.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(personal, R.id.user_center_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_choose_images).performClick();
        ShadowActivity.IntentForResult album = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Returning the file URI makes the screen start cropping with request code 2. The crop
        // result hands back a 30×30 bitmap in "data", and a width of 30 proves the head shows the
        // cropped image rather than the 40 px original.
        shadowOf(personal).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView head = (ImageView) personal.findViewById(R.id.user_center_image);
        assertEquals(30, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());

        click(personal, R.id.top_right_tv);
        waitForToast("修改成功");
        assertTrue(personal.isFinishing());
        JsonObject saved = detail();
        assertEquals("123456", saved.get("qq").getAsString());
        assertTrue(saved.get("sex").getAsBoolean());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-20").getTime(), saved.get("birthDay").getAsLong());
        // The id card and the address phone are saved in full, even though the screen showed them
        // masked.
        assertEquals("110101199203151027", saved.get("idCard").getAsString());
        assertEquals("13800000002", saved.getAsJsonObject("address").get("moible").getAsString());
        // The stored icon must point at the uploaded file, up1.png.
        assertTrue(saved.get("icon").getAsString().endsWith("/up1.png"));
    }

    @Test
    public void nameIdCardAndEmailAreCheckedBeforeSaving() {
        PersonalActivity personal = open();
        // Each row holds a view id as a string, so that one String[][] can carry it, plus the text
        // to type and the expected toast. A null toast marks a valid value that is typed and left
        // in place so later rows reach the next check. The 17-digit id fails the length rule, and
        // changing the last digit from 7 to 8 fails the checksum.
        String[][] cases = {
                {R.id.user_center_name + "", "", "姓名不能为空"},
                {R.id.user_center_name + "", "王小明", null},
                {R.id.user_center_idcard + "", "", "身份证不能为空"},
                {R.id.user_center_idcard + "", "11010119920315102", "身份证号码长度应该为15位或18位"},
                {R.id.user_center_idcard + "", "110101199203151028", "身份证号码无效，校验位不正确"},
                {R.id.user_center_idcard + "", "110101199203151027", null},
                {R.id.user_center_email + "", "liming@", "邮箱格式错误"},
        };
        for (String[] c : cases) {
            type(personal, Integer.parseInt(c[0]), c[1]);
            if (c[2] == null) continue;
            click(personal, R.id.top_right_tv);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A refused save must not leave the progress dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The name is unchanged on the server, so none of the refused saves reached it.
        assertEquals("李明", detail().get("userName").getAsString());
    }

    @Test
    public void aDamagedPictureIsRefusedAndTheSaveStillWorks() throws Exception {
        PersonalActivity personal = open();
        // A text file named .jpg cannot be decoded as an image.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bad.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not a picture".getBytes());
        }
        click(personal, R.id.user_center_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_choose_images).performClick();
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The first save reports 获取图片失败 and closes its dialog. The second save then succeeds, so
        // the bad picture does not block saving.
        click(personal, R.id.top_right_tv);
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(personal, R.id.top_right_tv);
        waitForToast("修改成功");
    }
}
