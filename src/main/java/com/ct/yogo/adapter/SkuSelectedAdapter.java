/*
 * Shows the value of each selected SKU attribute as a plain tag; ShoopingCartAdapter uses it for
 * the nested attribute list in each cart row.
 */
package com.ct.yogo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;

import java.util.List;

public class SkuSelectedAdapter extends BaseQuickAdapter<ProductBean.ProductSkuListBean.SkuSelectorListBean,BaseViewHolder>{
    private Context mContext;
    public SkuSelectedAdapter(Context mContext, int layoutResId, List<ProductBean.ProductSkuListBean.SkuSelectorListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.ProductSkuListBean.SkuSelectorListBean item) {
        helper.setText(R.id.name,item.getValue());
    }
}
