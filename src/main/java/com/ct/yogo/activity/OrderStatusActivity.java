/*
 * Shows an order's operation history. onCreate reads the list passed under the OrderOperationsBean
 * extra and hands it to an OrderStatusAdapter in a vertical list, using the item_order_status row
 * layout. The back button just closes the screen.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.adapter.OrderStatusAdapter;
import com.ct.yogo.bean.Order;

import java.util.List;

/**
 * 订单跟踪: 列出订单的操作记录 (extra "OrderOperationsBean")
 */
public class OrderStatusActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    private List<Order.OrdersBean.OrderOperationsBean> operations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        title.setText("订单跟踪");
        // Unchecked cast of the serialized extra; the adapter receives whatever list arrives,
        // including null if the extra is absent.
        operations = (List<Order.OrdersBean.OrderOperationsBean>) getIntent().getSerializableExtra("OrderOperationsBean");
        recyview.setLayoutManager(new LinearLayoutManager(this));
        recyview.setAdapter(new OrderStatusAdapter(this, R.layout.item_order_status, operations));
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        finish();
    }
}
