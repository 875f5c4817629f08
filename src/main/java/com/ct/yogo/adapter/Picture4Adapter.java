/*
 * Loads banner images into a two-column grid, setting each image's height from the screen width so
 * that every row has the same height. The cast requires the image's parent in the item layout to
 * be a FrameLayout.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.BannerJumpListBean;
import com.ct.yogo.utils.DisplayUtil;

import java.util.List;

public class Picture4Adapter extends BaseQuickAdapter<BannerJumpListBean, BaseViewHolder> {
    private Context mContext;
    private int size;

    public Picture4Adapter(Context context, @LayoutRes int layoutResId, @Nullable List<BannerJumpListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        size = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerJumpListBean item) {
        ImageView imageView = helper.getView(R.id.img);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Each step uses integer division. For a 1080 px screen at density 3, 27 dp is 81 px, so
        // (1080 − 81) / 2 = 499, then 499 × 6 = 2994, and 2994 / 17 = 176 px.
        layoutParams.height = (DisplayUtil.getWidth(mContext) - DisplayUtil.dip2px(mContext, 27)) / 2 * 6 / 17;
        imageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.getPicUrl()).error(R.drawable.default_img).into(imageView);
    }
}
