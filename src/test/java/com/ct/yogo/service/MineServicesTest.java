/*
 * Runs the service screens reached from the Mine tab. send() starts the feedback screen, types the
 * text and submits it, and the feedback tests read the feedbacks array the backend stores. The
 * other tests check the about screen's version and protocol link, the customer service entry
 * reached through the Mine tab's radio button, and the fixed text of the test screen.
 */
package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.AboutActivity;
import com.ct.yogo.activity.FeedBackActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.activity.TestActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, about, customer service from the Mine tab, and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesTest extends Screens {
    private JsonArray feedbacks() {
        return backend.store().services.getAsJsonArray("feedbacks");
    }

    /**
     * Returns the activity so a test can check whether it finished after submitting.
     */
    private FeedBackActivity send(String text) {
        FeedBackActivity activity = start(FeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.content)).setText(text);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void sendsFeedbackAsTheMember() {
        TestSupport.login("13800000001", "123456");
        FeedBackActivity activity = send("配送很快, 希望多上些水果");
        waitForToast("感谢您的反馈!");
        assertTrue(activity.isFinishing());
        JsonObject feedback = feedbacks().get(0).getAsJsonObject();
        assertEquals("配送很快, 希望多上些水果", feedback.get("content").getAsString());
        // Because a member is logged in, the member's id is stored with the feedback.
        assertEquals("1", feedback.get("memberId").getAsString());
    }

    @Test
    public void feedbackNeedsContentAndMayComeFromAGuest() {
        // Empty and whitespace-only text are each refused by a toast; the blank screen stays open
        // and nothing reaches the store.
        send("");
        waitForToast("反馈内容不能为空!");
        FeedBackActivity blank = send("   ");
        waitForToast("反馈内容不能为空");
        assertTrue(!blank.isFinishing() && feedbacks().size() == 0);
        send("游客的建议");
        waitForToast("感谢您的反馈!");
        // With no login, the feedback is still stored, with an empty member id.
        assertEquals("", feedbacks().get(0).getAsJsonObject().get("memberId").getAsString());
    }

    @Test
    public void aboutShowsThePackageVersionAndOpensTheProtocol() {
        AboutActivity activity = start(AboutActivity.class);
        // The version shown is the package's version name.
        assertEquals("1.0", text(activity, R.id.version_code));
        activity.findViewById(R.id.protocol).performClick();
        Intent intent = nextStarted(activity, H5Activity.class);
        // The protocol opens H5Activity, with the page's address in the url extra.
        assertTrue(intent.getStringExtra("url").endsWith("/protocol/protocol.html"));
    }

    @Test
    public void customerServiceFromTheMineTabSaysItIsUnavailable() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_4).performClick();
        // The Mine tab's views appear only after the tab switch, so the test waits for the button
        // to exist.
        waitUntil(() -> main.findViewById(R.id.customer_service) != null);
        click(main, R.id.customer_service);
        // The latest toast is read at once, without waiting, and the unread badge stays hidden.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.unreadmsg).getVisibility());
    }

    @Test
    public void theTestScreenShowsItsText() {
        TestActivity activity = start(TestActivity.class);
        String text = text(activity, R.id.tv_content);
        assertTrue(text.startsWith("简单理解，就是Child View滚动比例的一个吸附效果。"));
        assertTrue(text.endsWith("有点类似ViewPager的左右滑动"));
    }
}
