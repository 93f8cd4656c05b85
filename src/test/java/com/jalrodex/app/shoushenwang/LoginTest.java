/*
 * Robolectric tests of the login screen: a correct login stores user id 2 without keeping the
 * password and opens MainActivity on item 2, while empty fields and a wrong password are refused
 * with toasts.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalrodex.app.shoushenwang.activity.LoginActivity;
import com.jalrodex.app.shoushenwang.activity.MainActivity;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTestBase {

    @Test
    public void logInSavesTheUserAndOpensWode() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, MEMBER);
        type(login, R.id.login_password, "123456");
        click(login, R.id.login);
        waitForToast("登录成功");
        assertEquals("2", UserSaveUtils.getUserId(login));
        // The saved user preferences must not hold a password key.
        assertFalse(login.getSharedPreferences(UserSaveUtils.SP_USER, 0).contains("password"));
        Intent main = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("SelectItem", 0));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        // The phone is checked before the password, so each empty field gets its own toast, in
        // that order.
        click(login, R.id.login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, MEMBER);
        click(login, R.id.login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "654321");
        click(login, R.id.login);
        waitForToast("手机号或密码错误");
        // A refused login leaves the stored user id empty.
        assertTrue(UserSaveUtils.getUserId(login).isEmpty());
    }
}
