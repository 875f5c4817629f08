/*
 * Binds message rows. Each row shows the picture as a centre-cropped bitmap, with default_img on
 * load failure, plus the title and the creation time exactly as the bean's string gives it. No
 * child views are registered, so only whole-row item clicks can reach a listener.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.MsgBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    private Context mContext;
    public MessageAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        ImageView img=helper.getView(R.id.img);
        Glide.with(mContext).load(item.getPicUrl()).asBitmap().centerCrop().error(R.drawable.default_img).into(img);    //图片显示
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.time, item.getCreateTime());
    }
}
