/*
 * Shows one product's details in a dialog, lets the user pick SKU attributes and a quantity, and
 * adds the matching SKU to the shopping cart. convertView wires the views and handlers; every
 * quantity or attribute change runs checkPrice, which looks up the chosen SKU and stores its id
 * and price in fields. The add button reads the same application-wide skuMap, and addShoppingCart
 * sends that id and quantity. On success it chains getShoppingCart and then calculationPrice,
 * which refresh the cart totals held in static CTApplication fields and announce them over
 * EventBus.
 */
package com.ct.yogo.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.adapter.ProductCouponAdapter;
import com.ct.yogo.adapter.SkuAdapter;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.CalculationPrice;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.ProductSelected;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.callback.OnCalculationPriceListener;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.LogUtils;
import com.ct.yogo.utils.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class ProductDetailDialogBackup extends BaseNiceDialog {


	private List<ProductBean.SkuAttributeItemListBean> skuAttributeItemListBeans = new ArrayList<>();
	private List<ProductBean.ProductSkuListBean> productSkuListBeans = new ArrayList<>();
	private List<ProductBean.CouponInfoListBean> couponList = new ArrayList<>();
	private TextView name, price, quantity, stock;
	/**
	 * Chosen quantity; the minus handler keeps it at 1 or more, and each attribute change resets
	 * it to 1.
	 */
	private int total = 1;
	private LinearLayout select_num;
	private Button addShoppingCart;
	private Map<String, String> params = new HashMap<>();
	private ProductBean productBeans;
	private ImageView img;
	/**
	 * Used only as a gate: addShoppingCart refuses while it is negative, and onCalculation sets it
	 * to -1 until checkPrice finds a matching SKU.
	 */
	private double selectedPrice;
	/**
	 * Id of the SKU last matched by checkPrice; it goes into the add-to-cart URL.
	 */
	private int productSelectedSkuId;
	private SkuAdapter skuAdapter;
	private RecyclerView couponView, specificationView;
	private ProductCouponAdapter productCouponAdapter;

	/**
	 * Passes the product through the fragment arguments, so onCreate can read it back if the
	 * dialog is recreated.
	 */
	public static ProductDetailDialogBackup newInstance(ProductBean productBean) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("productBean", productBean);
		ProductDetailDialogBackup productDetailDialog = new ProductDetailDialogBackup();
		productDetailDialog.setArguments(bundle);
		return productDetailDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		// Copies the product's attribute, SKU and coupon lists into the fields that the adapters
		// built in convertView display.
		productBeans = (ProductBean) bundle.getSerializable("productBean");
		skuAttributeItemListBeans.addAll(productBeans.getSkuAttributeItemList());
		productSkuListBeans.addAll(productBeans.getProductSkuList());
		couponList.addAll(productBeans.getCouponInfoList());

	}

	@Override
	public int intLayoutId() {
		return R.layout.layout_product_detail;
	}

	@Override
	public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
		img = holder.getView(R.id.img);
		name = holder.getView(R.id.name);
		price = holder.getView(R.id.price);
		quantity = holder.getView(R.id.quantity);
		addShoppingCart = holder.getView(R.id.add_shoopingcart);
		stock = holder.getView(R.id.stock);
		select_num = holder.getView(R.id.select_num);
		couponView = holder.getView(R.id.coupon_view);
		specificationView = holder.getView(R.id.specification_view);

		skuAdapter = new SkuAdapter(getActivity(), R.layout.item_spc, skuAttributeItemListBeans);
		specificationView.setLayoutManager(new LinearLayoutManager(getActivity()));
		specificationView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 3,
				getResources().getColor(R.color.c_gray)));
		specificationView.setHasFixedSize(true);
		specificationView.setNestedScrollingEnabled(false);
		specificationView.setAdapter(skuAdapter);

		Glide.with(getActivity()).load(productBeans.getListUrl()).asBitmap()
				.centerCrop().error(R.drawable.default_img).into(img);
		name.setText(productBeans.getName());
		price.setText(productBeans.getPriceInterval());

		// Logged-out users are sent to login. Otherwise each skuMap entry must have a value; the
		// first empty one shows a toast naming its key and stops the add.
		addShoppingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!CTApplication.getInstance().isLoginState()) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					for (Map.Entry<String, String> entry : CTApplication.skuMap.entrySet()) {
						LogUtils.e("Key = " + ">>>" + entry.getKey() + ">>>" + "Value =>>>" + entry.getValue());
						if (TextUtils.isEmpty(entry.getValue())) {
							ToastUtils.showToast(getActivity(), "请选择" + entry.getKey());
							return;
						}
					}

					addShoppingCart();
				}
			}
		});

		holder.setOnClickListener(R.id.minus, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clamps at 1: with total 1 a tap leaves 1, with total 3 it becomes 2.
				if (1 >= total) {
					total = 1;
					quantity.setText("" + 1);
				} else {
					total--;
					quantity.setText(total + "");

				}
				// Reprices for the new quantity; it does nothing while any attribute is still
				// unselected.
				checkPrice();
			}
		});


		holder.setOnClickListener(R.id.add, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				total++;
				quantity.setText(total + "");

				checkPrice();

			}
		});

		skuAdapter.setOnCalculationListener(new OnCalculationPriceListener() {
			@Override
			public void onCalculation() {
				// An attribute change may pick a different SKU, so quantity returns to 1 and the
				// price gate closes until checkPrice matches a SKU again.
				quantity.setText("" + 1);
				total = 1;
				selectedPrice = -1;
				checkPrice();
			}
		});

		FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
		flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

		productCouponAdapter = new ProductCouponAdapter(getActivity(), R.layout.item_specification, couponList);
		couponView.setLayoutManager(flexboxLayoutManager);
		couponView.setHasFixedSize(true);
		couponView.setNestedScrollingEnabled(false);
		couponView.setAdapter(productCouponAdapter);
	}


	/**
	 * Finds the SKU whose selectors match every chosen attribute, then updates the price, stock
	 * label, button state and productSelectedSkuId. If none matches, it shows the out-of-stock
	 * state and disables the button.
	 */
	private void checkPrice() {

		// Until every attribute has a value, the display and fields keep their last state.
		for (Map.Entry<String, String> entry : CTApplication.skuMap.entrySet()) {
			if (TextUtils.isEmpty(entry.getValue()))
				return;
		}


		List<ProductBean.ProductSkuListBean.SkuSelectorListBean> skuSelectedList = new ArrayList<>();


		// Turns the skuMap pairs into selector beans so they can be compared with each SKU's
		// selector list.
		for (Map.Entry<String, String> entry : CTApplication.skuMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			ProductBean.ProductSkuListBean.SkuSelectorListBean skuSelectorListBean = new ProductBean.ProductSkuListBean.SkuSelectorListBean();
			skuSelectorListBean.setKey(key);
			skuSelectorListBean.setValue(value);
			skuSelectedList.add(skuSelectorListBean);
		}


		for (int i = 0; i < productSkuListBeans.size(); i++) {
			// number of selected attributes matched by this sku
			int matchCount = 0;
			for (int k = 0; k < productSkuListBeans.get(i).getSkuSelectorList().size(); k++) {
				String key = productSkuListBeans.get(i).getSkuSelectorList().get(k).getKey();
				String value = productSkuListBeans.get(i).getSkuSelectorList().get(k).getValue();

				// Each selector of the SKU is counted once for every chosen pair with the same key
				// and value.
				for (int m = 0; m < skuSelectedList.size(); m++) {
					String thisKey = skuSelectedList.get(m).getKey();
					String thisValue = skuSelectedList.get(m).getValue();

					if (key.equals(thisKey) && value.equals(thisValue)) {
						matchCount++;
					}
				}

				// Checked after each selector, so a SKU matches as soon as its count reaches the
				// number of chosen pairs. For example, with two chosen pairs, a SKU whose first
				// two selectors both match is taken before its remaining selectors are looked at.
				// With an empty skuMap, 0 equals 0 on the first selector of the first SKU that has
				// any.
				if (matchCount == skuSelectedList.size()) {
					price.setText("" + productSkuListBeans.get(i).getSalePrice());
					if (total > 0) {
						// For example, a sale price of 12.5 with total 3 gives 37.5.
						selectedPrice = productSkuListBeans.get(i).getSalePrice() * total;
					} else {
						selectedPrice = productSkuListBeans.get(i).getSalePrice();
					}

					int stockCount = productSkuListBeans.get(i).getStock();
					// Stock above zero enables the button; zero or less greys it out and disables
					// it, although the SKU id is still recorded.
					if (stockCount > 0) {
						stock.setVisibility(View.VISIBLE);
						stock.setText("库存:" + stockCount);
						stock.setTextColor(getResources().getColor(R.color.c_text));
						addShoppingCart.setBackground(getResources().getDrawable(R.drawable.btn_bg2));
						addShoppingCart.setEnabled(true);

					} else {
						stock.setVisibility(View.VISIBLE);
						stock.setText("暂无库存");
						stock.setTextColor(getResources().getColor(R.color.c_red));
						addShoppingCart.setBackground(getResources().getDrawable(R.drawable.bg_gary_14));
						addShoppingCart.setEnabled(false);
					}
					productSelectedSkuId = productSkuListBeans.get(i).getId();
					// The first matching SKU wins; later SKUs are not examined.
					return;
				}
			}
		}

		// Reached only when no SKU matched the full selection.
		price.setText("暂无库存");
		stock.setVisibility(View.INVISIBLE);
		addShoppingCart.setBackground(getResources().getDrawable(R.drawable.bg_gary_14));
		addShoppingCart.setEnabled(false);
	}

	private void addShoppingCart() {

		// Negative means no SKU matched since the last attribute change.
		if (selectedPrice < 0) {
			ToastUtils.showToast(getActivity(), "暂无库存");
			return;
		}
		LoadingDialog.createLoadingDialog(getFragmentManager(), "正在提交,请稍候");

		// The query goes in the URL, so the shared params map is cleared and sent empty.
		params.clear();
		OkHttpUtils
				.get()
				.params(params)
				.addHeader("memberId", UserInfo.getInstance().getMember().getId())
				.addHeader("token", UserInfo.getInstance().getToken())
				.url(HttpUtils.ADD_CART + "productSkuId=" + productSelectedSkuId + "&count=" + total + "&purchaseWay=" + "NORMAL").build()
				.execute(new ResponseCallback<ResultObjectData<AddCartBean>>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						e.printStackTrace();
						LoadingDialog.cancelDialog();
					}

					@Override
					public void onResponse(ResultObjectData<AddCartBean> response, int id) {
						LoadingDialog.cancelDialog();
						if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
							ToastUtils.showToast(getActivity(), "已加入购物车!");
							// The cart refresh is started before dismiss, and its callbacks update
							// only static CTApplication state.
							getShoppingCart();
							dismiss();
						} else {
							ToastUtils.showToast(getActivity(), response.getMessage());
						}
					}
				});
	}

	/**
	 * Reloads the cart. An empty cart zeroes the static count and prices. A non-empty cart
	 * replaces the static list and asks the server for the totals.
	 */
	private void getShoppingCart() {
		if (!CTApplication.getInstance().isLoginState())
			return;

		OkHttpUtils
				.get()
				.addHeader("memberId", UserInfo.getInstance().getMember().getId())
				.addHeader("token", UserInfo.getInstance().getToken())
				.url(HttpUtils.GET_CART).build()
				.execute(new ResponseCallback<ResultListData<AddCartBean>>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						e.printStackTrace();
					}

					@Override
					public void onResponse(ResultListData<AddCartBean> response, int id) {
						if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
							CTApplication.shoopingCartCount = response.getData().size();
							if (CTApplication.shoopingCartCount > 0) {
								CTApplication.shoopingCartList.clear();
								CTApplication.shoopingCartList.addAll(response.getData());
								calculationPrice(response.getData());
							} else {
								CTApplication.shoopingCartCount = 0;
								CTApplication.shoopingCartPrice = 0.00;
								CTApplication.shoopingCartDiscountPrice = 0.00;
							}
						}
					}
				});
	}

	/**
	 * Sends each cart line's id, count, purchase way and SKU id as JSON. On success it stores the
	 * paid and discount prices and posts two EventBus messages so listeners refresh; on a failure
	 * status it zeroes both prices.
	 */
	private void calculationPrice(List<AddCartBean> addCartBeans) {
		ProductSelected productSelected = new ProductSelected();
		List<ProductSelected.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
		for (AddCartBean addCartBean : addCartBeans) {
			ProductSelected.ShoppingCartsBean shoppingCartsBean = new ProductSelected.ShoppingCartsBean();
			shoppingCartsBean.setCount(addCartBean.getCount());
			shoppingCartsBean.setId(addCartBean.getId());
			shoppingCartsBean.setPurchaseWay(addCartBean.getPurchaseWay());
			shoppingCartsBean.setProductSkuId(addCartBean.getProductSku().getId());
			shoppingCartsBeans.add(shoppingCartsBean);
		}
		productSelected.setShoppingCarts(shoppingCartsBeans);
		OkHttpUtils
				.postString()
				.url(HttpUtils.CALCULATE_DISCOUNT)
				.addHeader("memberId", UserInfo.getInstance().getMember().getId())
				.addHeader("token", UserInfo.getInstance().getToken())
				.content(new Gson().toJson(productSelected))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.execute(new ResponseCallback<ResultObjectData<CalculationPrice>>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						e.printStackTrace();
					}

					@Override
					public void onResponse(ResultObjectData<CalculationPrice> response, int id) {
						if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
							CTApplication.shoopingCartPrice = response.getData().getPaidPrice();
							CTApplication.shoopingCartDiscountPrice = response.getData().getDiscountPrice();
							EventBus.getDefault().post(new MessageEvent("update_shoopingcart"));
							EventBus.getDefault().post(new MessageEvent("ref_shoopingcart"));

						} else {
							CTApplication.shoopingCartPrice = 0.00;
							CTApplication.shoopingCartDiscountPrice = 0.00;
						}
					}
				});

	}


}
