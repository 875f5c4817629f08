/*
 * Hosts four tab fragments switched by a radio group and keeps the shared cart snapshot in
 * CTApplication in step with the server. A tab change hides the old fragment and shows or adds the
 * new one, then on the first two tabs refetches the cart. The fetch stores the items and count,
 * then a second request prices them. That request posts "update_shoopingcart", which comes back
 * here to showAmount. EventBus messages for login, logout and cart refresh drive the same path, so
 * the activity registers in onCreate and unregisters in onDestroy.
 */
package com.ct.yogo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.ct.yogo.activity.BaseActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.CalculationPrice;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductSelected;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.callback.OnShowShoopCartListener;
import com.ct.yogo.fragment.FragmentCart;
import com.ct.yogo.fragment.FragmentHome;
import com.ct.yogo.fragment.FragmentMine;
import com.ct.yogo.fragment.FragmentSort;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.view.AmountView;
import com.ct.yogo.view.ShoopingcartDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rb_4)
    RadioButton rb4;
    @BindView(R.id.rg_bg)
    RadioGroup rgBg;
    @BindView(R.id.rg_buttom)
    LinearLayout rgButtom;
    @BindView(R.id.amountView)
    AmountView amountView;

    private FragmentHome fragmentHome;
    /**
     * Index matches the radio buttons, rb_1 to 0 through rb_4 to 3; each fragment is created once
     * and then only hidden or shown, never replaced.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so the first switch has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        fragmentHome = new FragmentHome();
        fragments[0] = fragmentHome;
        fragments[1] = new FragmentSort();
        fragments[2] = new FragmentCart();
        fragments[3] = new FragmentMine();
        amountView.setDeveliverVisibility(View.GONE);
        amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
            @Override
            public void onShow() {
                ShoopingcartDialog.newInstance(null).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        rgBg.setOnCheckedChangeListener(this);
        // Checking rb1 fires onCheckedChanged because the listener was set on the line above,
        // which adds the home fragment; reversing the two lines would leave the content empty.
        rb1.setChecked(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // fragmentHome is always created in onCreate, so it is non-null here.
        fragmentHome.stopTimer();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_2, rb_3 or rb_4 falls to 0; for example rb_3 gives 2 and rb_1 gives
        // 0.
        int index = checkedId == R.id.rb_2 ? 1 : checkedId == R.id.rb_3 ? 2 : checkedId == R.id.rb_4 ? 3 : 0;
        // 购物车和我的需要登录
        if (index >= 2 && !CTApplication.getInstance().isLoginState()) {
            // The tab still switches below; if the login screen is closed without logging in,
            // "loginClose" sends the user back to tab 0.
            goToActivity(this, LoginActivity.class);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
            if (index == 2) {   // 再次显示的购物车页重新获取后台的购物车 (新加的购物车页自己获取)
                EventBus.getDefault().post(new MessageEvent("ref_shoopingcart"));
            }
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        // Allowing state loss lets a switch go through even after the activity's state was saved;
        // this switch is then not kept on restore.
        transaction.commitAllowingStateLoss();
        current = index;
        // showAmount reads current, so it must run after current is updated.
        showAmount();
        if (index < 2) {
            getShoppingCart();  // 首页和分类页的购物车金额是后台此刻的购物车
        }
    }

    /**
     * 首页和分类页显示购物车金额
     */
    private void showAmount() {
        // Visible only on tabs 0 and 1, when logged in, with at least one cart line; for example
        // tab 2, or a count of 0, hides it.
        if (current < 2 && CTApplication.getInstance().isLoginState() && CTApplication.shoopingCartCount > 0) {
            amountView.setVisibility(View.VISIBLE);
            amountView.setMoney();
        } else {
            amountView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Strings not matched below are ignored by this activity.
        switch (messageEvent.data) {
            case "loginIn":
                getShoppingCart();
                // 我的: 新登录会员的订单数
                EventBus.getDefault().post(new MessageEvent("memberInfo"));
                break;
            case "get_shoopingcart":
                getShoppingCart();
                break;
            case "update_shoopingcart":
                // Posted by calculationPrice once server prices have been stored.
                showAmount();
                break;
            case "loginClose":
                // Undoes the switch to cart or mine made before the login screen opened, but only
                // if the user is still logged out.
                if (!CTApplication.getInstance().isLoginState() && current >= 2) {
                    rb1.setChecked(true);
                }
                break;
            case "loginOut":
                // Empties the shared cart snapshot so the amount view hides and other screens see
                // no cart.
                UserInfo.getInstance().clearLoginInfo(this);
                CTApplication.shoopingCartCount = 0;
                CTApplication.shoopingCartList.clear();
                CTApplication.shoopingCartPrice = 0.00;
                CTApplication.shoopingCartDiscountPrice = 0.00;
                rb1.setChecked(true);
                showAmount();
                break;
        }
    }

    private void getShoppingCart() {
        // For guests nothing is fetched and the previous snapshot is left as is.
        if (!CTApplication.getInstance().isLoginState()) {
            return;
        }
        // The member id and token from UserInfo go in headers; a failed call is only logged, so
        // the old snapshot stays.
        OkHttpUtils.get().addHeader("memberId", UserInfo.getInstance().getMember().getId()).addHeader("token", UserInfo.getInstance().getToken()).url(HttpUtils.GET_CART).build().execute(new ResponseCallback<ResultListData<AddCartBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResultListData<AddCartBean> data, int id) {
                if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                    // The count is the number of cart lines, not the sum of quantities: two lines
                    // of 3 items each give 2.
                    CTApplication.shoopingCartCount = data.getData().size();
                    CTApplication.shoopingCartList.clear();
                    CTApplication.shoopingCartList.addAll(data.getData());
                    // A non-empty cart gets its totals from the server, and the amount view is
                    // refreshed later through "update_shoopingcart"; an empty cart is zeroed and
                    // refreshed at once.
                    if (CTApplication.shoopingCartCount > 0) {
                        calculationPrice(data.getData());
                    } else {
                        CTApplication.shoopingCartPrice = 0.00;
                        CTApplication.shoopingCartDiscountPrice = 0.00;
                        showAmount();
                    }
                }
            }
        });
    }

    /**
     * Posts one entry per cart line with count, id, purchase way and SKU id as JSON, and stores
     * the returned paid and discount prices. Each bean must have a non-null productSku, or this
     * throws before sending.
     */
    private void calculationPrice(List<AddCartBean> list) {
        ProductSelected productSelected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> shoppingCartsBeans = new ArrayList<>();
        for (AddCartBean bean : list) {
            ProductSelected.ShoppingCartsBean shopSelectedBean = new ProductSelected.ShoppingCartsBean();
            shopSelectedBean.setCount(bean.getCount());
            shopSelectedBean.setId(bean.getId());
            shopSelectedBean.setPurchaseWay(bean.getPurchaseWay());
            shopSelectedBean.setProductSkuId(bean.getProductSku().getId());
            shoppingCartsBeans.add(shopSelectedBean);
        }
        productSelected.setShoppingCarts(shoppingCartsBeans);
        OkHttpUtils.postString()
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
                    public void onResponse(ResultObjectData<CalculationPrice> data, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            CTApplication.shoopingCartPrice = data.getData().getPaidPrice();
                            CTApplication.shoopingCartDiscountPrice = data.getData().getDiscountPrice();
                            // The first event returns to onMessageEvent to redraw the amount; the
                            // second is the same refresh the cart tab gets on being shown again.
                            EventBus.getDefault().post(new MessageEvent("update_shoopingcart"));
                            EventBus.getDefault().post(new MessageEvent("ref_shoopingcart"));
                        }
                    }
                });
    }
}
