/*
 * Tests cover the password screen PasswordActivity in both modes chosen by its "type" extra. 找回密码
 * resets the password with an SMS code, and 修改密码, opened from settings, requires the old password.
 * Success is proved by a server login with the new password. A refusal is proved by the old
 * password 123456 still logging in.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.activity.LoginActivity;
import com.jalrodex.app.shoushenwang.activity.PasswordActivity;
import com.jalrodex.app.shoushenwang.activity.SettingActivity;
import com.jalrodex.app.shoushenwang.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends ShopTestBase {

    /**
     * Returns the server's msg for MEMBER's login, with the password sent as its MD5Util.MD5 hash.
     */
    private String loginMsg(String password) {
        return call("home/login", "mobile", MEMBER, "password", MD5Util.MD5(password)).get("msg").getAsString();
    }

    /**
     * Fills both new-password fields and submits. Whatever phone, code or old password is already
     * typed is submitted along with them.
     */
    private void newPassword(PasswordActivity p, String pw1, String pw2) {
        type(p, R.id.newpassword, pw1);
        type(p, R.id.queren_password, pw2);
        click(p, R.id.submit);
    }

    @Test
    public void forgetLinkFindsThePasswordWithAnSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_password);
        PasswordActivity p = next(login, PasswordActivity.class);
        assertEquals("找回密码", ((TextView) p.findViewById(R.id.top_center_tv)).getText().toString());
        type(p, R.id.phone, MEMBER);
        click(p, R.id.code_btn);
        waitForToast("验证码已发送");
        // smsCode reads the code the test server issued for this phone, so the reset goes through
        // the real verification path.
        type(p, R.id.code, smsCode(MEMBER, "1"));
        newPassword(p, "654321", "654321");
        waitForToast("密码修改成功");
        next(p, LoginActivity.class);
        assertEquals("登录成功", loginMsg("654321"));
    }

    @Test
    public void settingsChangesThePasswordOnlyWithTheRightOldOne() {
        login(MEMBER);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.setting_zhaohui);
        // The 找回 row starts PasswordActivity with type 找回密码. getNextStartedActivity takes that
        // intent off the queue, so next() below sees the one started by the 修改 row.
        assertEquals("找回密码", shadowOf(setting).getNextStartedActivity().getStringExtra("type"));
        click(setting, R.id.setting_xiugai);
        PasswordActivity p = next(setting, PasswordActivity.class);
        assertEquals("修改密码", ((TextView) p.findViewById(R.id.top_center_tv)).getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.oldpassword).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.pwd_zhaohui).getVisibility());
        type(p, R.id.oldpassword, "111111");
        newPassword(p, "654321", "654321");
        waitForToast("原密码错误");
        // A wrong old password starts no login screen and leaves 123456 valid on the server.
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals("登录成功", loginMsg("123456"));
        type(p, R.id.oldpassword, "123456");
        // The new-password fields still hold 654321 from the failed attempt, so only the old
        // password is retyped before submitting.
        click(p, R.id.submit);
        waitForToast("密码修改成功");
        next(p, LoginActivity.class);
        assertEquals("登录成功", loginMsg("654321"));
    }

    @Test
    public void emptyAndBadInputIsRefused() {
        PasswordActivity p = start(PasswordActivity.class,
                new android.content.Intent(context(), PasswordActivity.class).putExtra("type", "找回密码"));
        click(p, R.id.code_btn);
        // The empty-phone, empty-password and mismatch checks toast at once without a request, so
        // these toasts are read directly. Only the wrong code 000000 reaches the server and needs
        // a wait.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        newPassword(p, "", "654321");
        assertEquals("密码输入不能为空", ShadowToast.getTextOfLatestToast());
        newPassword(p, "654321", "654322");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(p, R.id.phone, MEMBER);
        type(p, R.id.code, "000000");
        newPassword(p, "654321", "654321");
        waitForToast("验证码错误");
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals("登录成功", loginMsg("123456"));
    }
}
