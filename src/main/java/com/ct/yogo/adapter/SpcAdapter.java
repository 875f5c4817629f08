/*
 * Draws the option tags for one SKU attribute, taking each SkuName's selected flag to pick the
 * highlighted background with white text or the plain style. SkuAdapter's click handler sets the
 * flags and refreshes, and this adapter only renders them.
 */
package com.ct.yogo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.SkuName;

import java.util.List;

public class SpcAdapter extends BaseQuickAdapter<SkuName, BaseViewHolder> {

    private Context mContext;

    public SpcAdapter(Context mContext, int layoutResId, List<SkuName> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuName item) {
        helper.setText(R.id.name, item.getName());
        // Both branches set the background and the colour, so a recycled view never keeps the look
        // of its previous item.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.name, R.drawable.member_price);
            helper.setTextColor(R.id.name,mContext.getResources().getColor(R.color.c_white));
        } else {
            helper.setBackgroundRes(R.id.name, R.drawable.bg_specification);
            helper.setTextColor(R.id.name,mContext.getResources().getColor(R.color.c_4A4A4A));
        }
    }
}
