/*
 * Robolectric test that edits the logged-in member's name through ShopInfoActivity and replaces
 * the head image. It checks the UserInfo member, the saved values, the backend's member record and
 * the stored file.
 */
package com.ct.yogo.account;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.InfoActivity;
import com.ct.yogo.activity.ShopInfoActivity;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The profile: the name edited in ShopInfoActivity, the head image picked, uploaded to Qiniu and saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Account {
    @Test
    public void nameAndHeadImageAreChangedOnTheMember() throws Exception {
        TestSupport.login("13800000001", "123456");
        // Built through an ActivityController so the screen can be paused and resumed below, after
        // which the shown name must be the new one.
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, new Intent()).setup();
        InfoActivity info = controller.get();
        assertEquals("测试用户", text(info, R.id.pname_txt));
        assertEquals("13800000001", text(info, R.id.phone_txt));

        click(info, R.id.pname);
        // Tapping the name row opens ShopInfoActivity titled for editing the name and filled with
        // the current one.
        ShopInfoActivity edit = open(info, ShopInfoActivity.class);
        assertEquals("修改姓名", text(edit, R.id.title));
        assertEquals("测试用户", text(edit, R.id.content));
        type(edit, R.id.content, "张三");
        click(edit, R.id.save);
        waitUntil(edit::isFinishing);
        assertEquals("张三", member("1").get("userName").getAsString());
        assertEquals("张三", saved("userName"));
        controller.pause().resume();
        assertEquals("张三", text(info, R.id.pname_txt));

        // The head URL before the upload; the wait below ends once a different URL is on the
        // member.
        String seeded = UserInfo.getInstance().getMember().getHeadUrl();
        click(info, R.id.headimg);
        pickPicture(info);
        waitUntil(() -> !UserInfo.getInstance().getMember().getHeadUrl().equals(seeded));
        String headUrl = UserInfo.getInstance().getMember().getHeadUrl();
        assertEquals(headUrl, member("1").get("headUrl").getAsString());
        // The URL minus QINIU_HOST is the key of the uploaded file in the backend's store.
        assertNotNull(backend.store().file(headUrl.substring(HttpUtils.QINIU_HOST.length())));
    }
}
