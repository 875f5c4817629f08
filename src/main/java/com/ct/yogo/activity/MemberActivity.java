/*
 * Shows the member-center screen: the user's grade, points and grade gift, plus a two-column grid
 * of products bought with points. It also lets the user join, upgrade or renew a grade and add the
 * gift or points products to the cart. onCreate fills the header from the cached UserInfo, then
 * getVipInfo fetches a VipCenter and rewrites the views and the vipCenter field that every grade
 * and gift click reads. A grade action runs joinOrLevelupVip, then a confirmation dialog, then
 * selectPayStyle, then openVip, which starts the payment; payment EventBus messages trigger a
 * silent refresh. Cart additions run addShoppingCart, then getShoppingCart, then calculationPrice,
 * which update the static cart fields on CTApplication and post events that redraw the floating
 * cart bar.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.VipAdapter;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.CalculationPrice;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.OrderDetail;
import com.ct.yogo.bean.OrderPay;
import com.ct.yogo.bean.ProductSelected;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.bean.VipCenter;
import com.ct.yogo.callback.OnShowShoopCartListener;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.DisplayUtil;
import com.ct.yogo.utils.PayUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.AmountView;
import com.ct.yogo.view.GridViewDivider;
import com.ct.yogo.view.LoadingDialog;
import com.ct.yogo.view.RoundImageView;
import com.ct.yogo.view.ShoopingcartDialog;
import com.google.gson.Gson;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onCreate until onDestroy, so payment, login and cart messages
 * reach onMessageEvent for as long as the activity exists.
 */
