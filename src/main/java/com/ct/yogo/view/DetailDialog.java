/*
 * Shows a product's extra facts (shelf life, total sales, weight, production date and remark) from
 * a ProductBean passed in the arguments. The cancel button closes it.
 */
package com.ct.yogo.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

public class DetailDialog extends BaseNiceDialog {
    private ProductBean productBeans;
    private Context mContext;

    public static DetailDialog newInstance(ProductBean productBeans) {
        Bundle bundle = new Bundle();
        // putSerializable requires ProductBean to be Serializable.
        bundle.putSerializable("productBean", productBeans);
        DetailDialog dialog = new DetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // convertView reads productBeans without a null check, so the arguments must carry the
        // bean.
        if (bundle == null) {
            return;
        }
        productBeans= (ProductBean) bundle.getSerializable("productBean");
    }


    @Override
    public int intLayoutId() {
        return R.layout.layout_detail;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        holder.setText(R.id.shelf_life,productBeans.getShelfLife());
        // Total sales is a number, so it is turned into text by appending an empty string.
        holder.setText(R.id.sales_volume,productBeans.getTotalSales()+"");
        holder.setText(R.id.product_quality,productBeans.getWeight());
        holder.setText(R.id.create_time,productBeans.getProducedDate());
        holder.setText(R.id.other,productBeans.getRemark());
        holder.setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
