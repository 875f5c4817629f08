/*
 * Shows a payment receipt built from the order id, payment method and amount held in static
 * CTApplication fields, then offers three buttons that all close the screen, one of which opens
 * the order list first. Those static fields must be filled before this activity starts, because
 * they are read once in onCreate and never refreshed.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;

/**
 * 支付成功: 显示 CTApplication 中记录的订单号、支付方式和金额
 */
public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.pay_style)
    TextView payStyle;
    @BindView(R.id.pay_price)
    TextView payPrice;
    @BindView(R.id.look_order)
    Button lookOrder;
    @BindView(R.id.sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        title.setText("支付成功");
        orderId.setText("订单编号: " + CTApplication.payOrderId);
        payStyle.setText("支付方式: " + CTApplication.payOrderStyle);
        // The stored price is appended as it is after the ¥ sign, with no formatting; a stored
        // 12.5 shows as 支付金额: ¥12.5.
        payPrice.setText("支付金额: ¥" + CTApplication.payOrderPrice);
    }

    @OnClick({R.id.back, R.id.look_order, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.look_order:
                // The order list is started before finish() so the user lands there rather than on
                // the screen below this one.
                goToActivity(this, OrderActivity.class);
                finish();
                break;
            case R.id.sure:
                finish();
                break;
        }
    }
}
