/*
 * Binds one card of the horizontal flash-sale list used by type-5 home sections. Each card shows
 * the name, a ¥ price, the total sales after "已售", and the list image, with default_img on load
 * failure. The buy view is registered as a child click, and HomePageAdapter checks the login
 * before opening the spec dialog for it.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;

import java.util.List;

public class LimitedAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private Context mContext;
    public LimitedAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView image=helper.getView(R.id.img);
        ImageView soldOut=helper.getView(R.id.soldout);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, "¥" + item.getPriceInterval());
        helper.setText(R.id.sales, "已售" + item.getTotalSales());
        Glide.with(mContext).load(item.getListUrl()).error(R.drawable.default_img).into(image);
        helper.addOnClickListener(R.id.buy);
        // The marker appears only for a SHELVE product that is sold out. Setting GONE in every
        // other case keeps recycled cards from showing a previous product's marker.
        if (item.getStatus().equals("SHELVE")&&item.isSoldOut()){
            soldOut.setVisibility(View.VISIBLE);
        }else {
            soldOut.setVisibility(View.GONE);
        }
    }
}
