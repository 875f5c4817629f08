/*
 * Shows each string as one row's text with the item_comment background. The background is
 * reapplied on every bind, so recycled rows always keep the same look.
 */
package com.ct.yogo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public CommentAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.name,item);
        helper.setBackgroundRes(R.id.name,R.drawable.item_comment);

    }
}
