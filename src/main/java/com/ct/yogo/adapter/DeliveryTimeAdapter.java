/*
 * Shows each string as a row's text and resets the time_layout container to the unselected
 * background on every bind, so a row never carries an earlier background into its next binding.
 */
package com.ct.yogo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;

import java.util.List;

public class DeliveryTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public DeliveryTimeAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.name,item);
        helper.setBackgroundRes(R.id.time_layout,R.drawable.bg_time_unselected);

    }
}
