/*
 * Shows a product fetched by id in a dialog, lets the user pick one value for each SKU attribute
 * and a quantity, and adds the matching SKU to the shopping cart. The detail response fills the
 * lists behind the attribute and coupon adapters. checkPrice then compares the chosen attribute
 * pairs in CTApplication.skuMap with each SKU's selector pairs to find the price, stock and SKU
 * id. A successful add-to-cart request reloads the cart and asks the server for the discounted
 * total. Both results are stored in static CTApplication fields and announced over EventBus.
 */
package com.ct.yogo.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Title: 商品详情
 */

public class ProductDetailDialog extends BaseNiceDialog {
    private ImageView img;
    private TextView name;
    private TextView price;
    private LinearLayout select_num;
    private RecyclerView couponView;
    private TextView quantity;
    private Button addShoppingCart;
    private TextView stock;
    private RecyclerView specificationView;
    /**
     * Full detail response. It is kept after loading, but only the lists copied out of it are read
     * later.
     */
    private ProductBean productBeans;
    private int productId;
    /**
     * The three lists are handed to their adapters by reference and refilled in place when the
     * detail response arrives, so the adapters and checkPrice always see the same data.
     */
    private List<ProductBean.SkuAttributeItemListBean> skuAttributeItemListBeans = new ArrayList<>();
    private List<ProductBean.ProductSkuListBean> productSkuListBeans = new ArrayList<>();
    private SkuAdapter skuAdapter;
    private ProductCouponAdapter productCouponAdapter;
    private List<ProductBean.CouponInfoListBean> couponList = new ArrayList<>();
    /**
     * Quantity to buy; the minus button keeps it at 1 or more, and it is reset to 1 whenever the
     * attribute selection changes.
     */
    private int total = 1;//购买数量
    /**
     * Sale price times quantity for the matched SKU. It is set to -1 when the selection changes
     * and stays -1 until checkPrice finds a match; addShoppingCart refuses to send while it is
     * negative.
     */
    private double selectedPrice;//选定商品价格
    /**
     * Id of the SKU last matched by checkPrice; it is sent as productSkuId in the add-to-cart
     * request.
     */
    private int productSelectedSkuId;//选中商品的id
    /**
     * Reused query-parameter map, cleared before each add-to-cart request.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Stores the id under "productId" in the fragment arguments, where onCreate reads it back.
     */
    public static ProductDetailDialog newInstance(int productId) {
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        ProductDetailDialog dialog = new ProductDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments nothing is loaded and productId stays 0.
        if (arguments == null) {
            return;
        }
        productId = arguments.getInt("productId");
        // The detail request is posted to run 100 ms later instead of inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProductDetail();
            }
        }, 100);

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
        select_num = holder.getView(R.id.select_num);
        couponView = holder.getView(R.id.coupon_view);
        quantity = holder.getView(R.id.quantity);
        addShoppingCart = holder.getView(R.id.add_shoopingcart);
        stock = holder.getView(R.id.stock);
        specificationView = holder.getView(R.id.specification_view);

        // The attribute adapter reports each selection change through the listener set below; the
        // other handlers read the chosen values from CTApplication.skuMap.
        skuAdapter = new SkuAdapter(getActivity(), R.layout.item_spc, skuAttributeItemListBeans);
        specificationView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attribute rows are stacked vertically with a 3-pixel gray divider between them.
        specificationView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                3, getResources().getColor(R.color.c_gray)));
        specificationView.setHasFixedSize(true);
        specificationView.setNestedScrollingEnabled(false);
        specificationView.setAdapter(skuAdapter);

        // The order of checks is login first, then that every attribute has a value; only then is
        // the request sent.
        addShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CTApplication.getInstance().isLoginState()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Any attribute with an empty value stops the add and names that attribute in a
                // toast, for example "请选择" followed by the attribute name.
                for (Map.Entry<String, String> entry : CTApplication.skuMap.entrySet()) {
                    LogUtils.e("Key = >>>" + entry.getKey() + ">>>Value =>>>" + entry.getValue());
                    if (TextUtils.isEmpty(entry.getValue())) {
                        ToastUtils.showToast(getActivity(), "请选择" + entry.getKey());
                        return;
                    }
                }
                addShoppingCart();
            }
        });


        holder.setOnClickListener(R.id.minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1: pressing minus at 1 just rewrites "1".
                if (total <= 1) {
                    total = 1;
                    quantity.setText("1");
                } else {
                    total--;
                    quantity.setText(String.valueOf(total));
                }
                checkPrice();
            }
        });

        holder.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler places no upper limit on the quantity; stock only affects the
                // button state inside checkPrice.
                total++;
                quantity.setText(String.valueOf(total));
                checkPrice();
            }
        });

        // A changed attribute selection resets the quantity to 1 and marks the price unknown (-1)
        // before recalculating. If the new selection is incomplete or matches no SKU, adding stays
        // blocked.
        skuAdapter.setOnCalculationListener(new OnCalculationPriceListener() {
            @Override
            public void onCalculation() {
                quantity.setText("1");
                total = 1;
                selectedPrice = -1;
                checkPrice();
            }
        });


        // Coupons are laid out in rows that wrap and are aligned to the start.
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
     * Loads the product by appending productId to GOODS_DETAIL and shows a loading dialog until
     * the response or error arrives.
     */
    private void getProductDetail() {
        LoadingDialog.createLoadingDialog(getFragmentManager(), "正在获取数据");
        OkHttpUtils.get().url(HttpUtils.GOODS_DETAIL + productId).build().execute(
                new ResponseCallback<ResultObjectData<ProductBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // A network error closes the whole dialog, not just the loading indicator.
                        dismiss();
                        LoadingDialog.cancelDialog();
                        ToastUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<ProductBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        // The response can arrive after the dialog is gone; returning here avoids
                        // touching views and resources of a detached fragment.
                        if (!isAdded()) {//对话框已关闭
                            return;
                        }
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            skuAttributeItemListBeans.clear();
                            productBeans = response.getData();
                            skuAttributeItemListBeans.addAll(productBeans.getSkuAttributeItemList());


                            Glide.with(getActivity()).load(productBeans.getListUrl())
                                    .asBitmap().centerCrop().error(R.drawable.default_img).into(img);

                            name.setText(productBeans.getName());
                            // Until a full SKU is matched, the price line shows the product's
                            // price interval string.
                            price.setText(productBeans.getPriceInterval());

                            // The attribute list is cleared and refilled before setNewData, so
                            // repeated loads do not duplicate rows.
                            skuAdapter.setNewData(skuAttributeItemListBeans);

                            productSkuListBeans.clear();
                            productSkuListBeans.addAll(productBeans.getProductSkuList());

                            couponList.clear();
                            couponList.addAll(productBeans.getCouponInfoList());
                            productCouponAdapter.setNewData(couponList);
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                            // A non-success status shows the server message and closes the dialog.
                            dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Finds the SKU whose selector pairs equal the chosen attributes. It then shows that SKU's
     * price and stock, enables or disables the add button, and records its id and total price.
     */
    private void checkPrice() {

        // Returns without changing anything while any attribute is still unselected, so partial
        // choices leave the previous display.
        for (Map.Entry<String, String> entry : CTApplication.skuMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                return;
            }
        }
        // Turns each skuMap entry into a key/value pair, so the chosen pairs can be compared with
        // each SKU's selectors.
        List<ProductBean.ProductSkuListBean.SkuSelectorListBean> selectorListBeans = new ArrayList<>();
        for (Map.Entry<String, String> entry : CTApplication.skuMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            ProductBean.ProductSkuListBean.SkuSelectorListBean skuSelectorListBean = new ProductBean.ProductSkuListBean.SkuSelectorListBean();
            skuSelectorListBean.setKey(key);
            skuSelectorListBean.setValue(value);
            selectorListBeans.add(skuSelectorListBean);
        }

        // For each SKU, each of its selector pairs is compared with every chosen pair, and count
        // adds one per equal key and value. Example: chosen {颜色=红, 尺寸=M} and a SKU with selectors
        // [颜色=红, 尺寸=M] give count 1 after the first selector and 2 after the second, which equals
        // the number of chosen pairs.
        int count = 0;
        for (int i = 0; i < productSkuListBeans.size(); i++) {
            // matches are counted per SKU
            count = 0;
            for (int j = 0; j < productSkuListBeans.get(i).getSkuSelectorList().size(); j++) {
                String key = productSkuListBeans.get(i).getSkuSelectorList().get(j).getKey();
                String value = productSkuListBeans.get(i).getSkuSelectorList().get(j).getValue();
                for (int k = 0; k < selectorListBeans.size(); k++) {
                    String k_key = selectorListBeans.get(k).getKey();
                    String k_value = selectorListBeans.get(k).getValue();
                    if (key.equals(k_key) && value.equals(k_value)) {
                        count++;

                    }
                }

                // The test runs after each selector of the SKU, so the first SKU to reach the
                // chosen-pair count wins and the method returns.
                if (count == selectorListBeans.size()) {


                    price.setText("" + productSkuListBeans.get(i).getSalePrice());
                    // total is at least 1 under the button handlers, so the price is normally
                    // multiplied: sale price 12.5 with total 3 gives 37.5.
                    if (total > 0) {
                        selectedPrice = productSkuListBeans.get(i).getSalePrice() * total;
                    } else {
                        selectedPrice = productSkuListBeans.get(i).getSalePrice();
                    }


                    // Stock above zero enables the add button with its normal background; zero or
                    // less disables it and shows the stock line in red.
                    if (productSkuListBeans.get(i).getStock() > 0) {
                        stock.setText("库存:" + productSkuListBeans.get(i).getStock());
                        stock.setTextColor(getResources().getColor(R.color.c_text));
                        addShoppingCart.setBackground(getResources().getDrawable(R.drawable.btn_bg2));
                        addShoppingCart.setEnabled(true);
                    } else {
                        stock.setText("暂无库存");
                        stock.setTextColor(getResources().getColor(R.color.c_red));
                        addShoppingCart.setBackground(getResources().getDrawable(R.drawable.bg_gary_14));
                        addShoppingCart.setEnabled(false);
                    }

                    productSelectedSkuId = productSkuListBeans.get(i).getId();
                    return;
                }

            }
        }
        // No SKU matched the full selection, so the price line shows "暂无库存" and adding is
        // disabled.
        price.setText("暂无库存");


        addShoppingCart.setBackground(getResources().getDrawable(R.drawable.bg_gary_14));
        addShoppingCart.setEnabled(false);
    }


    private void addShoppingCart() {
        // A negative value means no SKU matched since the last selection change.
        if (selectedPrice < 0) {
            ToastUtils.showToast(getActivity(), "暂无库存");
            return;
        }

        LoadingDialog.createLoadingDialog(getFragmentManager(), "正在提交,请稍候");
        params.clear();
        // The query string is appended directly to ADD_CART. For SKU 57 and quantity 3 it ends in
        // productSkuId=57&count=3&purchaseWay=NORMAL. Member id and token travel as headers.
        OkHttpUtils.get().params(params)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ADD_CART +
                        "productSkuId=" + productSelectedSkuId +
                        "&count=" + total +
                        "&purchaseWay=" + "NORMAL")
                .build()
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
                            // After a successful add, the cart is reloaded so the shared cart
                            // count and totals reflect the new item, and then the dialog closes.
                            getShoppingCart();
                            dismiss();
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                    }
                });
    }


    /**
     * Reloads the whole cart for a logged-in user. It stores the item count and list in
     * CTApplication, then either recalculates the totals or zeroes them when the cart is empty.
     */
    private void getShoppingCart() {
        if (!CTApplication.getInstance().isLoginState()) {
            return;
        }

        OkHttpUtils.get()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.GET_CART)
                .build()
                .execute(new ResponseCallback<ResultListData<AddCartBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultListData<AddCartBean> response, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // The count is the number of cart entries returned, not the sum of
                            // their quantities.
                            CTApplication.shoopingCartCount = response.getData().size();
                            if (CTApplication.shoopingCartCount > 0) {
                                CTApplication.shoopingCartList.clear();
                                CTApplication.shoopingCartList.addAll(response.getData());
                                calculationPrice(response.getData());
                            } else {
                                CTApplication.shoopingCartCount = 0;
                                CTApplication.shoopingCartPrice = 0;
                                CTApplication.shoopingCartDiscountPrice = 0;
                            }

                        }
                    }
                });
    }

    /**
     * Sends every cart entry as id, SKU id, count and purchase way, JSON-encoded with Gson, to
     * CALCULATE_DISCOUNT. It stores the returned paid and discount prices.
     */
    private void calculationPrice(List<AddCartBean> cartBeans) {
        ProductSelected productSelecteds = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> cartsBeans = new ArrayList<>();
        for (AddCartBean cartBean : cartBeans) {
            ProductSelected.ShoppingCartsBean shoppingCartsBean = new ProductSelected.ShoppingCartsBean();
            shoppingCartsBean.setCount(cartBean.getCount());
            shoppingCartsBean.setId(cartBean.getId());
            shoppingCartsBean.setPurchaseWay(cartBean.getPurchaseWay());
            shoppingCartsBean.setProductSkuId(cartBean.getProductSku().getId());

            cartsBeans.add(shoppingCartsBean);
        }

        productSelecteds.setShoppingCarts(cartsBeans);

        OkHttpUtils.postString().url(HttpUtils.CALCULATE_DISCOUNT)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(productSelecteds))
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
                            // Both events are posted only after the new prices are stored, so
                            // listeners read updated values.
                            EventBus.getDefault().post(new MessageEvent("update_shoopingcart"));
                            EventBus.getDefault().post(new MessageEvent("ref_shoopingcart"));

                        } else {
                            // A failed calculation zeroes the stored prices and posts no events.
                            CTApplication.shoopingCartPrice = 0;
                            CTApplication.shoopingCartDiscountPrice = 0;
                        }
                    }
                });
    }

}
