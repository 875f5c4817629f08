/*
 * Lists subcategory names and highlights the rows whose adapter position is marked true in a
 * SparseBooleanArray passed in by the caller. The array is kept by reference, so a change made by
 * its owner shows the next time a row is bound.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;

import java.util.List;

public class SCAdapter extends BaseQuickAdapter<ProductBean.CategoryBean.ChildrenBean, BaseViewHolder> {
    private Context mContext;
    private SparseBooleanArray booleanArray;
    public SCAdapter(Context mContext, int layoutResId, SparseBooleanArray booleanArray, List<ProductBean.CategoryBean.ChildrenBean>data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.booleanArray = booleanArray;
    }
    @Override
    protected void convert(BaseViewHolder helper, ProductBean.CategoryBean.ChildrenBean item) {
        helper.setText(R.id.sc_name, item.getName());
        // Lookup is by adapter position, not by item, and a position never put in the array reads
        // as false, so it draws as unselected.
        if (booleanArray.get(helper.getAdapterPosition())) {
            helper.setBackgroundRes(R.id.item_sc_bg, R.color.c_white);
            // setTextColor needs a resolved colour value, not a resource id, hence the lookup
            // through the resources.
            helper.setTextColor(R.id.sc_name,mContext.getResources().getColor(R.color.c_theme));
        } else {
            helper.setBackgroundRes(R.id.item_sc_bg, R.color.c_ECECEC);
            helper.setTextColor(R.id.sc_name,mContext.getResources().getColor(R.color.c_4A4A4A));
        }
    }
}
