/*
 * Tests SignUpActivity opened with chiefId 1, as a scan would open it. A full registration takes
 * its SMS code from the server log, and the send button's 60-second countdown is followed on the
 * looper clock. The tests also cover the order in which bad input is reported, and IDcardUtils's
 * messages for each kind of bad ID.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.jalrodex.app.shoushenwang.activity.LoginActivity;
import com.jalrodex.app.shoushenwang.activity.SignUpActivity;
import com.jalrodex.app.shoushenwang.utils.IDcardUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends ShopTestBase {
    /**
     * ID is an 18-character number with an X check character. The invalid IDs below each change a
     * small part of it.
     */
    private static final String PHONE = "13900000099", ID = "11010519491231002X";

    private SignUpActivity fill(String name, String id, String pw1, String pw2) {
        // fill types every field except the code.
        SignUpActivity s = start(SignUpActivity.class, new Intent(context(), SignUpActivity.class).putExtra("chiefId", "1"));
        type(s, R.id.reg_name, name);
        type(s, R.id.reg_id_card, id);
        type(s, R.id.reg_phone, PHONE);
        type(s, R.id.reg_password, pw1);
        type(s, R.id.reg_password2, pw2);
        return s;
    }

    @Test
    public void registersUnderTheScannedChief() {
        SignUpActivity s = fill("赵新", ID, "123456", "123456");
        Button codeBtn = s.findViewById(R.id.reg_code_btn);
        codeBtn.performClick();
        waitForToast("验证码已发送");
        assertEquals("60秒后可重新发送", codeBtn.getText().toString());
        assertFalse(codeBtn.isClickable());
        // idleFor moves the main looper's clock forward, so the label steps from 60 to 50 without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后可重新发送", codeBtn.getText().toString());
        type(s, R.id.reg_code, smsCode(PHONE, "0"));
        click(s, R.id.reg_submit);
        waitForToast("注册成功");
        LoginActivity login = next(s, LoginActivity.class);
        assertEquals(PHONE, ((android.widget.TextView) login.findViewById(R.id.login_phone)).getText().toString());
        // Logging in as the new number proves the account was created under chief 1, whose name
        // the server returns.
        assertEquals("王建国", call("home/login", "mobile", PHONE, "password", "e14fcd72fc01736928c70c08a0328de5")
                .getAsJsonObject("data").get("chiefName").getAsString());
        // 10 s plus 51 s is 61 s after sending, past the 60 s countdown, so the button resets and
        // becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("重新获取验证码", codeBtn.getText().toString());
        assertTrue(codeBtn.isClickable());
    }

    @Test
    public void emptyAndBadInputIsRefused() {
        // Each submit reports only the first failing check. Fields are therefore fixed one at a
        // time, in the order name, ID card, check character, matching passwords, code.
        SignUpActivity s = fill("", "", "123456", "654321");
        type(s, R.id.reg_phone, "");
        click(s, R.id.reg_code_btn);
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        click(s, R.id.reg_submit);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_name, "赵新");
        click(s, R.id.reg_submit);
        assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
        // This differs from ID only in the last character, so only the check character fails.
        type(s, R.id.reg_id_card, "110105194912310021");
        click(s, R.id.reg_submit);
        assertEquals("身份证号码无效，校验位不正确", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_id_card, ID);
        click(s, R.id.reg_submit);
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_password2, "123456");
        type(s, R.id.reg_phone, PHONE);
        // A wrong code gets past the local checks and is refused by the server. No screen opens,
        // and logging in fails, so no account exists.
        type(s, R.id.reg_code, "000000");
        click(s, R.id.reg_submit);
        waitForToast("验证码错误");
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("手机号或密码错误", call("home/login", "mobile", PHONE, "password", "e14fcd72fc01736928c70c08a0328de5").get("msg").getAsString());
    }

    @Test
    public void idCardValidation() {
        assertNull(IDcardUtils.IDCardValidate(ID));
        // A lowercase x is accepted too; null means the ID is valid.
        assertNull(IDcardUtils.IDCardValidate("11010519491231002x"));
        assertEquals("身份证号码无效，校验位不正确", IDcardUtils.IDCardValidate("110105194912310021"));
        // The birth date field reads 19491331, and month 13 is rejected.
        assertEquals("身份证生日无效", IDcardUtils.IDCardValidate("110105194913310028"));
        assertEquals("身份证号码长度应该为15位或18位", IDcardUtils.IDCardValidate("1101051949123100"));
        assertEquals("身份证号码应为数字，18位号码最后一位可以是X", IDcardUtils.IDCardValidate("1101051949123A002X"));
    }
}
