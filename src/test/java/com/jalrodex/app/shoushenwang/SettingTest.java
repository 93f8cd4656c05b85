/*
 * Tests SettingActivity in both login states. Logged in, tuichu logs out, clears the saved user id
 * and finishes the screen. Logged out, both password entries only toast a login prompt and start
 * nothing, while tuichu opens LoginActivity; after a real login there, a newly started
 * SettingActivity offers log-out again.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.LoginActivity;
import com.jalrodex.app.shoushenwang.activity.SettingActivity;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends ShopTestBase {

    @Test
    public void logOutClearsTheUser() {
        login(MEMBER);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("退出登录", ((TextView) setting.findViewById(R.id.tuichu)).getText().toString());
        click(setting, R.id.tuichu);
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSaveUtils.getUserId(setting).isEmpty());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void loggedOutItOffersLogInAndGatesThePasswordEntries() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.setting_zhaohui);
        assertEquals("该操作需要先登录哦", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the second assertion cannot pass on text left over from the
        // first tap.
        ShadowToast.reset();
        click(setting, R.id.setting_xiugai);
        assertEquals("该操作需要先登录哦", ShadowToast.getTextOfLatestToast());
        // A null here proves that neither gated entry started a screen.
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals("登录", ((TextView) setting.findViewById(R.id.tuichu)).getText().toString());
        click(setting, R.id.tuichu);
        LoginActivity login = next(setting, LoginActivity.class);
        type(login, R.id.login_phone, MEMBER);
        type(login, R.id.login_password, "123456");
        click(login, R.id.login);
        waitForToast("登录成功");
        // A fresh SettingActivity reads the login saved by LoginActivity.
        assertEquals("退出登录", ((TextView) start(SettingActivity.class).findViewById(R.id.tuichu)).getText().toString());
    }
}