public class MemberActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.renewal_fee)
    TextView renewalFee;
    @BindView(R.id.integral_total)
    TextView integralTotal;
    @BindView(R.id.integral_img)
    LinearLayout integralImg;
    @BindView(R.id.member_level)
    TextView memberLevel;
    @BindView(R.id.member_endtime)
    TextView memberEndtime;
    @BindView(R.id.level_up)
    TextView levelUp;
    @BindView(R.id.gift_layout)
    LinearLayout giftLayout;
    @BindView(R.id.join_layout)
    LinearLayout joinLayout;
    @BindView(R.id.gift_image)
    ImageView giftImage;
    @BindView(R.id.gift_name)
    TextView giftName;
    @BindView(R.id.gift_end_time)
    TextView giftEndTime;
    @BindView(R.id.gift_num)
    TextView giftNum;
    @BindView(R.id.gift_receive)
    TextView giftReceive;
    /**
     * The three join buttons map to grade-list indices in onViewClicked: hj to 1, bj to 0, zs to
     * 2. getVipInfo uses the same mapping when it fills the hj, bj and zs price, gift, date and
     * discount labels, so each button opens the grade its labels describe.
     */
    @BindView(R.id.join_member_hj)
    LinearLayout joinMemberHj;
    @BindView(R.id.join_member_bj)
    LinearLayout joinMemberBj;
    @BindView(R.id.join_member_zs)
    LinearLayout joinMemberZs;
    @BindView(R.id.vip1)
    TextView vip1;
    @BindView(R.id.vip2)
    TextView vip2;
    @BindView(R.id.vip3)
    TextView vip3;
    @BindView(R.id.member_price_hj)
    TextView memberPriceHj;
    @BindView(R.id.member_price_bj)
    TextView memberPriceBj;
    @BindView(R.id.member_price_zs)
    TextView memberPriceZs;
    @BindView(R.id.date_hj)
    TextView dateHj;
    @BindView(R.id.date_bj)
    TextView dateBj;
    @BindView(R.id.date_zs)
    TextView dateZs;
    @BindView(R.id.discount_hj)
    TextView discountHj;
    @BindView(R.id.discount_bj)
    TextView discountBj;
    @BindView(R.id.discount_zs)
    TextView discountZs;
    @BindView(R.id.gift_hj)
    TextView giftHj;
    @BindView(R.id.gift_bj)
    TextView giftBj;
    @BindView(R.id.gift_zs)
    TextView giftZs;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Grid of points products, backed by productListBeans through mAdapter.
     */
    @BindView(R.id.exchange_recyview)
    RecyclerView recyview;
    /**
     * Floating cart summary, visible only while CTApplication.shoopingCartCount is positive;
     * tapping it opens the cart dialog.
     */
    @BindView(R.id.amountView)
    AmountView amountView;
    @BindView(R.id.coupon)
    TextView coupon;
    @BindView(R.id.pname)
    TextView pname;
    @BindView(R.id.headimg)
    RoundImageView headimg;
    @BindView(R.id.mine_head_bg)
    LinearLayout mineHeadBg;
    @BindView(R.id.iv_member_name)
    TextView ivMemberName;

    private VipAdapter mAdapter;
    /**
     * One list instance shared by mAdapter and the item click listener; getVipInfo clears and
     * refills it instead of replacing it, so both always index the same items.
     */
    private List<VipCenter.PointsProductListBean> productListBeans = new ArrayList<>();
    /**
     * Point balance that gates points exchanges. It stays 0 until getVipInfo gets a response for a
     * member with a non-zero grade, so until then any product costing more than 0 points shows the
     * not-enough-points toast.
     */
    private int points;
    /**
     * Last VipCenter from the server. It is null until the first successful getVipInfo, and the
     * join, upgrade, renew and gift handlers all dereference it, so those buttons need that
     * response first.
     */
    private VipCenter vipCenter;
    /**
     * Text of the grade confirmation dialog. joinOrLevelupVip sets it before showing the dialog,
     * and convertView reads it when the dialog view is filled.
     */
    private String dialogContent;
    private int nextMembershipLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // Registered before any request starts, so the update_shoopingcart event that this
        // screen's own calculationPrice posts is delivered back here.
        EventBus.getDefault().register(this);
        // Loads the avatar from the cached member, scaled and center-cropped as a bitmap, with
        // default_headimg shown if loading fails.
        Glide.with(this).load(UserInfo.getInstance().getMember().getHeadUrl()).asBitmap().centerCrop().error(R.drawable.default_headimg).into(headimg);
        // Logged-out users get only a hidden cart bar and the empty grid: no header fill and no
        // getVipInfo call, so vipCenter stays null.
        if (CTApplication.getInstance().isLoginState()) {
            // A positive count shows the bar with its amount. Any other value hides it and resets
            // the count to 0, which also turns a negative count into 0.
            if (CTApplication.shoopingCartCount > 0) {
                amountView.setVisibility(View.VISIBLE);
                amountView.setMoney();
            } else {
                amountView.setVisibility(View.GONE);
                CTApplication.shoopingCartCount = 0;
            }
            amountView.setDeveliverVisibility(View.GONE);
            amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
                @Override
                public void onShow() {
                    // Opens the cart dialog anchored at the bottom of the screen, passing null to
                    // its factory.
                    ShoopingcartDialog.newInstance(null).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                }
            });
            // Join buttons start hidden; only the non-member branch below reveals them.
            joinLayout.setVisibility(View.GONE);
            // Grade id 0 is treated as "not a member yet": the join panel shows, and the level-up
            // and renewal actions hide. Ids 1, 2 and 3 each set a card background and show the
            // member name and the expiry followed by "到期". Id 3 also hides level-up. Any other id
            // leaves the layout defaults.
            if (0 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                memberLevel.setText("您还不是会员");
                levelUp.setVisibility(View.GONE);
                joinLayout.setVisibility(View.VISIBLE);
                renewalFee.setVisibility(View.GONE);
            } else if (1 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                integralImg.setBackground(getResources().getDrawable(R.drawable.member_platinum));
                memberLevel.setText(UserInfo.getInstance().getMember().getMemberName());
                levelUp.setVisibility(View.VISIBLE);
                renewalFee.setVisibility(View.VISIBLE);
                memberEndtime.setText(UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
            } else if (2 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                integralImg.setBackground(getResources().getDrawable(R.drawable.member_gold));
                memberLevel.setText(UserInfo.getInstance().getMember().getMemberName());
                levelUp.setVisibility(View.VISIBLE);
                renewalFee.setVisibility(View.VISIBLE);
                memberEndtime.setText(UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
            } else if (3 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                integralImg.setBackground(getResources().getDrawable(R.drawable.member_diamond));
                memberLevel.setText(UserInfo.getInstance().getMember().getMemberName());
                memberEndtime.setText(UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
                levelUp.setVisibility(View.GONE);
                renewalFee.setVisibility(View.VISIBLE);
            }
            // Shows the cached points for now; getVipInfo later overwrites them with the server
            // value.
            integralTotal.setText("" + UserInfo.getInstance().getMember().getPoints());
            // false shows the blocking loading dialog, because this is the first fetch.
            getVipInfo(false);
        } else {
            amountView.setVisibility(View.GONE);
        }
        // Vertical staggered grid with two columns.
        StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutmanager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyview.setLayoutManager(layoutmanager);
        // The divider gets 7dp converted to pixels and a span count of 2, matching the layout
        // manager's column count.
        recyview.addItemDecoration(new GridViewDivider(DisplayUtil.dip2px(MemberActivity.this, 7), 2));
        // Tells the RecyclerView its size does not depend on adapter contents, so item changes
        // need no full relayout.
        recyview.setHasFixedSize(true);
        mAdapter = new VipAdapter(this, R.layout.item_points, productListBeans);
        recyview.setAdapter(mAdapter);
        // Only the child view with id add reacts. position indexes productListBeans, the same list
        // the adapter shows.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.add) {
                    // Checked on the client before any request. For example, a balance of 80
                    // against a 100-point product stops here with the toast; a balance equal to
                    // the cost passes.
                    if (points < productListBeans.get(position).getExchangePoints()) {
                        ToastUtils.showToast(MemberActivity.this, "积分不足");
                        return;
                    }
                    // A points exchange always adds count 1, with purchase way POINTS and the
                    // product's own id as the points-product id.
                    addShoppingCart(productListBeans.get(position).getProductSkuId(), 1, "POINTS", productListBeans.get(position).getId());
                }
            }
        });
    }

    /**
     * Each bound button routes here. Grade actions pass a type code to joinOrLevelupVip; the
     * others act directly.
     */
    @OnClick({R.id.back, R.id.level_up, R.id.gift_receive, R.id.join_member_hj, R.id.join_member_bj, R.id.join_member_zs, R.id.coupon, R.id.renewal_fee})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.level_up:
                // -1 requests an upgrade to the next grade after the current one.
                joinOrLevelupVip(-1);
                break;
            case R.id.gift_receive:
                // Claims the current grade's gift. The SKU and count come from the member's grade;
                // the points-product id comes from the first entry of the points list, so
                // vipCenter must be loaded and that list non-empty.
                addShoppingCart(vipCenter.getMember().getMembershipGrade().getProductSkuId(), vipCenter.getMember().getMembershipGrade().getCount(), "VIP_GIFT", vipCenter.getPointsProductList().get(0).getId());
                break;
            case R.id.coupon:
                // Opens the coupon screen through the goToActivity helper.
                goToActivity(this,CouponActivity.class);
                break;
            case R.id.join_member_hj:
                joinOrLevelupVip(1);
                break;
            case R.id.join_member_bj:
                joinOrLevelupVip(0);
                break;
            case R.id.join_member_zs:
                joinOrLevelupVip(2);
                break;
            case R.id.renewal_fee:
                // 3 renews the grade the member already holds.
                joinOrLevelupVip(3);
                break;
        }
    }

    // type: -1 upgrade, 0..2 buy the grade at that list index, 3 renew the current grade
    private void joinOrLevelupVip(final int type) {
        // An upgrade needs a next grade; without one, a toast is shown and no dialog opens.
        if (-1 == type) {
            if (vipCenter.getMember().getMembershipGrade().getNextLevelGrade() == null) {
                ToastUtils.showToast(this, "暂无下一级会员信息!");
                return;
            }
        }
        if (-1 == type) {
            // The dialog text joins the grade's name, price, validity in days and discount between
            // fixed phrases. The upgrade text describes the next grade, the renew text the current
            // grade, and the buy text the chosen list entry.
            dialogContent = "升级会员到" + vipCenter.getMember().getMembershipGrade().getNextLevelGrade().getName() +
                    "\n会员费用为" + vipCenter.getMember().getMembershipGrade().getNextLevelGrade().getPrice()
                    + ", 有效期" + vipCenter.getMember().getMembershipGrade().getNextLevelGrade().getValidPeriodDay()
                    + "天, 商场折扣" + vipCenter.getMember().getMembershipGrade().getNextLevelGrade().getDiscount()
                    + "折并赠送豪华礼品";
        } else if (3 == type) {
            dialogContent = "续费" + vipCenter.getMember().getMembershipGrade().getName() +
                    "\n会员费用为" + vipCenter.getMember().getMembershipGrade().getPrice()
                    + ", 有效期" + vipCenter.getMember().getMembershipGrade().getValidPeriodDay()
                    + "天, 商场折扣" + vipCenter.getMember().getMembershipGrade().getDiscount()
                    + "折并赠送豪华礼品";
        } else {
            // Types 0 to 2 read the grade list directly, so the list needs at least type + 1
            // entries. getVipInfo fills the matching labels only when it has three or more.
            dialogContent = "升级会员到" + vipCenter.getMembershipGradeList().get(type).getName() +
                    "\n会员费用为" + vipCenter.getMembershipGradeList().get(type).getPrice()
                    + ", 有效期" + vipCenter.getMembershipGradeList().get(type).getValidPeriodDay()
                    + "天, 商场折扣" + vipCenter.getMembershipGradeList().get(type).getDiscount()
                    + "折并赠送豪华礼品";
        }
        // convertView wires the inflated dialog; setOutCancel(true) lets a tap outside close it.
        NiceDialog.init().setLayoutId(R.layout.layout_dialog_vip_level_up).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                TextView title = holder.getConvertView().findViewById(R.id.title);
                TextView cancel = holder.getConvertView().findViewById(R.id.cancel);
                TextView content = holder.getConvertView().findViewById(R.id.content);
                TextView sure = holder.getConvertView().findViewById(R.id.sure);
                content.setText(dialogContent);
                // The title follows the same type codes: -1 means upgrade, 3 means renew, and
                // anything else means join.
                if (-1 == type) {
                    title.setText("升级会员");
                } else if (3 == type) {
                    title.setText("续费会员");
                } else {
                    title.setText("开通会员");
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Upgrade and renew both send the member's current grade id and differ
                        // only in mode. Types 0 to 2 send the id of grade-list entry type with
                        // mode BUY.
                        if (-1 == type) {
                            selectPayStyle("UPGRADE", String.valueOf(vipCenter.getMember().getMembershipGrade().getId()));
                        } else if (type == 0) {
                            selectPayStyle("BUY", String.valueOf(vipCenter.getMembershipGradeList().get(0).getId()));
                        } else if (1 == type) {
                            selectPayStyle("BUY", String.valueOf(vipCenter.getMembershipGradeList().get(1).getId()));
                        } else if (2 == type) {
                            selectPayStyle("BUY", String.valueOf(vipCenter.getMembershipGradeList().get(2).getId()));
                        } else if (3 == type) {
                            selectPayStyle("RENEWAL", String.valueOf(vipCenter.getMember().getMembershipGrade().getId()));
                        }
                        // The confirmation closes right after the payment-method sheet is
                        // requested, so only that sheet stays on screen.
                        dialog.dismiss();
                    }
                });
            }
        }).show(getSupportFragmentManager()).setOutCancel(true);
    }

    /**
     * Delivered on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.data) {
            // Both success messages and the failure message refresh silently (isRefresh true), so
            // the grade, expiry and gift match the server after any payment attempt.
            case "paySuccess":
                getVipInfo(true);
                break;
            case "payWxSuccess":
                getVipInfo(true);
                break;
            case "payWxFailed":
                getVipInfo(true);
                break;
            // After login the cart bar is re-evaluated and its listener attached again, with the
            // same rules as in onCreate.
            case "loginIn":
                if (CTApplication.shoopingCartCount > 0) {
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                } else {
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                amountView.setDeveliverVisibility(View.GONE);
                amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
                    @Override
                    public void onShow() {
                        ShoopingcartDialog.newInstance(null).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                    }
                });
                break;
            // Posted by calculationPrice once cart prices change; here only the bar's visibility
            // and amount are refreshed.
            case "update_shoopingcart":
                if (CTApplication.shoopingCartCount > 0) {
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                } else {
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no later event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * isRefresh true skips the loading dialog. Both callbacks still call cancelDialog, which
     * covers the case where the dialog was shown.
     */
    private void getVipInfo(boolean isRefresh) {
        if (!isRefresh) {
            LoadingDialog.createLoadingDialog(this, "正在获取数据,请稍后...");
        }
        // memberId and token headers identify the user; every request in this class sends the same
        // pair.
        OkHttpUtils.get().addHeader("memberId", UserInfo.getInstance().getMember().getId()).addHeader("token", UserInfo.getInstance().getToken()).url(HttpUtils.VIP_CENTER).build().execute(new ResponseCallback<ResultObjectData<VipCenter>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
                LoadingDialog.cancelDialog();
                // On a network error, both the gift and join panels hide, so they cannot act on
                // stale data.
                giftLayout.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ResultObjectData<VipCenter> data, int id) {
                LoadingDialog.cancelDialog();
                // Only status 200 counts as success here. Any other status shows the server
                // message and hides both panels.
                if (200 == data.getStatus()) {
                    rootLayout.setVisibility(View.VISIBLE);
                    // Replaces the VipCenter that the click handlers read.
                    vipCenter = data.getData();
                    // Labels fill only when there are three or more grades. Index 0 feeds the bj
                    // views, 1 the hj views and 2 the zs views. With fewer grades, the labels keep
                    // their earlier text.
                    if (vipCenter.getMembershipGradeList().size() > 2) {
                        vip1.setText(vipCenter.getMembershipGradeList().get(0).getName());
                        vip2.setText(vipCenter.getMembershipGradeList().get(1).getName());
                        vip3.setText(vipCenter.getMembershipGradeList().get(2).getName());
                        memberPriceBj.setText(vipCenter.getMembershipGradeList().get(0).getPrice() + "");
                        memberPriceHj.setText(vipCenter.getMembershipGradeList().get(1).getPrice() + "");
                        memberPriceZs.setText(vipCenter.getMembershipGradeList().get(2).getPrice() + "");
                        // Each gift label is the product name, an asterisk and the count; for
                        // example, a product named Tea with count 2 shows "Tea*2".
                        giftBj.setText(vipCenter.getMembershipGradeList().get(0).getProduct().getName() + "*" + vipCenter.getMembershipGradeList().get(0).getCount());
                        giftHj.setText(vipCenter.getMembershipGradeList().get(1).getProduct().getName() + "*" + vipCenter.getMembershipGradeList().get(1).getCount());
                        giftZs.setText(vipCenter.getMembershipGradeList().get(2).getProduct().getName() + "*" + vipCenter.getMembershipGradeList().get(2).getCount());
                        dateBj.setText(vipCenter.getMembershipGradeList().get(0).getValidPeriodDay() + "天");
                        dateHj.setText(vipCenter.getMembershipGradeList().get(1).getValidPeriodDay() + "天");
                        dateZs.setText(vipCenter.getMembershipGradeList().get(2).getValidPeriodDay() + "天");
                        discountBj.setText(vipCenter.getMembershipGradeList().get(0).getDiscount() + "折");
                        discountHj.setText(vipCenter.getMembershipGradeList().get(1).getDiscount() + "折");
                        discountZs.setText(vipCenter.getMembershipGradeList().get(2).getDiscount() + "折");
                    }
                    // For a member with a non-zero grade, the code refreshes the header and
                    // points, shows the gift panel, and pushes the new grade data into UserInfo.
                    if (0 != vipCenter.getMember().getMembershipGradeId()) {
                        memberLevel.setText(UserInfo.getInstance().getMember().getMemberName());
                        memberEndtime.setText(vipCenter.getMember().getExpirationTime() + "到期");
                        integralTotal.setText("" + vipCenter.getMember().getPoints());
                        // Syncs the balance that the exchange click listener checks.
                        points = vipCenter.getMember().getPoints();
                        joinLayout.setVisibility(View.GONE);
                        levelUp.setVisibility(View.VISIBLE);
                        renewalFee.setVisibility(View.VISIBLE);

                        giftLayout.setVisibility(View.VISIBLE);
                        Glide.with(MemberActivity.this)
                                .load(vipCenter.getMember().getMembershipGrade().getProduct().getListUrl())
                                .error(R.drawable.default_img)
                                .into(giftImage);
                        giftName.setText(vipCenter.getMember().getMembershipGrade().getProduct().getName());
                        giftEndTime.setText("有效期" + vipCenter.getMember().getMembershipGrade().getEndDay() + "天");
                        giftNum.setText("会员专享 可领" + vipCenter.getMember().getMembershipGrade().getCount() + "件");
                        // When the gift has already been received, the claim button is disabled
                        // and grey; otherwise it is green and enabled.
                        if (vipCenter.isReceiveGift()) {
                            giftReceive.setBackground(getResources().getDrawable(R.drawable.bg_gary_deep_6));
                            giftReceive.setEnabled(false);
                        } else {
                            giftReceive.setBackground(getResources().getDrawable(R.drawable.bg_green));
                            giftReceive.setEnabled(true);
                        }
                        // Only expiration time, grade id and, when a grade object exists, the
                        // grade name are passed to setLoginInfo to update the cached member.
                        Map<String, Object> map = new HashMap<>();
                        map.put("expirationTime", vipCenter.getMember().getExpirationTime());
                        map.put("membershipGradeId", vipCenter.getMember().getMembershipGradeId());
                        if (data.getData().getMember().getMembershipGrade() != null) {
                            map.put("name", vipCenter.getMember().getMembershipGrade().getName());
                        }
                        UserInfo.getInstance().setLoginInfo(map, MemberActivity.this);
                        // updateInfo tells other subscribers that the cached user info has
                        // changed.
                        EventBus.getDefault().post(new MessageEvent("updateInfo"));
                    } else {
                        giftLayout.setVisibility(View.GONE);
                    }
                    // Grade 3 hides level-up even though the member branch above had just shown
                    // it.
                    if (3 == vipCenter.getMember().getMembershipGradeId()) {
                        levelUp.setVisibility(View.GONE);
                    }
                    // Clearing and refilling keeps productListBeans as the same object that the
                    // adapter and the click listener hold; setNewData is then given that list.
                    productListBeans.clear();
                    productListBeans.addAll(vipCenter.getPointsProductList());
                    mAdapter.setNewData(productListBeans);
                } else {
                    ToastUtils.showToast(MemberActivity.this, data.getMessage());
                    giftLayout.setVisibility(View.GONE);
                    joinLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds an item with a GET request whose query string is appended straight to ADD_CART, with no
     * separator added here. For example, SKU 12, count 1, POINTS and id 5 give ADD_CART +
     * "productSkuId=12&count=1&purchaseWay=POINTS&pointsProductId=5".
     */
    private void addShoppingCart(int skuId, int count, String purchaseWay, int pointsProductId) {
        LoadingDialog.createLoadingDialog(getSupportFragmentManager(), "正在提交,请稍候");
        // Cleared so that entries openVip put in params are not sent with this request.
        params.clear();
        OkHttpUtils.get().params(params).addHeader("memberId", UserInfo.getInstance().getMember().getId()).addHeader("token", UserInfo.getInstance().getToken()).url(HttpUtils.ADD_CART + "productSkuId=" + skuId + "&count=" + count + "&purchaseWay=" + purchaseWay + "&pointsProductId=" + pointsProductId).build().execute(new ResponseCallback<ResultObjectData<AddCartBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
                LoadingDialog.cancelDialog();
            }

            @Override
            public void onResponse(ResultObjectData<AddCartBean> data, int id) {
                LoadingDialog.cancelDialog();
                // Success is judged against HttpUtils.RESULT_SUCCESS_CODE here, while getVipInfo
                // and openVip compare with the literal 200.
                if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                    ToastUtils.showToast(MemberActivity.this, "已加入购物车!");
                    // A claimed gift disables its button at once, without waiting for a getVipInfo
                    // refresh.
                    if ("VIP_GIFT".equals(purchaseWay)) {
                        giftReceive.setBackground(getResources().getDrawable(R.drawable.bg_gary_deep_6));
                        giftReceive.setEnabled(false);
                    }
                    // Reloads the cart so the static count, list and prices include the new item.
                    getShoppingCart();
                } else {
                    ToastUtils.showToast(MemberActivity.this, data.getMessage());
                }
            }
        });
    }

    /**
     * Reloads the whole cart into the CTApplication static fields and does nothing when logged
     * out. Errors only print the stack trace, so the previous static values remain.
     */
    private void getShoppingCart() {
        if (!CTApplication.getInstance().isLoginState()) {
            return;
        }
        OkHttpUtils.get().addHeader("memberId", UserInfo.getInstance().getMember().getId()).addHeader("token", UserInfo.getInstance().getToken()).url(HttpUtils.GET_CART).build().execute(new ResponseCallback<ResultListData<AddCartBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResultListData<AddCartBean> data, int id) {
                if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                    // The count is the number of cart lines the server returned, not the sum of
                    // their quantities.
                    CTApplication.shoopingCartCount = data.getData().size();
                    if (CTApplication.shoopingCartCount > 0) {
                        CTApplication.shoopingCartList.clear();
                        CTApplication.shoopingCartList.addAll(data.getData());
                        // A non-empty cart is priced on the server. An empty cart zeroes the price
                        // fields without a request, and the list keeps its old entries.
                        calculationPrice(data.getData());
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
     * Builds a request that lists each cart line's id, count, purchase way and SKU id, and posts
     * it as JSON to CALCULATE_DISCOUNT. Every line must have a non-null productSku.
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
                            // Stores the paid and discount prices, then posts update_shoopingcart,
                            // which onMessageEvent here handles, and ref_shoopingcart, which this
                            // class does not subscribe to.
                            CTApplication.shoopingCartPrice = data.getData().getPaidPrice();
                            CTApplication.shoopingCartDiscountPrice = data.getData().getDiscountPrice();
                            EventBus.getDefault().post(new MessageEvent("update_shoopingcart"));
                            EventBus.getDefault().post(new MessageEvent("ref_shoopingcart"));
                        } else {
                            // A pricing failure zeroes both prices, but the count and list set by
                            // getShoppingCart remain.
                            CTApplication.shoopingCartPrice = 0.00;
                            CTApplication.shoopingCartDiscountPrice = 0.00;
                        }
                    }
                });
    }

    /**
     * Shows the payment-method sheet at the bottom; setOutCancel(false) keeps it open on outside
     * taps, so the user must pick a method or cancel. Each method calls openVip with the mode and
     * grade id captured from the confirmation dialog.
     */
    private void selectPayStyle(final String type, final String gradeId) {
        NiceDialog.init().
                setLayoutId(R.layout.layout_dialog_pay_style).
                setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        LinearLayout cancel = holder.getConvertView().findViewById(R.id.cancel);
                        RelativeLayout wechat = holder.getConvertView().findViewById(R.id.wechat);
                        RelativeLayout alipay = holder.getConvertView().findViewById(R.id.alipay);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        wechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVip(type, gradeId, "WECHAT");
                                dialog.dismiss();
                            }
                        });
                        alipay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVip(type, gradeId, "ALIPAY");
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager()).setOutCancel(false);
    }

    /**
     * Creates a membership order and starts the matching payment with PayUtils. getVipMode is BUY,
     * UPGRADE or RENEWAL, and payType is WECHAT or ALIPAY, as selectPayStyle passes them.
     */
    private void openVip(final String getVipMode, final String gradeId, final String payType) {
        LoadingDialog.createLoadingDialog(getSupportFragmentManager(), "正在提交,请稍候");
        // params is cleared and then holds only the three fields that Gson turns into a JSON
        // object; for example, BUY, 4 and ALIPAY become getVipMode, gradeId and payType entries.
        params.clear();
        params.put("getVipMode", getVipMode);
        params.put("gradeId", gradeId);
        params.put("payType", payType);
        OkHttpUtils.postString()
                .url(HttpUtils.VIP_PAY)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<OrderPay>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderPay> data, int id) {
                        LoadingDialog.cancelDialog();
                        if (200 == data.getStatus()) {
                            // The order id is kept in a static field so that getOrderPayStatus can
                            // look it up after the payment flow returns.
                            CTApplication.payOrderId = data.getData().getOrderId();
                            // payType is always one of the two strings selectPayStyle passes. The
                            // WECHAT branch uses the trade-order map and the ALIPAY branch the
                            // order string from the same response.
                            if (payType.equals("WECHAT")) {
                                new PayUtils(MemberActivity.this, data.getData().getWechatTradeOrderMap()).WXPay();
                            } else if (payType.equals("ALIPAY")) {
                                new PayUtils(MemberActivity.this, data.getData().getAlipayTradeOrderString()).payV2();
                            }
                        } else {
                            // Any non-200 status shows a generic retry toast, and no payment is
                            // started.
                            ToastUtils.showToast(MemberActivity.this, "请求失败，请重试!");
                        }
                    }
                });
    }

    /**
     * Looks up the order saved in CTApplication.payOrderId through ORDER_DETAIL and reacts to its
     * notify status.
     */
    private void getOrderPayStatus() {
        LoadingDialog.createLoadingDialog(this, "正在查询支付结果,请稍候");
        params.clear();
        OkHttpUtils.get()
                .params(params)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ORDER_DETAIL + CTApplication.payOrderId)
                .build()
                .execute(new ResponseCallback<ResultObjectData<OrderDetail>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                        // When the query fails, the screen refreshes silently and shows a toast
                        // that the payment status is not known yet.
                        getVipInfo(true);
                        ToastUtils.showToast(MemberActivity.this, "暂未查询到订单支付状态，请以最终结果为准");
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderDetail> data, int id) {
                        LoadingDialog.cancelDialog();
                        // PAID_SUCCESS opens the success screen and refreshes. PAID_FAILURE opens
                        // the failure screen without a refresh. NOT_NOTIFIED opens the failure
                        // screen, shows the unknown-status toast and refreshes. Any other status
                        // only closes the loader.
                        if (200 == data.getStatus()) {//PAID_SUCCESS,PAID_FAILURE,NOT_NOTIFIED
                            if (data.getData().getNotifyStatus().equals("PAID_SUCCESS")) {
                                goToActivity(MemberActivity.this, PaySuccessActivity.class);
                                getVipInfo(true);
                            } else if (data.getData().getNotifyStatus().equals("PAID_FAILURE")) {
                                goToActivity(MemberActivity.this, PayFailedActivity.class);
                            } else if (data.getData().getNotifyStatus().equals("NOT_NOTIFIED")) {
                                goToActivity(MemberActivity.this, PayFailedActivity.class);
                                ToastUtils.showToast(MemberActivity.this, "暂未查询到订单支付状态，请以最终结果为准");
                                getVipInfo(true);
                            }
                        } else {
                            // A non-200 answer is handled like a network error: toast plus silent
                            // refresh.
                            ToastUtils.showToast(MemberActivity.this, "暂未查询到订单支付状态，请以最终结果为准");
                            getVipInfo(true);
                        }
                    }
                });
    }
}
