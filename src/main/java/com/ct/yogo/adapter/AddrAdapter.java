/*
 * Binds each address record to one list row: receiver name, phone and address text, a
 * default-address marker, and an edit control whose taps go to the adapter's child-click listener.
 */
package com.ct.yogo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.AddrBean;

import java.util.List;

public class AddrAdapter extends BaseQuickAdapter<AddrBean, BaseViewHolder> {
    private Context mContext;

    public AddrAdapter(Context context, int layoutResId, List<AddrBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddrBean item) {
        helper.setText(R.id.name, item.getReceiverName());
        helper.setText(R.id.phone, item.getReceiverPhone());
        helper.setText(R.id.addr, item.getReceiverAddress());
        helper.addOnClickListener(R.id.edit_addr);
        // setGone shows the view when the flag is true, so the default marker appears for any
        // nonzero value and is removed from layout when the value is zero.
        helper.setGone(R.id.default_addr, item.getDefaultAddress() != 0);

    }
}
