/*
 * Robolectric test in which member 2 changes the password on SetActivity from 654321 to abcdef and
 * then logs in again with the new one.
 */
package com.ct.yogo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.SetActivity;
import com.ct.yogo.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SetActivity: changing the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Account {
    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        TestSupport.login("13800000002", "654321");
        SetActivity set = start(SetActivity.class, new Intent());
        assertEquals("修改密码", text(set, R.id.title));
        type(set, R.id.old_pwd, "654321");
        type(set, R.id.pwd, "abcdef");
        type(set, R.id.pwd_agin, "abcdef");
        click(set, R.id.sure);
        waitForToast("密码修改成功!");
        assertTrue(set.isFinishing());
        // Clearing the login first means the member id checked below can come only from the new
        // password being accepted.
        UserInfo.getInstance().clearLoginInfo(set);
        TestSupport.login("13800000002", "abcdef");
        assertEquals("2", UserInfo.getInstance().getMember().getId());
    }
}
