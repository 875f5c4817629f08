/*
 * Pays the one not-paid order, first by WeChat and then by Alipay, and checks the list, the detail
 * screen and the result screens that follow. In both tests the first attempt leaves the order
 * unpaid. The test then marks it PAID in the store before feeding the app a success answer, so the
 * app's own check with the server finds it paid. The shared CTApplication fields payOrderId,
 * payOrderStyle and the price carry the payment from the pay dialog to the result screens.
 */
package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.OrderDetailActivity;
import com.ct.yogo.activity.PayFailedActivity;
import com.ct.yogo.activity.PaySuccessActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.wxapi.WXPayEntryActivity;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Paying an order: WeChat through its SDK (no WeChat app here), the Alipay stand-in, and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends OrderCase {
    private static OrderActivity notPaidOrders() {
        // Opens the list on the status 0 tab and waits for its one order, the not-paid one.
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("status", 0));
        waitUntil(() -> rows(orders.findViewById(R.id.recyview)) == 1);
        return orders;
    }

    @Test
    public void weChatWithoutTheAppThenItsAnswersOnTheResultScreen() {
        OrderActivity orders = notPaidOrders();
        RecyclerView list = orders.findViewById(R.id.recyview);
        row(list, 0).findViewById(R.id.pay).performClick();
        dialog(orders, BaseNiceDialog.class).getView().findViewById(R.id.wechat).performClick();
        waitForToast("您还未安装微信客户端");
        // The order and pay style are recorded even though the WeChat app is missing.
        assertEquals(NOT_PAID, CTApplication.payOrderId);
        assertEquals("微信", CTApplication.payOrderStyle);

        // WeChat answers "paid" once the server knows: the success screen with the price, then the list refreshes
        stored(NOT_PAID).addProperty("orderStatus", "PAID");
        // Built through the controller so the test can destroy it after the success click.
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        wx.get().onResp(paid);
        waitUntil(() -> wx.get().findViewById(R.id.pay_success_layout).getVisibility() == View.VISIBLE);
        // The success layout shows the order's price, 49.70.
        assertEquals("¥49.70", text(wx.get(), R.id.pay_success_price));
        wx.get().findViewById(R.id.pay_success_sure).performClick();
        wx.pause().stop().destroy();
        // Once paid, the order no longer belongs on the not-paid tab, so the list refreshes to
        // empty.
        waitUntil(() -> rows(list) == 0);

        // a cancelled payment shows the failure
        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class);
        PayResp cancel = new PayResp();
        // errCode -2 is the SDK's user-cancel code.
        cancel.errCode = -2;
        cancelled.onResp(cancel);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.pay_failed_layout).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.pay_success_layout).getVisibility());
    }

    @Test
    public void alipayStandInLeavesItUnpaidThenAPaidAnswerShowsTheOrder() {
        OrderActivity orders = notPaidOrders();
        RecyclerView list = orders.findViewById(R.id.recyview);
        row(list, 0).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted(orders));
        detail.findViewById(R.id.pay).performClick();
        dialog(detail, BaseNiceDialog.class).getView().findViewById(R.id.alipay).performClick();
        nextStarted(detail, PayFailedActivity.class);
        // The Alipay path here ends on the failure screen while the store still says NOT_PAID.
        assertEquals("NOT_PAID", stored(NOT_PAID).get("orderStatus").getAsString());
        assertEquals("支付宝", CTApplication.payOrderStyle);

        // Alipay's "paid" (resultStatus 9000) once the server knows: the screen asks the server, then the success screen
        stored(NOT_PAID).addProperty("orderStatus", "PAID");
        // The finish event makes the detail screen ask the server, which now says paid, and then
        // start the success screen.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ALI_FINISH));
        Intent success = nextStarted(detail, PaySuccessActivity.class);
        // The detail screen also updates in place to the paid state and hides its pay button.
        assertEquals("待配送", text(detail, R.id.status));
        assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());
        moveClockOn(31 * 60 * 1000);    // the paid order's payment time runs out: it stays paid
        assertEquals("待配送", text(detail, R.id.status));
        PaySuccessActivity screen = start(PaySuccessActivity.class, success);
        assertEquals("订单编号: " + NOT_PAID, text(screen, R.id.order_id));
        assertEquals("支付方式: 支付宝", text(screen, R.id.pay_style));
        // The success screen takes the order id, the style and the 49.70 from the intent the
        // detail screen started it with.
        assertEquals("支付金额: ¥49.70", text(screen, R.id.pay_price));
    }
}
