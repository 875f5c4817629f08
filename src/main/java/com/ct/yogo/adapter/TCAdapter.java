/*
 * Binds subcategories to grid cells with a name and a thumbnail, sizing each image's height from
 * the screen width so that four cells fit across. A missing thumbnail URL falls back to the
 * bundled category image.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.utils.DisplayUtil;

import java.util.List;

public class TCAdapter extends BaseQuickAdapter<ProductBean.CategoryBean.ChildrenBean, BaseViewHolder> {
    private Context mContext;

    public TCAdapter(Context mContext, int layoutResId, List<ProductBean.CategoryBean.ChildrenBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.CategoryBean.ChildrenBean item) {
        final ImageView pdImg = helper.getView(R.id.pd_img);
        helper.setText(R.id.pd_name, item.getName());
        // The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pdImg.getLayoutParams();
        // Screen width minus 120 dp, split four ways; on a 1080 px screen where 120 dp is 360 px,
        // the height is (1080 - 360) / 4 = 180 px.
        layoutParams.height = (DisplayUtil.getWidth(mContext) - DisplayUtil.dip2px(mContext, 120)) / 4;
        pdImg.setLayoutParams(layoutParams);
        // While the thumbnail loads, the category image shows as a placeholder; an empty or null
        // URL loads that image directly.
        if (!TextUtils.isEmpty(item.getThumbnailUrl()))
            Glide.with(mContext).load(item.getThumbnailUrl())
                    .placeholder(R.drawable.img_category)
                    .into(pdImg);
        else
            Glide.with(mContext).load(R.drawable.img_category).into(pdImg);

    }
}
