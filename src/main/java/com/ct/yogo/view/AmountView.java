/*
 * Shows the shopping-cart bar: the cart total, a struck-through pre-discount total, a delivery-fee
 * notice, and either a pay button or how much is still needed to reach the minimum order. Every
 * figure is read from static fields on CTApplication, so setMoney must be called again whenever
 * the cart changes. The fee line is set only once, in the constructor. Tapping pay opens order
 * settlement with the static cart list; tapping the cart icon calls the registered listener.
 */
package com.ct.yogo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.callback.OnShowShoopCartListener;
import com.ct.yogo.utils.ToolsUtils;

import java.io.Serializable;

public class AmountView extends LinearLayout implements View.OnClickListener {
    TextView deliveryContent;
    LinearLayout layoutDelivery1;
    TextView currentPrice;
    TextView originalPrice;
    LinearLayout layoutDelivery2;
    TextView deliveryMoney;
    LinearLayout layoutPay;
    TextView lackDeliveryMoney;
    FrameLayout shoopingCart;
    /**
     * Receives taps on the cart icon. It must be set through setOnShowShoopCartListener before the
     * icon can be tapped, because onClick calls it directly.
     */
    private OnShowShoopCartListener mListener;

    public AmountView(Context context) {
        // Passes no attributes to the two-argument constructor, so views built in code and views
        // inflated from XML go through the same setup.
        this(context, null);
    }

    @SuppressLint("SetTextI18n")
    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout as children of this view, so the findViewById calls below find its
        // widgets.
        LayoutInflater.from(context).inflate(R.layout.layout_btn_cart, this);
        deliveryContent = findViewById(R.id.delivery_content);
        layoutDelivery1 = findViewById(R.id.layout_delivery_1);
        currentPrice = findViewById(R.id.current_price);
        originalPrice = findViewById(R.id.original_price);
        layoutDelivery2 = findViewById(R.id.layout_delivery_2);
        deliveryMoney = findViewById(R.id.delivery_money);
        layoutPay = findViewById(R.id.layout_pay);
        lackDeliveryMoney = findViewById(R.id.lack_delivery_money);
        shoopingCart = findViewById(R.id.shoopingcart);
        // The fee is read only here, so a later change to it shows up only in a newly built view.
        // For example, a fee of 5 shows the notice with 5 in it, and a fee of 0 or less hides the
        // line.
        if (0 < CTApplication.delivery_SHIPPING_FEE) {
            deliveryMoney.setVisibility(VISIBLE);
            deliveryMoney.setText("另需配送费" + CTApplication.delivery_SHIPPING_FEE + "元");
        } else {
            deliveryMoney.setVisibility(GONE);
        }
        shoopingCart.setOnClickListener(this);
        layoutPay.setOnClickListener(this);
        // setFlags replaces the paint's existing flags with strike-through only.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    /**
     * Affects only the first delivery row. It takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setDeveliverVisibility(int visibility) {
        layoutDelivery1.setVisibility(visibility);
    }

    /**
     * The original price is the cart price plus the discount. For example, a price of 20 and a
     * discount of 5 shows 20 and a struck-through 25. A discount of 0 makes the two equal, so the
     * struck-through price is hidden.
     */
    public void setMoney() {
        currentPrice.setText("¥" + ToolsUtils.formatMoney(CTApplication.shoopingCartPrice));
        originalPrice.setText("¥" + ToolsUtils.formatMoney(CTApplication.shoopingCartPrice + CTApplication.shoopingCartDiscountPrice));
        if (CTApplication.shoopingCartPrice == (CTApplication.shoopingCartPrice + CTApplication.shoopingCartDiscountPrice)) {
            originalPrice.setVisibility(GONE);
        } else {
            originalPrice.setVisibility(VISIBLE);
        }
        // Below the start price the pay button is replaced by the shortfall. For example, a start
        // price of 30 and a cart of 20 shows 10 still needed. At or above the start price, pay is
        // shown and the shortfall is hidden.
        if (CTApplication.shoopingCartPrice < CTApplication.delivery_START_PRICE) {
            layoutPay.setVisibility(GONE);
            lackDeliveryMoney.setVisibility(VISIBLE);
            lackDeliveryMoney.setText("差" + ToolsUtils.formatMoney(CTApplication.delivery_START_PRICE - CTApplication.shoopingCartPrice) + "元起送");
        } else {
            layoutPay.setVisibility(VISIBLE);
            lackDeliveryMoney.setVisibility(GONE);
        }
    }

    public void setOnShowShoopCartListener(OnShowShoopCartListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Only the pay layout and the cart frame register this listener, so only their ids are
        // handled here.
        switch (v.getId()) {
            case R.id.layout_pay:
                Intent intent = new Intent(getContext(), OrderSettlementActivity.class);
                // The cast to Serializable throws ClassCastException if the list's runtime class
                // does not implement it.
                intent.putExtra("order_cart", (Serializable) CTApplication.shoopingCartList);
                getContext().startActivity(intent);
                break;
            case R.id.shoopingcart:
                mListener.onShow();
                break;
            default:
        }
    }

}
