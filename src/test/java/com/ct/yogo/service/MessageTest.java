/*
 * Covers the message centre and the push receiver. The first test lists member 1's three messages,
 * then opens each one through openMessage; each leads to a different jump: a product dialog, the
 * coupon centre, or no button at all. The second test sends one broadcast per push action to the
 * app's own package, then reads the lines the receiver logs under its tag.
 */
package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.MsgActivity;
import com.ct.yogo.activity.MsgDetailActivity;
import com.ct.yogo.view.CommodityDialog;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The message centre, one message in its web view with its jump, and the push receiver's log. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends Screens {
    /** Opens message position of the centre and returns its detail screen. */
    private MsgDetailActivity openMessage(MsgActivity centre, int position) {
        // open() picks up the detail activity the row click started, and idling lets it bind the
        // message before the caller reads its web view and button.
        RecyclerView list = centre.findViewById(R.id.recyview);
        row(list, position).performClick();
        MsgDetailActivity detail = open(centre, MsgDetailActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void listsTheMessagesAndShowsOneWithItsJump() {
        TestSupport.login("13800000001", "123456");
        MsgActivity centre = start(MsgActivity.class);
        RecyclerView list = centre.findViewById(R.id.recyview);
        // Waiting for the first holder as well means the row views exist before their text is
        // read.
        waitUntil(() -> itemCount(list) == 3 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("新人专享优惠券上线", text(row(list, 0), R.id.title));
        assertEquals("2025-06-20 10:00:00", text(row(list, 0), R.id.time));

        MsgDetailActivity apples = openMessage(centre, 1);
        WebView page = apples.findViewById(R.id.web_view);
        // The body is loaded into the WebView as data, so the check reads the last
        // loadDataWithBaseURL call rather than a URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("烟台红富士苹果新鲜到货"));
        assertEquals("查看商品详情", text(apples, R.id.doneBtn));
        apples.findViewById(R.id.doneBtn).performClick();
        CommodityDialog product = dialog(apples, CommodityDialog.class);
        waitUntil(() -> "烟台红富士苹果".equals(text(product.getView(), R.id.title)));

        MsgDetailActivity coupons = openMessage(centre, 0);
        assertEquals("去领券", text(coupons, R.id.doneBtn));
        coupons.findViewById(R.id.doneBtn).performClick();
        // A coupon message's button starts CouponActivity instead of showing a dialog.
        assertEquals(CouponActivity.class.getName(), started(coupons));

        // The third message has no jump, so its button is hidden.
        assertEquals(View.GONE, openMessage(centre, 2).findViewById(R.id.doneBtn).getVisibility());
    }

    @Test
    public void theReceiverLogsEachPushItIsSent() {
        // Clearing first means the search below sees only lines logged by these broadcasts.
        ShadowLog.clear();
        // Each row holds an action, an extra key and a value; a null value marks the connection
        // change, whose extra is sent as the boolean true.
        String[][] pushes = {
                {"cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-1"},
                {"cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "到货提醒"},
                {"cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"orderId\":\"8\"}"},
                {"cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", ""},
                {"cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK", "cn.jpush.android.EXTRA", "rich"},
                {"cn.jpush.android.intent.CONNECTION", "cn.jpush.android.CONNECTION_CHANGE", null},
        };
        for (String[] push : pushes) {
            // setPackage limits each broadcast to the app's own package.
            Intent intent = new Intent(push[0]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (push[2] == null) intent.putExtra(push[1], true);
            else intent.putExtra(push[1], push[2]);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        // sendBroadcast only queues delivery; idling the looper runs the receiver for all six
        // intents.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> log = ShadowLog.getLogsForTag(">>>>>>jpush").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(log.contains("[MyReceiver] 接收Registration Id : reg-1"));
        assertTrue(log.contains("[MyReceiver] 接收到推送下来的自定义消息: 到货提醒"));
        // The JSON extra {"orderId":"8"} is logged key by key, as orderId - 8.
        assertTrue(log.contains("[MyReceiver] onReceive - cn.jpush.android.intent.NOTIFICATION_RECEIVED, extras: "
                + "\nkey:cn.jpush.android.EXTRA, value: [orderId - 8]"));
        assertTrue(log.contains("[MyReceiver] 接收到推送下来的通知"));
        // Extras that are empty or are not JSON get their own log lines, checked here along with
        // the action lines.
        assertTrue(log.contains("This message has no Extra data"));
        assertTrue(log.contains("[MyReceiver] 用户点击打开了通知"));
        assertTrue(log.contains("Get message extra JSON error!"));
        assertTrue(log.contains("[MyReceiver] 用户收到到RICH PUSH CALLBACK: rich"));
        assertTrue(log.contains("[MyReceiver]cn.jpush.android.intent.CONNECTION connected state change to true"));
    }
}
