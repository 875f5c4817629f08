/*
 * Binds points-exchange products to two-column cards showing an image, name, points price and
 * price unit. The image height comes from the screen width, and taps on the add button or the
 * whole card go to the adapter's child-click listener.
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
import com.ct.yogo.bean.VipCenter;
import com.ct.yogo.utils.DisplayUtil;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<VipCenter.PointsProductListBean,BaseViewHolder> {
    private Context mContext;
    public VipAdapter(Context mContext, int layoutResId, List<VipCenter.PointsProductListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenter.PointsProductListBean item) {
        ImageView img = helper.getView(R.id.img);
        LinearLayout.LayoutParams layoutImgParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        // Screen width minus 50 dp, halved; on a 1080 px screen where 50 dp is 150 px, the height
        // is (1080 - 150) / 2 = 465 px.
        layoutImgParams.height=(DisplayUtil.getWidth(mContext)- DisplayUtil.dip2px(mContext,50))/2;
        img.setLayoutParams(layoutImgParams);
        helper.setText(R.id.name, item.getName());
        // The price is the exchange points followed by a points suffix, not a money amount.
        helper.setText(R.id.price, item.getExchangePoints()+ "积分");
        helper.setText(R.id.unit, "/" + item.getProduct().getPriceUnit());
        // A non-empty URL is loaded with the default image as the error fallback; an empty or null
        // URL loads the default image directly as a bitmap.
        if (!TextUtils.isEmpty(item.getProduct().getListUrl()))
            Glide.with(mContext).load(item.getProduct().getListUrl())
                    .error(R.drawable.default_img).into(img);
        else
            Glide.with(mContext).load(R.drawable.default_img)
                    .asBitmap().into(img);
        // Both clicks only notify the child-click listener; this adapter changes no state itself.
        helper.addOnClickListener(R.id.add)
                .addOnClickListener(R.id.root_layout);
    }
}
