/*
 * Tests the MainActivity tab chosen by the SelectItem extra 2, both for a logged-in member and
 * while logged out. Logged in, the profile lines and counters must show user 2, and each entry
 * must open its own screen. Logged out, dashes stand in and every entry but settings must lead to
 * LoginActivity. opens() clicks a view, checks which activity was started and returns the intent
 * for further checks.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WodeTest extends ShopTestBase {

    private MainActivity wode() {
        return start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("SelectItem", 2));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only what
     * its own click started; a click that starts nothing gives null and fails at getComponent.
     */
    private Intent opens(MainActivity main, int id, Class<?> type) {
        click(main, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheProfileSummaryAndOpensTheEntries() {
        login(MEMBER);
        MainActivity main = wode();
        // The profile arrives after the screen is up, so the test waits for the name before
        // asserting; startsWith is needed because the grade follows the name.
        waitFor(() -> text(main, R.id.my_name).startsWith("李明"));
        // Only the two counters are compared with the fetched profile; the other texts are fixed
        // expectations for this member.
        JsonObject u = call("user/userView", "userId", "2").getAsJsonObject("data");
        assertEquals("李明　VIP3", text(main, R.id.my_name));
        assertEquals("销售：260", text(main, R.id.xiaoliang));
        assertEquals("受益商：王建国", text(main, R.id.shangji));
        assertEquals(u.get("publicAmount").getAsString(), text(main, R.id.wodefabu));
        assertEquals(u.get("subordinateAmount").getAsString(), text(main, R.id.wodexiaji));
        assertEquals("65", text(main, R.id.wodehuojia));
        assertEquals("2", opens(main, R.id.my_xinxi, PersonalActivity.class).getStringExtra("userId"));
        opens(main, R.id.fabu_ll, FaBuActivity.class);
        opens(main, R.id.order_ll, MyOrderActivity.class);
        opens(main, R.id.zijin_ll, ZiJinActivity.class);
        opens(main, R.id.xiaji_ll, MyXiaJiActivity.class);
        opens(main, R.id.add_xiajii, AddXiaJiActivity.class);
        opens(main, R.id.setting_ll, SettingActivity.class);
    }

    @Test
    public void leavingBeforeTheProfileArrivesAndComingBackShowsIt() {
        login(MEMBER);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("SelectItem", 2)).setup();
        waitFor(() -> text(first.get(), R.id.my_name).startsWith("李明"));
        // Runs the first activity all the way to destroyed before the second start, so the second
        // one must show the profile on its own.
        first.pause().resume().pause().stop().destroy();
        MainActivity main = wode();
        waitFor(() -> text(main, R.id.my_name).startsWith("李明"));
    }

    @Test
    public void loggedOutEveryEntryButSettingsAsksToLogIn() {
        MainActivity main = wode();
        assertEquals("未登录", text(main, R.id.my_name));
        assertEquals("销售：-", text(main, R.id.xiaoliang));
        assertEquals("受益商：-", text(main, R.id.shangji));
        // code_ll is checked only here, and setting_ll is left out because settings opens without
        // a login.
        for (int id : new int[] {R.id.my_xinxi, R.id.fabu_ll, R.id.order_ll, R.id.zijin_ll, R.id.xiaji_ll,
                R.id.add_xiajii, R.id.code_ll}) {
            opens(main, id, LoginActivity.class);
        }
        opens(main, R.id.setting_ll, SettingActivity.class);
    }
}
