/*
 * Binds each cart entry to a row showing product name, price, unit, count, specification, a
 * selection checkbox and the product image. Taps on the minus, add, delete and row controls go to
 * the adapter's child-click listener, so the host applies the quantity, delete or open action.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Cart;
import com.ct.yogo.utils.ToolsUtils;

import java.util.List;

public class CartAdapter extends BaseQuickAdapter<Cart, BaseViewHolder> {
    private Context mContext;

    public CartAdapter(Context context, int layoutResId, List<Cart> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Cart item) {
        ImageView imageView=helper.getView(R.id.image);
        helper.setText(R.id.name,item.getProduct().getName());
        // The product's normal price is converted to a double before ToolsUtils.formatMoney
        // formats it, and the result gets a ¥ prefix.
        helper.setText(R.id.price,"¥"+ToolsUtils.formatMoney(item.getProduct().getNormalPrice().doubleValue()));
        helper.setText(R.id.unit,"/"+item.getProduct().getPriceUnit());
        helper.setText(R.id.quantity,String.valueOf(item.getCount()));
        helper.setText(R.id.specification,"规格:"+item.getProduct().getSpecification());
        // The checkbox follows the entry's selected flag on every bind, so a recycled row never
        // keeps the previous entry's tick.
        helper.setChecked(R.id.check, item.isSelected());
        // The image is decoded as a bitmap and center-cropped to the view; if loading fails,
        // default_img is shown instead.
        Glide.with(mContext).load(item.getProduct().getListUrl())
                .asBitmap().centerCrop()
                .error(R.drawable.default_img)
                .into(imageView);
        helper.addOnClickListener(R.id.minus)
                .addOnClickListener(R.id.add)
                .addOnClickListener(R.id.btnDelete)
                .addOnClickListener(R.id.root_layout);
    }
}
