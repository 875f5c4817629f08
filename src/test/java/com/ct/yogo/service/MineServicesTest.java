package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.service.Screens.awaitToast;
import static com.ct.yogo.service.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.AboutActivity;
import com.ct.yogo.activity.FeedBackActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.activity.TestActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback, about, customer service from the Mine tab, and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        backend.reset();
        Screens.enableClicks();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    private JsonArray feedbacks() {
        return backend.store().services.getAsJsonArray("feedbacks");
    }

    private FeedBackActivity send(String text) {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content)).setText(text);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void sendsFeedbackAsTheMember() {
        TestSupport.login("13800000001", "123456");
        FeedBackActivity activity = send("配送很快, 希望多上些水果");
        awaitToast("感谢您的反馈!");
        assertTrue(activity.isFinishing());
        JsonObject feedback = feedbacks().get(0).getAsJsonObject();
        assertEquals("配送很快, 希望多上些水果", feedback.get("content").getAsString());
        assertEquals("1", feedback.get("memberId").getAsString());
    }

    @Test
    public void feedbackNeedsContentAndMayComeFromAGuest() {
        send("");
        awaitToast("反馈内容不能为空!");
        FeedBackActivity blank = send("   ");
        awaitToast("反馈内容不能为空");
        assertTrue(!blank.isFinishing() && feedbacks().size() == 0);
        send("游客的建议");
        awaitToast("感谢您的反馈!");
        assertEquals("", feedbacks().get(0).getAsJsonObject().get("memberId").getAsString());
    }

    @Test
    public void aboutShowsThePackageVersionAndOpensTheProtocol() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", text(activity, R.id.version_code));
        activity.findViewById(R.id.protocol).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/protocol/protocol.html"));
    }

    @Test
    public void customerServiceFromTheMineTabSaysItIsUnavailable() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_4).performClick();
        waitUntil(() -> main.findViewById(R.id.customer_service) != null);
        main.findViewById(R.id.customer_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.unreadmsg).getVisibility());
    }

    @Test
    public void theTestScreenShowsItsText() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        String text = text(activity, R.id.tv_content);
        assertTrue(text.startsWith("简单理解，就是Child View滚动比例的一个吸附效果。"));
        assertTrue(text.endsWith("有点类似ViewPager的左右滑动"));
    }
}
