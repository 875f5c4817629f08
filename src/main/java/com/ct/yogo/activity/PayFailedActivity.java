/*
 * Tells the user a payment failed and offers two ways out: the back button and the confirm button
 * both call the same handler, which closes the screen without checking which view was tapped.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;

/**
 * 支付失败: 提示后返回
 */
public class PayFailedActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failed);
        title.setText("支付失败");
    }

    @OnClick({R.id.back, R.id.sure})
    public void onViewClicked(View view) {
        finish();
    }
}
