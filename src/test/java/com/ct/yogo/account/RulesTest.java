/*
 * Robolectric tests of what the account screens refuse. The first test leaves fields empty or
 * mismatched, then checks the toast and that nothing reached the backend. The second sends a wrong
 * password, an unregistered phone and wrong codes, then checks the server's message and that the
 * screen stays open. Within a screen the checks come in a fixed order, so filling one field brings
 * up the next refusal.
 */
package com.ct.yogo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.EditAddrActivity;
import com.ct.yogo.activity.FindPwdActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.activity.LoginByPhoneActivity;
import com.ct.yogo.activity.RegisterActivity;
import com.ct.yogo.activity.SetActivity;
import com.ct.yogo.activity.ShopInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the account screens refuse: empty or mismatched fields before any call, wrong passwords and codes after. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends Account {
    @Test
    public void emptyOrMismatchedFieldsAreRefusedOnTheScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login);
        waitForToast("手机号不能为空!");
        type(login, R.id.phone, "13800000001");
        click(login, R.id.login);
        waitForToast("密码不能为空!");
        assertFalse(loggedIn());

        LoginByPhoneActivity byPhone = start(LoginByPhoneActivity.class, new Intent());
        click(byPhone, R.id.get_vcode);
        waitForToast("手机号不能为空!");
        type(byPhone, R.id.phone, "13800000001");
        click(byPhone, R.id.login);
        waitForToast("验证码不能为空!");
        // Getting a code was refused on the empty phone and never retried, so the backend holds no
        // code for this number.
        assertNull(backend.store().smsCode("13800000001"));

        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.phone, "13700000007");
        type(register, R.id.vcode, "123456");
        type(register, R.id.pwd, "abc123");
        // The confirmation differs from the password only in its last character.
        type(register, R.id.pwd_agin, "abc124");
        click(register, R.id.sure);
        waitForToast("两次输入的密码不一致!");
        assertFalse(register.isFinishing());

        // The address and profile screens below need a logged-in member.
        TestSupport.login("13800000001", "123456");
        EditAddrActivity addr = start(EditAddrActivity.class, new Intent());
        type(addr, R.id.receiver_phone, "13600000006");
        click(addr, R.id.save);
        waitForToast("收货人不能为空!");
        // The "key" extra picks which member field the screen edits.
        ShopInfoActivity shop = start(ShopInfoActivity.class, new Intent().putExtra("key", "userName"));
        click(shop, R.id.save);
        waitForToast("内容不能为空!");
        // The member still has its two addresses and its old name, so neither refused save changed
        // the backend.
        assertEquals(2, member("1").getAsJsonArray("addresses").size());
        assertEquals("测试用户", member("1").get("userName").getAsString());
    }

    @Test
    public void wrongPasswordsAndCodesAreRefusedWithTheServersWord() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone, "13800000002");
        // Member 2 logs in with 654321 elsewhere, so 123456 is refused by the server.
        type(login, R.id.vcode, "123456");
        click(login, R.id.login);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());

        LoginByPhoneActivity byPhone = start(LoginByPhoneActivity.class, new Intent());
        type(byPhone, R.id.phone, "13900000000");
        click(byPhone, R.id.get_vcode);
        waitForToast("该手机号未注册");
        String code = smsCode(backend, byPhone, "13800000001");
        // Picks a code that surely differs from the one issued: 000001 if the issued code is
        // 000000, otherwise 000000.
        type(byPhone, R.id.vcode, code.equals("000000") ? "000001" : "000000");
        click(byPhone, R.id.login);
        waitForToast("验证码错误");
        assertFalse(byPhone.isFinishing());
        assertFalse(loggedIn());

        FindPwdActivity find = start(FindPwdActivity.class, new Intent());
        code = smsCode(backend, find, "13800000002");
        type(find, R.id.vcode, code.equals("000000") ? "000001" : "000000");
        type(find, R.id.pwd, "newpass");
        type(find, R.id.pwd_agin, "newpass");
        click(find, R.id.sure);
        waitForToast("验证码错误");

        TestSupport.login("13800000002", "654321");
        SetActivity set = start(SetActivity.class, new Intent());
        // The old password given is wrong for member 2, who logged in with 654321.
        type(set, R.id.old_pwd, "123456");
        type(set, R.id.pwd, "abcdef");
        type(set, R.id.pwd_agin, "abcdef");
        click(set, R.id.sure);
        waitForToast("原密码错误");
        assertFalse(set.isFinishing());
        // A refused change leaves the member logged in.
        assertTrue(loggedIn());
    }
}
