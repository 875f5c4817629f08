/*
 * Robolectric tests that drive the password login, SMS-code login, registration and
 * password-recovery screens by typing into fields and clicking. Each test then checks the result
 * in the saved login values, the UserInfo member, the EventBus messages and the test backend's
 * member records. A test starts one screen and picks up the screen it leads to with open or
 * nextStarted. It then waits for a screen to finish, a toast or a view change, since server
 * answers come back asynchronously. On LoginActivity the password goes into the field with id
 * vcode.
 */
package com.ct.yogo.account;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.activity.AddInfoActivity;
import com.ct.yogo.activity.FindPwdActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.activity.LoginByPhoneActivity;
import com.ct.yogo.activity.RegisterActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.fragment.FragmentMine;
import com.ct.yogo.okhttp.HttpUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in by password and by SMS code, registering, finding a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Account {
    /**
     * Subscriber that appends the data of each MessageEvent it receives, in arrival order, so a
     * test can check both which messages came and their order.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            seen.add(event.data);
        }
    }

    @Test
    public void passwordLoginFromTheMineTabKeepsTheMemberAndShowsIt() {
        MainActivity main = start(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        LoginActivity login = open(main, LoginActivity.class);
        Events events = new Events();
        // Registered before the login click so the messages posted while logging in are captured.
        EventBus.getDefault().register(events);
        type(login, R.id.phone, "13800000001");
        type(login, R.id.vcode, "123456");
        click(login, R.id.login);
        // The login screen finishing is the sign that the server's answer has been handled.
        waitUntil(login::isFinishing);

        assertTrue(loggedIn());
        // The saved "name" entry holds the grade name; the user name is read from the UserInfo
        // member below.
        assertEquals("1", saved("id"));
        assertEquals("铂金会员", saved("name"));
        assertEquals("测试用户", UserInfo.getInstance().getMember().getUserName());
        // Both messages must arrive, and the first updateInfo must come after the first loginIn;
        // indexOf gives -1 for a missing one, so a missing updateInfo fails the second comparison.
        assertTrue(events.seen.indexOf("loginIn") >= 0 && events.seen.indexOf("updateInfo") > events.seen.indexOf("loginIn"));
        FragmentMine mine = fragment(main, FragmentMine.class);
        View view = mine.getView();
        assertEquals("测试用户", text(view, R.id.pname));
        waitUntil(() -> view.findViewById(R.id.pending_payment_num).getVisibility() == View.VISIBLE);
    }

    @Test
    public void smsCodeLoginKeepsTheGradeName() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login_by_phone);
        LoginByPhoneActivity byPhone = open(login, LoginByPhoneActivity.class);
        String code = smsCode(backend, byPhone, "13800000001");
        type(byPhone, R.id.vcode, code);
        click(byPhone, R.id.login);
        waitUntil(byPhone::isFinishing);
        assertTrue(loggedIn());
        assertEquals("铂金会员", UserInfo.getInstance().getMember().getMemberName());
        // An SMS-code login leaves an empty saved password rather than none.
        assertEquals("", saved("password"));
    }

    @Test
    public void registerMakesAMemberWhoThenCompletesTheProfile() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.register);
        RegisterActivity register = open(login, RegisterActivity.class);
        String code = smsCode(backend, register, "13700000007");
        type(register, R.id.vcode, code);
        type(register, R.id.pwd, "abc123");
        type(register, R.id.pwd_agin, "abc123");
        click(register, R.id.sure);
        // nextStarted hands back the intent RegisterActivity started; AddInfoActivity is started
        // by hand with that intent further down so its "id" extra arrives.
        Intent addInfo = nextStarted(register, AddInfoActivity.class);
        assertTrue(register.isFinishing());
        String id = addInfo.getStringExtra("id");
        assertEquals("13700000007", member(id).get("telephone").getAsString());
        // Registering creates the member on the backend but does not log in.
        assertFalse(loggedIn());

        AddInfoActivity info = start(AddInfoActivity.class, addInfo);
        type(info, R.id.pname, "周七");
        type(info, R.id.sname, "周记便利店");
        type(info, R.id.addr, "上海市静安区南京西路1号");
        click(info, R.id.license_upload);
        // pickPicture answers the picker so the upload can run; the wait ends when the field text
        // reports success.
        pickPicture(info);
        waitUntil(() -> "上传营业执照成功".equals(text(info, R.id.license)));
        click(info, R.id.picture_upload);
        pickPicture(info);
        waitUntil(() -> "上传店铺照片成功".equals(text(info, R.id.picture)));
        click(info, R.id.submit);
        waitForToast("操作成功!!");
        JsonObject member = member(id);
        assertEquals("周七", member.get("userName").getAsString());
        assertEquals("周记便利店", member.get("shopName").getAsString());
        String shopUrl = member.get("shopUrl").getAsString();
        // shopUrl is QINIU_HOST followed by the stored file's key, so stripping the host gives the
        // key to look up in the backend's store.
        assertNotNull(backend.store().file(shopUrl.substring(HttpUtils.QINIU_HOST.length())));
    }

    @Test
    public void findPasswordSetsANewPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.forget_pwd);
        FindPwdActivity find = open(login, FindPwdActivity.class);
        String code = smsCode(backend, find, "13800000002");
        type(find, R.id.vcode, code);
        type(find, R.id.pwd, "newpass");
        type(find, R.id.pwd_agin, "newpass");
        click(find, R.id.sure);
        waitForToast("密码已重置,请重新登录");
        // The recovery screen closes itself after the reset, leaving the earlier LoginActivity to
        // log in with the new password.
        assertTrue(find.isFinishing());
        type(login, R.id.phone, "13800000002");
        type(login, R.id.vcode, "newpass");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        assertEquals("2", UserInfo.getInstance().getMember().getId());
    }
}
