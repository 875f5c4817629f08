/*
 * Loads category thumbnails, setting each image's height from the screen width. The cast requires
 * the image's parent in the item layout to be a LinearLayout.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.utils.DisplayUtil;

import java.util.List;

public class Picture8Adapter extends BaseQuickAdapter<ProductBean.CategoryBean, BaseViewHolder> {
    private Context mContext;

    public Picture8Adapter(Context context, @LayoutRes int layoutResId, @Nullable List<ProductBean.CategoryBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.CategoryBean item) {
        ImageView imageView = helper.getView(R.id.img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The height is a quarter of the screen width less 50 dp, using integer division. For a
        // 1080 px screen at density 3, the margin is 150 px, so (1080 − 150) / 4 = 232 px.
        layoutParams.height = (DisplayUtil.getWidth(mContext) - DisplayUtil.dip2px(mContext, 50)) / 4;
        imageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.getThumbnailUrl()).error(R.drawable.default_img).into(imageView);
    }
}
