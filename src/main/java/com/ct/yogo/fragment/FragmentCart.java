/*
 * Shows the signed-in user's shopping cart as a refreshable list with per-item select, quantity
 * and delete controls, plus a bottom bar with select-all, total price and checkout, and a title
 * action that deletes the selected items. The adapter and every handler share one list, carts:
 * getShoppingCart fills it, and updateShoppingCart changes it in place only after the server
 * accepts a change. Each selection or quantity change ends in calculationPrice, which asks the
 * server for the payable price of the selected items. An EventBus event or pull-to-refresh reloads
 * the whole cart. Network callbacks check bound views for null because the view can be destroyed
 * while a request is in flight.
 */
package com.ct.yogo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.adapter.CartAdapter;
import com.ct.yogo.bean.CalculationPrice;
import com.ct.yogo.bean.Cart;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductSelected;
import com.ct.yogo.bean.UpdateCart;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class FragmentCart extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * The views below are set by FragmentCart_ViewBinding and nulled again when it unbinds, which
     * is why the network callbacks test them for null.
     */
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.cart_check)
    CheckBox cartCheck;
    @BindView(R.id.cart_price)
    TextView cartPrice;
    @BindView(R.id.cart_pay)
    Button cartPay;
    /**
     * Title-bar action relabelled in initView; it deletes every selected item and is visible only
     * while at least one item is selected.
     */
    @BindView(R.id.done)
    TextView done;
    /**
     * Bottom bar holding select-all, price and checkout; hidden until calculationPrice finds a
     * non-empty cart.
     */
    @BindView(R.id.layout_buttom)
    LinearLayout layoutButtom;

    private CartAdapter mAdapter;
    /**
     * The list handed to the adapter; handlers mutate it and notify the adapter instead of
     * replacing it.
     */
    private List<Cart> carts = new ArrayList<>();
    /**
     * Mirrors the select-all checkbox, so a tap on it can set every item to the opposite of the
     * current state.
     */
    private boolean selectAll = false;
    /**
     * Buffer for the selected items sent to checkout; it is cleared on every pay tap.
     */
    private List<Cart> orderCarts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Binding must happen before initView, which reads the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events arrive only while the view exists.
        EventBus.getDefault().unregister(this);
        // unbind nulls the view fields; callbacks that arrive later see null and return early.
        unbinder.unbind();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // Only the "ref_shoopingcart" string triggers a reload; any other value is ignored.
        switch (msg.data) {
            case "ref_shoopingcart":
                getShoppingCart();
                break;
        }
    }

    private void initView() {
        layoutButtom.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        back.setVisibility(View.INVISIBLE);
        title.setText("购物车");
        done.setText("删除");
        // The empty view doubles as a retry control: tapping it reloads the cart.
        initEmptyView(getResources().getDrawable(R.drawable.shopping_cart), "暂无购物车数据,点击刷新");
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShoppingCart();
            }
        });
        recyview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyview.setHasFixedSize(true);
        mAdapter = new CartAdapter(getActivity(), R.layout.item_cart, carts);
        recyview.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        swipeLayout.setOnRefreshListener(this);
        // Paging is off because one response carries the whole cart, so onLoadMore does nothing.
        swipeLayout.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fresh request objects are made per click; the delete case captures them in its
                // dialog and fills them only when the user confirms.
                final UpdateCart updateCart = new UpdateCart();
                final List<UpdateCart.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
                final UpdateCart.ShoppingCartsBean cartsBean = new UpdateCart.ShoppingCartsBean();
                switch (view.getId()) {
                    case R.id.root_layout:
                        // Toggles one item. The loop below can only clear the select-all state; it
                        // leaves that state unchanged when every item ends up selected.
                        carts.get(position).setSelected(!carts.get(position).isSelected());
                        for (Cart cart : carts) {
                            if (!cart.isSelected()) {
                                cartCheck.setChecked(false);
                                selectAll = false;
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        calculationPrice();
                        break;
                    case R.id.add:
                        // The server receives the new absolute count, not a delta: for a count of
                        // 3 it sends 4, and type 1 adds one locally only after the server reports
                        // success.
                        cartsBean.setCount(carts.get(position).getCount() + 1);
                        cartsBean.setId(carts.get(position).getId());
                        cartsBean.setProductId(carts.get(position).getProductId());
                        shoppingCartsBeans.add(cartsBean);
                        updateCart.setShoppingCarts(shoppingCartsBeans);
                        updateShoppingCart(updateCart, position, 1);
                        break;
                    case R.id.minus:
                        // A count of 1 or less stops here, so minus never goes below 1; an item is
                        // removed only through the delete button.
                        if (2 > carts.get(position).getCount()) {
                            return;
                        }
                        cartsBean.setCount(carts.get(position).getCount() - 1);
                        cartsBean.setId(carts.get(position).getId());
                        cartsBean.setProductId(carts.get(position).getProductId());
                        shoppingCartsBeans.add(cartsBean);
                        updateCart.setShoppingCarts(shoppingCartsBeans);
                        updateShoppingCart(updateCart, position, 2);
                        break;
                    case R.id.btnDelete:
                        NiceDialog.init()
                                .setLayoutId(R.layout.layout_dialog_del)
                                .setConvertListener(new ViewConvertListener() {
                                    @Override
                                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                        TextView cancel = holder.getConvertView().findViewById(R.id.cancel);
                                        TextView sure = holder.getConvertView().findViewById(R.id.sure);
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        sure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A count of 0 asks the server to drop the line;
                                                // type 0 then removes the row at position locally.
                                                cartsBean.setCount(0);
                                                cartsBean.setId(carts.get(position).getId());
                                                cartsBean.setProductId(carts.get(position).getProductId());
                                                shoppingCartsBeans.add(cartsBean);
                                                updateCart.setShoppingCarts(shoppingCartsBeans);
                                                updateShoppingCart(updateCart, position, 0);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                })
                                .show(getFragmentManager())
                                .setOutCancel(true);
                        break;
                }
            }
        });
        // Closes any open swipe menu when the finger lifts; returning false leaves the touch for
        // the RecyclerView to handle as usual.
        recyview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // 当手指松开时，关闭已打开的菜单
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();

                    if (viewCache != null)
                    {
                        viewCache.smoothClose();
                    }
                }
                return false;
            }
        });
        // Without a login no request is made and the empty view stays in place.
        if (CTApplication.getInstance().isLoginState()) {
            getShoppingCart();
        }
    }

    @OnClick({R.id.cart_pay, R.id.cart_check, R.id.done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cart_check:
                // With nothing to select, the box is forced back to unchecked.
                if (carts.size() < 1) {
                    cartCheck.setChecked(false);
                    return;
                }
                // Every item takes the opposite of the current flag before the flag flips:
                // starting from false, all items become selected and selectAll turns true.
                for (Cart cart : carts) {
                    cart.setSelected(!selectAll);
                }
                mAdapter.notifyDataSetChanged();
                selectAll = !selectAll;
                calculationPrice();
                break;
            case R.id.cart_pay:
                orderCarts.clear();
                for (Cart cart : carts) {
                    if (cart.isSelected()) {
                        orderCarts.add(cart);
                    }
                }
                // Checkout opens only when at least one item is selected; the list is passed as a
                // Serializable extra together with the source tag "BY_SHOPPING_CART".
                if (orderCarts.size() > 0) {
                    Intent intent = new Intent(getActivity(), OrderSettlementActivity.class);
                    intent.putExtra("order_cart", (Serializable) orderCarts);
                    intent.putExtra("order_from", "BY_SHOPPING_CART");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.done:
                final UpdateCart updateCart = new UpdateCart();
                final List<UpdateCart.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
                // Builds one zero-count entry per selected item, so a single request removes all
                // of them.
                for (Cart cart : carts) {
                    if (cart.isSelected()) {
                        UpdateCart.ShoppingCartsBean shoppingCartsBean = new UpdateCart.ShoppingCartsBean();
                        shoppingCartsBean.setCount(0);
                        shoppingCartsBean.setId(cart.getId());
                        shoppingCartsBean.setProductId(cart.getProductId());
                        shoppingCartsBeans.add(shoppingCartsBean);
                    }
                }
                updateCart.setShoppingCarts(shoppingCartsBeans);
                NiceDialog.init()
                        .setLayoutId(R.layout.layout_dialog_del)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                TextView cancel = holder.getConvertView().findViewById(R.id.cancel);
                                TextView sure = holder.getConvertView().findViewById(R.id.sure);
                                TextView content = holder.getConvertView().findViewById(R.id.content);
                                content.setText("确定要删除选中商品吗？");
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passing -1 for both arguments makes updateShoppingCart
                                        // reload the whole cart instead of editing a single row,
                                        // because several rows may go.
                                        updateShoppingCart(updateCart, -1, -1);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .show(getFragmentManager())
                        .setOutCancel(true);


                break;
        }
    }

    /**
     * Loads the full cart with memberId and token headers and replaces the contents of carts on
     * success; a failed request ends the refresh animation as failed.
     */
    private void getShoppingCart() {
        if (!CTApplication.getInstance().isLoginState()) {
            return;
        }
        params.clear();
        OkHttpUtils.get()
                .params(params)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.GET_CART)
                .build()
                .execute(new ResponseCallback<ResultListData<Cart>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The view may have been unbound while the request ran; a null field means
                        // there is nothing left to update.
                        if (swipeLayout == null) return;
                        swipeLayout.finishRefresh(false);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultListData<Cart> response, int id) {
                        if (swipeLayout == null) return;
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            swipeLayout.finishRefresh();
                            // A reload clears every selection, so select-all and its box are reset
                            // before the list is swapped.
                            selectAll = false;
                            cartCheck.setChecked(false);
                            carts.clear();
                            carts.addAll(response.getData());
                            // setNewData receives the same list object the adapter already holds,
                            // now filled with the server's items.
                            mAdapter.setNewData(carts);
                            calculationPrice();
                            swipeLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the id and count of each selected item to the discount endpoint and shows the returned
     * paid price; with no selection it shows ¥0.00 and makes no request. It also decides whether
     * the bottom bar and the delete action are visible. Example: with A (count 2, selected) and B
     * (count 1, not selected), it posts one entry {A's id, 2} and shows both the bar and the
     * delete action.
     */
    private void calculationPrice() {
        boolean isSelected = false;
        ProductSelected selected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> list = new ArrayList<>();

        for (Cart cart : carts) {
            if (cart.isSelected()) {
                ProductSelected.ShoppingCartsBean bean = new ProductSelected.ShoppingCartsBean();
                bean.setCount(cart.getCount());
                bean.setId(cart.getId());
                list.add(bean);
            }
        }

        if (carts.size() > 0) {
            layoutButtom.setVisibility(View.VISIBLE);
            // done ends up visible if any item is selected and hidden otherwise; the loop stops at
            // the first selected item.
            for (Cart cart : carts) {
                if (cart.isSelected()) {
                    done.setVisibility(View.VISIBLE);
                    isSelected = true;
                    break;
                } else {
                    done.setVisibility(View.GONE);
                }
            }
        } else {
            done.setVisibility(View.GONE);
            layoutButtom.setVisibility(View.GONE);
            cartCheck.setChecked(false);
            cartPrice.setText("¥0.00");
        }

        if (!isSelected) {
            cartPrice.setText("¥0.00");
        } else {
            selected.setShoppingCarts(list);
            OkHttpUtils.postString()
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
                            // Same null guard as in getShoppingCart: cartPrice is null once the
                            // view is unbound.
                            if (cartPrice == null) return;
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                cartPrice.setText("¥" + ToolsUtils.formatMoney(response.getData().getPaidPrice()));
                            } else {
                                ToastUtils.showToast(getActivity(), response.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Posts the update, then mirrors it in carts only if the server reports success. type picks
     * the local change: -1 reloads, 0 removes the row at position, 1 adds one, and any other value
     * (2 from minus) subtracts one. A loading dialog covers the request and is cancelled on both
     * the response and error paths.
     */
    private void updateShoppingCart(UpdateCart shoppingCart, final int position, final int type) {
        LoadingDialog.createLoadingDialog(getFragmentManager(), "正在提交,请稍候");
        // The map is cleared even though this POST sends only the JSON body.
        params.clear();
        OkHttpUtils.postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(shoppingCart))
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
                        LoadingDialog.cancelDialog();
                        // The dialog is cancelled before this check, so it closes even when the
                        // view is already gone.
                        if (layoutButtom == null) return;
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            if (type == -1) {//重新获取购物车
                                getShoppingCart();
                            } else if (type == 0) {//移除购物车
                                carts.remove(position);
                                mAdapter.notifyItemRemoved(position);
                            } else if (type == 1) {
                                carts.get(position).setCount(carts.get(position).getCount() + 1);
                                mAdapter.notifyItemChanged(position);
                            } else {
                                carts.get(position).setCount(carts.get(position).getCount() - 1);
                                mAdapter.notifyItemChanged(position);
                            }
                            // Any accepted change can alter the total, so the price is
                            // recalculated.
                            calculationPrice();
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh reloads the whole cart.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getShoppingCart();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

    }
}
