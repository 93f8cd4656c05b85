/*
 * Robolectric tests of the screen that binds phone numbers to a member: adding a number through
 * its dialog, and the dialog refusing empty or malformed numbers. Each test checks both the list
 * on screen and the server's count for user 2, which starts at two bound phones.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.AddXiaJiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddXiaJiTest extends ShopTestBase {

    /** The member's bound list (two phones in the seed) and the add dialog opened over it. */
    private Dialog openAddDialog(AddXiaJiActivity add) {
        RecyclerView list = add.findViewById(R.id.add_xiaji_recycleview);
        // Waits for both seeded rows, so the first load is done before the dialog is opened and
        // used.
        waitFor(() -> list.getChildCount() == 2);
        click(add, R.id.top_right_tv);
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String phone) {
        ((TextView) dialog.findViewById(R.id.add_xiaji_input)).setText(phone);
        dialog.findViewById(R.id.add_xiaji_submit).performClick();
    }

    private int boundOnServer() {
        return call("user/myBindingSubordinate", "userId", "2").getAsJsonArray("data").size();
    }

    @Test
    public void anAddedPhoneIsListedAsUnregistered() {
        login(MEMBER);
        AddXiaJiActivity add = start(AddXiaJiActivity.class);
        Dialog dialog = openAddDialog(add);
        submit(dialog, "13912345678");
        waitForToast("添加成功");
        RecyclerView list = add.findViewById(R.id.add_xiaji_recycleview);
        waitFor(() -> list.getChildCount() == 3);
        // The new number must be the first row, its joined texts starting with the phone and
        // ending with the 未注册 status.
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.startsWith("13912345678\n"));
        assertTrue(row, row.endsWith("\n未注册\n"));
        assertEquals(3, boundOnServer());
    }

    @Test
    public void thePhoneCheckRefusesEmptyAndMalformedNumbers() {
        login(MEMBER);
        AddXiaJiActivity add = start(AddXiaJiActivity.class);
        Dialog dialog = openAddDialog(add);
        submit(dialog, "");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, a leading 2 and a trailing letter each get the format toast; the dialog
        // stays open and the server count stays at two.
        for (String phone : new String[] {"1391234567", "23912345678", "1391234567a"}) {
            submit(dialog, phone);
            assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(dialog.isShowing());
        assertEquals(2, boundOnServer());
    }
}
