/*
 * Binds inventory entries to rows showing the product name, "x" plus count, a specification label,
 * the normal price formatted by ToolsUtils.formatMoney behind "¥", and a thumbnail. With no image
 * URL, the default image is loaded directly.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Stock;
import com.ct.yogo.utils.ToolsUtils;

import java.util.List;

public class StockAdapter extends BaseQuickAdapter<Stock.InventoriesBean, BaseViewHolder> {
    private Context mContext;

    public StockAdapter(Context mContext, int layoutResId, List<Stock.InventoriesBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Stock.InventoriesBean item) {
        ImageView img = helper.getView(R.id.img);
        helper.setText(R.id.name, item.getProduct().getName());
        helper.setText(R.id.quantity, "x" + item.getCount());
        helper.setText(R.id.specification, "规格:" + item.getProduct().getSpecification());
        // The price shown is the product's normal price, not a sale or member price.
        helper.setText(R.id.price, "¥" + ToolsUtils.formatMoney(item.getProduct().getNormalPrice()));
        // TextUtils.isEmpty is true for both null and "", so either case skips the network request
        // and loads the bundled default image.
        if (!TextUtils.isEmpty(item.getProduct().getListUrl()))
            Glide.with(mContext).load(item.getProduct().getListUrl())
                    .asBitmap().centerCrop()
                    .error(R.drawable.default_img).into(img);
        else
            Glide.with(mContext).load(R.drawable.default_img)
                    .asBitmap().centerCrop().into(img);
    }
}
