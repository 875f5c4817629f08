/*
 * Dialog that shares a product passed in through its arguments. WeChat moments, WeChat friend and
 * QQ share the app download URL titled with the product's name, subtitle and list image; the link
 * option copies that URL to the clipboard and closes the dialog.
 */
package com.ct.yogo.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.utils.QQShareAndLoginUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.utils.WxShareAndLoginUtils;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

public class ShareDialog extends BaseNiceDialog {

	private Context mContext;
	private ProductBean productBeans;

	/**
	 * Stores the product in the arguments so onCreate can restore it after recreation.
	 */
	public static ShareDialog newInstance(ProductBean productBean) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("productBean", productBean);
		ShareDialog shareDialog = new ShareDialog();
		shareDialog.setArguments(bundle);
		return shareDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments productBeans stays null, and the share handlers read it when tapped.
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		productBeans = (ProductBean) bundle.getSerializable("productBean");

	}

	@Override
	public int intLayoutId() {
		return R.layout.layout_share;
	}

	@Override
	public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

		// Both WeChat handlers differ only in the target constant passed to WxUrlShare.
		holder.setOnClickListener(R.id.wx_share_zone, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				WxShareAndLoginUtils.WxUrlShare(getActivity(), CTApplication.app_DOWNLOAD_URL,
						productBeans.getName(), productBeans.getSubtitle(), productBeans.getListUrl(), WxShareAndLoginUtils.WECHAT_MOMENT);

			}
		});
		holder.setOnClickListener(R.id.wx_share_friend, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				WxShareAndLoginUtils.WxUrlShare(getActivity(), CTApplication.app_DOWNLOAD_URL,
						productBeans.getName(), productBeans.getSubtitle(), productBeans.getListUrl(), WxShareAndLoginUtils.WECHAT_FRIEND);

			}
		});

		holder.setOnClickListener(R.id.qq_share, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				QQShareAndLoginUtils.qqShareFriends(getActivity(), productBeans.getName(),
						productBeans.getSubtitle(), CTApplication.app_DOWNLOAD_URL, productBeans.getListUrl());

			}
		});


		holder.setOnClickListener(R.id.link_share, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Only the download URL is copied, not the product details.
				ToolsUtils.copy(CTApplication.app_DOWNLOAD_URL, getActivity());
				ToastUtils.showToast(getActivity(), "已复制到粘贴板");
				dismiss();

			}
		});

		holder.setOnClickListener(R.id.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});


	}


}
