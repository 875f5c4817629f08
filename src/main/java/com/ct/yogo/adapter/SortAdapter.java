/*
 * Shows only each category's thumbnail, centre-cropped as a bitmap, with the default image if
 * loading fails. No text or click handling is bound here.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<ProductBean.CategoryBean,BaseViewHolder> {

    private Context mContext;
    public SortAdapter(Context mContext, int layoutResId, List<ProductBean.CategoryBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductBean.CategoryBean item) {
        ImageView img = helper.getView(R.id.img);
        Glide.with(mContext).load(item.getThumbnailUrl())
                .asBitmap().centerCrop()
                .error(R.drawable.default_img).into(img);
    }
}
