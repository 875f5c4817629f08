/*
 * Builds one row per product attribute, holding its title and a wrapping set of option tags drawn
 * by SpcAdapter over SkuName wrappers. Tapping a tag makes it the only selected one in that row,
 * records attribute name to option name in the shared CTApplication.skuMap, and calls the price
 * listener so the host can recompute. The map is cleared when the adapter is built and per
 * attribute on each bind, so it only holds choices the user has made in the rows as currently
 * shown. setOnCalculationListener has to be called before any tag can be tapped, since the click
 * handler calls the listener directly.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.SkuName;
import com.ct.yogo.callback.OnCalculationPriceListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class SkuAdapter extends BaseQuickAdapter<ProductBean.SkuAttributeItemListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Notified after every tag selection; set through setOnCalculationListener.
     */
    private OnCalculationPriceListener onCalculationPriceListener;

    public SkuAdapter(Context mContext, int layoutResId, List<ProductBean.SkuAttributeItemListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        // A new list of attributes: the choices made for another product are dropped.
        CTApplication.skuMap.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.SkuAttributeItemListBean item) {
        // The wrappers are rebuilt on every bind from the attribute's input list, so any earlier
        // selection in this row is lost.
        List<SkuName> skuNames = new ArrayList<>();
        for (int i = 0; i < item.getInputList().size(); i++) {
            SkuName skuName = new SkuName();
            skuName.setName(item.getInputList().get(i));
            skuNames.add(skuName);
        }

        // This runs on every row bind, so only this row's choice is dropped, as its tags are shown
        // unselected again.
        CTApplication.skuMap.remove(item.getName());
        FlexboxLayoutManager skuLayoutManager = new FlexboxLayoutManager(mContext);
        skuLayoutManager.setFlexDirection(FlexDirection.ROW);
        skuLayoutManager.setFlexWrap(FlexWrap.WRAP);
        skuLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        helper.setText(R.id.title, item.getName());
        RecyclerView skuRecyclerView = helper.getView(R.id.recyclerView);
        SpcAdapter mAdapter = new SpcAdapter(mContext, R.layout.item_specification, skuNames);
        skuRecyclerView.setLayoutManager(skuLayoutManager);
        skuRecyclerView.setHasFixedSize(true);
        skuRecyclerView.setNestedScrollingEnabled(false);
        skuRecyclerView.setAdapter(mAdapter);
        // The handler captures this bind's skuNames, mAdapter and item, so each row updates only
        // its own tags and its own map key.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Other tags are cleared only when the tapped one is not already selected. For
                // example, with S selected among S, M and L, tapping M clears all three and then
                // sets M, while tapping S again changes nothing.
                if (!skuNames.get(position).isSelected()) {
                    for (SkuName name : skuNames) {
                        name.setSelected(false);
                    }
                }
                skuNames.get(position).setSelected(true);
                // Redraws every tag in the row, so both the old and the new selection change
                // appearance.
                mAdapter.notifyDataSetChanged();
                // Keyed by attribute name, so a later pick in the same row overwrites the earlier
                // one.
                CTApplication.skuMap.put(item.getName(), skuNames.get(position).getName());
                onCalculationPriceListener.onCalculation();
            }
        });
    }

    public void setOnCalculationListener(OnCalculationPriceListener onCalculationPriceListener) {
        this.onCalculationPriceListener = onCalculationPriceListener;
    }
}
