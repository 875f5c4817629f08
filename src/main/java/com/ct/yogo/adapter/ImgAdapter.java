/*
 * Shows picked images, decoding each bitmap from the ImgBean path with ImageUtils.getBitmap every
 * time a row binds. This adapter does no caching. The img_del view is registered as a child click,
 * so the host's child-click listener gets taps on it with the row position.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ImgBean;
import com.wildma.pictureselector.ImageUtils;

import java.util.List;

public class ImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {
    private Context mContext;
    public ImgAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        ImageView imageView=helper.getView(R.id.img);
        imageView.setImageBitmap(ImageUtils.getBitmap(item.getImgUrl()));
        helper.addOnClickListener(R.id.img_del);
    }
}
