/*
 * Binds cart products to list rows, filling in the name, retail price, price unit, selected
 * quantity, specification label and a thumbnail. The minus, add and delete buttons are registered
 * as child clicks, so quantity changes and removal are left to whoever listens to this adapter.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Cart;

import java.util.List;

public class QRCodeAdapter extends BaseQuickAdapter<Cart.ProductBean, BaseViewHolder> {
    private Context mContext;
    public QRCodeAdapter(Context mContext, int layoutResId, List<Cart.ProductBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Cart.ProductBean item) {
        ImageView image = helper.getView(R.id.image);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, String.valueOf(item.getRetailPrice()));
        helper.setText(R.id.unit, "/" + item.getPriceUnit());
        helper.setText(R.id.quantity, String.valueOf(item.getSelectedNum()));
        helper.setText(R.id.specification,"规格:"+ item.getSpecification());
        // The thumbnail is loaded as a bitmap and centre-cropped, and the bundled default image
        // replaces it if the load fails.
        Glide.with(mContext).load(item.getListUrl())
                .asBitmap().centerCrop().error(R.drawable.default_img).into(image);
        // These only forward taps to the adapter's child-click listener; the row itself changes no
        // count.
        helper.addOnClickListener(R.id.minus)
                .addOnClickListener(R.id.add)
                .addOnClickListener(R.id.del);
    }
}
