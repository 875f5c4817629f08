/*
 * Shows the logged-in member's shopping cart in a dialog and lets the user change quantities,
 * delete lines, clear the cart, open a product's detail dialog, or go to order settlement.
 * onCreate registers with EventBus and schedules the first load, and convertView binds the views
 * and wires every listener. getShoppingCart refills the shared carts list and then calls
 * calculationPrice, which asks the server for paid and discount totals, updates the price and
 * checkout views, copies the results into CTApplication's static cart fields and posts
 * "update_shoopingcart". updateShoppingCart sends a change and, only after the server accepts it,
 * applies the same change to carts and recalculates.
 */
package com.ct.yogo.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.adapter.ShoopingCartAdapter;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.CalculationPrice;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.ProductSelected;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoopingcartDialog extends BaseNiceDialog {

    private ShoopingCartAdapter mAdapter;
    private RecyclerView recyview;
    /**
     * Cart lines shown by the list and passed to the adapter; they are updated in place
     * (clear/addAll/remove/setCount) and then the adapter is notified, and the same list is sent
     * to checkout.
     */
    private List<AddCartBean> carts = new ArrayList<>();

    TextView deliveryContent;             // 配送说明
    LinearLayout layoutDelivery1;       // 配送说明布局1
    LinearLayout layoutDelivery2;       // 配送说明布局2
    TextView currentPrice;                // 当前价
    TextView originalPrice;               // 原价
    TextView deliveryMoney;               // 配送费说明
    LinearLayout layoutPay;             // 去结算布局
    TextView lackDeliveryMoney;           // 起送差额提示
    FrameLayout shoopingCart;               // 购物车

    /**
     * Stores the product list under "productBean"; onCreate only checks that arguments exist, so
     * an instance created without this factory never registers for events or loads the cart. The
     * cast throws ClassCastException if the list's runtime type is not Serializable.
     */
    public static ShoopingcartDialog newInstance(List<ProductBean> productBeans) {
        Bundle args = new Bundle();
        args.putSerializable("productBean",(Serializable) productBeans);
        ShoopingcartDialog fragment = new ShoopingcartDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.layout_shoopingcart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null){
            return;
        }

        // Needed for onMessageEvent to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The load runs 100 ms later on a main-thread Handler, so its callbacks reach mAdapter and
        // the price views only after creation has moved on instead of during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getShoppingCart();
            }
        },100);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because the reload touches views; only "ref_shoopingcart" triggers a
     * reload, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        switch (event.data){
            case "ref_shoopingcart":
                //刷新购物车
                getShoppingCart();
                break;
        }
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        recyview = holder.getView(R.id.recyview);

        // 配送说明
        deliveryContent = holder.getView(R.id.delivery_content);
        layoutDelivery1 = holder.getView(R.id.layout_delivery_1);
        currentPrice = holder.getView(R.id.current_price);
        originalPrice = holder.getView(R.id.original_price);
        layoutDelivery2 = holder.getView(R.id.layout_delivery_2);
        deliveryMoney = holder.getView(R.id.delivery_money);
        // The fee line is shown only for a positive fee, e.g. 5 gives "另需配送费5元"; zero or less
        // hides it.
        if (0 < CTApplication.delivery_SHIPPING_FEE){
            deliveryMoney.setVisibility(View.VISIBLE);
            deliveryMoney.setText("另需配送费" + CTApplication.delivery_SHIPPING_FEE + "元");
        }else {
            deliveryMoney.setVisibility(View.GONE);
        }
        layoutPay = holder.getView(R.id.layout_pay);
        lackDeliveryMoney = holder.getView(R.id.lack_delivery_money);

        // 购物车
        shoopingCart = holder.getView(R.id.shoopingcart);

        // setFlags replaces the paint's existing flags with exactly strike-through plus
        // anti-aliasing, so the original price appears crossed out.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Clear-all builds one entry with count 0 for every cart line at click time, before asking
        // for confirmation; purchaseWay is not set on these entries.
        layoutDelivery1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProductSelected updateCart = new ProductSelected();
                List<ProductSelected.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
                for (AddCartBean cartBean : carts) {
                    ProductSelected.ShoppingCartsBean cartsBean = new ProductSelected.ShoppingCartsBean();
                    cartsBean.setCount(0);
                    cartsBean.setId(cartBean.getId());
                    cartsBean.setProductSkuId(cartBean.getProductSku().getId());
                    shoppingCartsBeans.add(cartsBean);
                }
                updateCart.setShoppingCarts(shoppingCartsBeans);

                NiceDialog.init()
                        .setLayoutId(R.layout.layout_dialog_del)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                                TextView cancel = holder.getConvertView().findViewById(R.id.cancel);
                                TextView sureBtn = holder.getConvertView().findViewById(R.id.sure);
                                TextView contentText = holder.getConvertView().findViewById(R.id.content);
                                contentText.setText("确定要清空购物车吗？");

                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                sureBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Type -1 selects the clear branch in updateShoppingCart,
                                        // which never reads position, so -1 is passed there.
                                        updateShoppingCart(updateCart, -1, -1);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .show(getFragmentManager()).setOutCancel(true);
            }
        });

        // Empty-state view the adapter shows when carts has no lines; tapping it retries the load.
        View notDada = getLayoutInflater().inflate(R.layout.layout_empty, null);
        notDada.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView emptyImg = notDada.findViewById(R.id.empty_img);
        TextView emptyContent = notDada.findViewById(R.id.empty_content);
        emptyImg.setBackground(getResources().getDrawable(R.drawable.shopping_cart));
        emptyContent.setText("暂无购物车数据,点击刷新");

        notDada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getShoppingCart();
            }
        });

        recyview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyview.setHasFixedSize(true);
        mAdapter = new ShoopingCartAdapter(getActivity(), R.layout.item_cart, carts, 1);
        recyview.setAdapter(mAdapter);
        mAdapter.setEmptyView(notDada);
        // Dispatches clicks on child views of a cart row; position indexes carts, which backs the
        // adapter.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // Fresh request objects per click; the delete case captures them and fills them
                // only when the user confirms.
                final ProductSelected updateCart = new ProductSelected();
                final List<ProductSelected.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
                final ProductSelected.ShoppingCartsBean cartsBean = new ProductSelected.ShoppingCartsBean();
                switch (view.getId()) {
                    case R.id.minus:
                        // Only "NORMAL" lines can change quantity or open details; any other
                        // purchase way returns here with no request.
                        if (!carts.get(position).getPurchaseWay().equals("NORMAL"))return;
                        // Counts below 2 are ignored, so minus never takes a line to zero: count 1
                        // does nothing, count 3 sends 2 with type 2.
                        if (2 > carts.get(position).getCount()) {
                            return;
                        }
                        // The request carries the new absolute count, not a delta; the local count
                        // changes only after the server reports success.
                        cartsBean.setCount(carts.get(position).getCount() - 1);
                        cartsBean.setId(carts.get(position).getId());
                        cartsBean.setPurchaseWay(carts.get(position).getPurchaseWay());
                        cartsBean.setProductSkuId(carts.get(position).getProductSku().getId());
                        shoppingCartsBeans.add(cartsBean);
                        updateCart.setShoppingCarts(shoppingCartsBeans);
                        // Type 2 is not -1, 0 or 1, so updateShoppingCart takes its decrement
                        // branch.
                        updateShoppingCart(updateCart, position, 2);
                        break;
                    case R.id.add:
                        if (!carts.get(position).getPurchaseWay().equals("NORMAL"))return;
                        cartsBean.setPurchaseWay(carts.get(position).getPurchaseWay());
                        // Example: count 4 sends 5 with type 1, and the local count becomes 5 only
                        // after a successful response.
                        cartsBean.setCount(carts.get(position).getCount() + 1);
                        cartsBean.setId(carts.get(position).getId());
                        cartsBean.setProductSkuId(carts.get(position).getProductSku().getId());
                        shoppingCartsBeans.add(cartsBean);
                        updateCart.setShoppingCarts(shoppingCartsBeans);
                        updateShoppingCart(updateCart, position, 1);
                        break;
                    // Delete needs confirmation and has no purchase-way check, so a line of any
                    // purchase way can be removed.
                    case R.id.btnDelete:
                        NiceDialog.init()
                                .setLayoutId(R.layout.layout_dialog_del)
                                .setConvertListener(new ViewConvertListener() {
                                    @Override
                                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                                        TextView cancel = holder.getConvertView().findViewById(R.id.cancel);
                                        TextView sureBtn = holder.getConvertView().findViewById(R.id.sure);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                        sureBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();

                                                // Count 0 asks the server to remove this line; type
                                                // 0 removes it from carts by the position captured
                                                // at click time.
                                                cartsBean.setCount(0);
                                                cartsBean.setId(carts.get(position).getId());
                                                cartsBean.setProductSkuId(carts.get(position).getProductSku().getId());
                                                shoppingCartsBeans.add(cartsBean);
                                                updateCart.setShoppingCarts(shoppingCartsBeans);
                                                updateShoppingCart(updateCart, position, 0);
                                            }
                                        });
                                    }
                                })
                                .show(getFragmentManager()).setOutCancel(true);
                        break;
                    // Tapping a NORMAL row opens the product's detail dialog centred on screen,
                    // keyed by the line's product id.
                    case R.id.root_layout:
                        if (!carts.get(position).getPurchaseWay().equals("NORMAL"))return;
                        CommodityDialog.newInstance(carts.get(position).getProduct().getId())
                                .setGravity(Gravity.CENTER)
                                .show(getFragmentManager());
                        break;
                }
            }
        });

        recyview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift, closes any swipe menu held in SwipeMenuLayout's static cache;
                // returning false lets the RecyclerView still handle scrolling and clicks.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout view = SwipeMenuLayout.getViewCache();
                    if (null != view)
                        view.smoothClose();
                }
                return false;
            }
        });

        //去结算
        layoutPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderSettlementActivity.class);
                // Passes the whole cart list as a Serializable extra; carts is an ArrayList, so
                // the cast holds, and the dialog closes after launching settlement.
                intent.putExtra("order_cart", (Serializable) carts);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * 购物车列表
     */
    private void getShoppingCart() {

        // With no login no request is made, so the list keeps its current contents and the empty
        // view shows at first.
        if (!CTApplication.getInstance().isLoginState()) {
            return;
        }

        // Member id and token go as headers; getMember() is only called after the login check
        // above.
        OkHttpUtils
                .get()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.GET_CART)
                .build()
                .execute(new ResponseCallback<ResultListData<AddCartBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Load errors are only logged; carts and the price views keep their
                        // previous values.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultListData<AddCartBean> response, int id) {
                        // On success the contents are replaced in place and prices recalculated;
                        // any other status shows the server message and closes the dialog.
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            carts.clear();
                            carts.addAll(response.getData());
                            mAdapter.setNewData(carts);
                            calculationPrice();
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                            dismiss();
                        }
                    }
                });
    }

    /**
     * 计算购物车费用
     */
    private void calculationPrice() {
        // Rebuilds the request from every line with its current count; it runs after each
        // successful load and each successful update.
        ProductSelected selected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
        for (AddCartBean cartBean : carts) {
            ProductSelected.ShoppingCartsBean cartsBean = new ProductSelected.ShoppingCartsBean();
            cartsBean.setCount(cartBean.getCount());
            cartsBean.setId(cartBean.getId());
            cartsBean.setPurchaseWay(cartBean.getPurchaseWay());
            cartsBean.setProductSkuId(cartBean.getProductSku().getId());
            shoppingCartsBeans.add(cartsBean);
        }
        selected.setShoppingCarts(shoppingCartsBeans);

        OkHttpUtils
                .postString()
                .url(HttpUtils.CALCULATE_DISCOUNT)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(selected))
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
                            // The current price is the paid price and the original is paid plus
                            // discount, e.g. paid 18.5 and discount 3 show 18.5 and 21.5 after
                            // formatMoney.
                            currentPrice.setText("¥" + ToolsUtils.formatMoney(response.getData().getPaidPrice()));
                            originalPrice.setText("¥" + ToolsUtils.formatMoney((response.getData().getPaidPrice() + response.getData().getDiscountPrice())));
                            // Copies the cart into the app-wide cache: shoopingCartCount is the
                            // number of lines, not the sum of quantities; the event then lets
                            // other subscribers refresh from these fields.
                            CTApplication.shoopingCartList.clear();
                            CTApplication.shoopingCartList.addAll(carts);
                            CTApplication.shoopingCartCount = carts.size();
                            CTApplication.shoopingCartPrice = response.getData().getPaidPrice();
                            CTApplication.shoopingCartDiscountPrice = response.getData().getDiscountPrice();
                            EventBus.getDefault().post(new MessageEvent("update_shoopingcart"));
                            // Paid equals paid plus discount only when the discount is 0, and then
                            // the crossed-out original price is hidden.
                            if (CTApplication.shoopingCartPrice == (CTApplication.shoopingCartPrice + CTApplication.shoopingCartDiscountPrice)) {
                                originalPrice.setVisibility(View.GONE);
                            } else {
                                originalPrice.setVisibility(View.VISIBLE);
                            }
                            // 未达起送价时隐藏结算，显示差额
                            if (CTApplication.shoopingCartPrice < CTApplication.delivery_START_PRICE) {
                                layoutPay.setVisibility(View.GONE);
                                lackDeliveryMoney.setVisibility(View.VISIBLE);
                                lackDeliveryMoney.setText("差" + ToolsUtils.formatMoney((CTApplication.delivery_START_PRICE - CTApplication.shoopingCartPrice)) + "元起送");
                            } else {
                                layoutPay.setVisibility(View.VISIBLE);
                                lackDeliveryMoney.setVisibility(View.GONE);
                            }
                        } else {
                            // On failure only a toast appears; the dialog stays open and the
                            // labels and global cache keep their last values.
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                    }
                });
    }

    /**
     * 购物车OP
     *
     * @param type -1 清空，0 删除，1 加一，其他 减一
     */
    private void updateShoppingCart(final ProductSelected updateCart, final int position, final int type) {
        // Posts the change as JSON; local state is changed only in onResponse on success, so a
        // failed request leaves carts unchanged.
        OkHttpUtils
                .postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(updateCart))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(HttpUtils.UPDATE_CART)
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                    }

                    @Override
                    public void onResponse(ResultObjectData<String> response, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // Clear empties the global list and carts, and addAll of the now-empty
                            // carts leaves the global list empty; totals are zeroed and the dialog
                            // closes, and calculationPrice below still runs with an empty cart.
                            if (type == -1) {
                                CTApplication.shoopingCartList.clear();
                                carts.clear();
                                CTApplication.shoopingCartList.addAll(carts);
                                CTApplication.shoopingCartCount = 0;
                                CTApplication.shoopingCartPrice = 0.0;
                                CTApplication.shoopingCartDiscountPrice = 0.0;
                                dismiss();
                            } else if (type == 0) {
                                // Removes the line at the click-time position and animates its
                                // removal; removing the last line closes the dialog.
                                carts.remove(position);
                                mAdapter.notifyItemRemoved(position);
                                if (carts.size() < 1)
                                    dismiss();
                            } else if (type == 1) {
                                // Matches the count already sent to the server, e.g. 4 becomes 5,
                                // and refreshes only that row.
                                carts.get(position).setCount(carts.get(position).getCount() + 1);
                                mAdapter.notifyItemChanged(position);
                            } else {
                                // Every other type, here 2 from the minus button, lowers the count
                                // by one.
                                carts.get(position).setCount(carts.get(position).getCount() - 1);
                                mAdapter.notifyItemChanged(position);
                            }
                            // Each successful change ends here, so the totals, checkout state and
                            // global cache follow the new cart.
                            calculationPrice();
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                    }
                });
    }
}
