/*
 * Binds a cart entry as an order confirmation row showing the product name, specification, normal
 * price, quantity and image. The price is converted with doubleValue before formatting, so
 * getNormalPrice must be non-null.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Cart;
import com.ct.yogo.utils.ToolsUtils;

import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<Cart, BaseViewHolder> {
    private Context mContext;

    public OrderGoodsAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Cart> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Cart item) {
        ImageView imageView = helper.getView(R.id.img);
        helper.setText(R.id.name, item.getProduct().getName());
        helper.setText(R.id.specification, "规格:" + item.getProduct().getSpecification());
        helper.setText(R.id.price, "¥" + ToolsUtils.formatMoney(item.getProduct().getNormalPrice().doubleValue()));
        // The count is shown with an "x" prefix, so a count of 2 shows as "x2".
        helper.setText(R.id.quantity, "x" + String.valueOf(item.getCount()));
        // An empty URL loads the placeholder directly. A failed remote load falls back to the same
        // placeholder through error.
        if (!TextUtils.isEmpty(item.getProduct().getListUrl())) {
            Glide.with(mContext)
                    .load(item.getProduct().getListUrl())
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.default_img)
                    .into(imageView);
        } else {
            Glide.with(mContext).load(R.drawable.default_img).asBitmap().centerCrop().into(imageView);
        }
    }
}
