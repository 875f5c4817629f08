/*
 * Robolectric tests of QQ and WeChat login with neither app installed. The QQ tap closes the login
 * screen, yet its listener still reports a failed authorization. A hand-built WeChat answer starts
 * BindPhoneActivity, and binding a phone there logs the member in.
 */
package com.ct.yogo.account;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ct.yogo.R;
import com.ct.yogo.activity.BindPhoneActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** QQ and WeChat login: neither app is here; WeChat's answer, as its app would send it, leads to binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends Account {
    @Test
    public void qqLoginReachesItsListenerThoughTheLoginScreenIsGone() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login_by_qq);
        // The login screen finishes at once on the QQ tap, before any answer.
        assertTrue(login.isFinishing());
        // The listener's failure shows up as a log entry under the BaseUiListener tag.
        waitUntil(() -> ShadowLog.getLogsForTag("BaseUiListener").stream().anyMatch(log -> "授权失败".equals(log.msg)));
        assertFalse(loggedIn());
    }

    @Test
    public void weChatLoginSaysTheAppIsMissingAndItsAnswerBindsAPhoneThenLogsIn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login_by_wx);
        waitForToast("您还未安装微信客户端");

        WXEntryActivity entry = start(WXEntryActivity.class, new Intent());
        // A successful SendAuth response, built as the WeChat app would send it, is passed to
        // onResp.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        entry.onResp(resp);
        Intent bind = nextStarted(entry, BindPhoneActivity.class);
        assertEquals("WECHAT", bind.getStringExtra("loginType"));
        // The external id is the answer's code with the wx_ prefix.
        assertEquals("wx_c0de", bind.getStringExtra("externalId"));

        BindPhoneActivity bindPhone = start(BindPhoneActivity.class, bind);
        type(bindPhone, R.id.vcode, smsCode(backend, bindPhone, "13800000002"));
        click(bindPhone, R.id.bind);
        waitUntil(bindPhone::isFinishing);
        assertTrue(loggedIn());
        assertEquals("2", UserInfo.getInstance().getMember().getId());
        // Binding stores the WeChat id both on member 2 and in the saved WechatId entry.
        assertEquals("wx_c0de", member("2").get("wechatId").getAsString());
        assertEquals("wx_c0de", saved("WechatId"));
    }
}
