/*
 * Shows one product in a dialog. The product id travels in the fragment arguments, and onCreate
 * schedules a fetch 100 ms later. The fetch response fills the banner, prices, title, like count,
 * comment list, coupon list and the like/collect icons, and stores the product for the click
 * handlers. Share, detail and add-to-cart open further dialogs with the stored product. Like and
 * collect send a POST whose success response flips the icon, the product's flag and a local like
 * counter. Each dismissal posts a "scan_product" event on the default EventBus.
 */
package com.ct.yogo.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.adapter.CommentAdapter;
import com.ct.yogo.adapter.ProductCouponAdapter;
import com.ct.yogo.bean.CommonDataBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class CommodityDialog extends BaseNiceDialog {
    BGABanner bgaBanner;
    RecyclerView commentList;
    RecyclerView couponList;
    TextView price;
    TextView nPrice;
    TextView oPrice;
    TextView comment_total;
    TextView title;
    /**
     * Like and collect buttons. Both their icons and their state follow productBeans.
     */
    private TextView praise, collection;
    /**
     * Null until getProductDetail succeeds. Every click handler returns early while it is null.
     */
    private ProductBean productBeans;
    /**
     * zanNum is the like count shown on screen. It starts from the server's likeNum and is moved
     * by one after each successful LIKE or UNLIKE.
     */
    private int productId, zanNum;

    /**
     * The id is stored in the arguments rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static CommodityDialog newInstance(int productId) {
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        CommodityDialog dialog = new CommodityDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, productId stays 0 and no fetch is scheduled, so the dialog stays
        // empty.
        if (bundle == null) {
            return;
        }
        productId = bundle.getInt("productId");
        // Runs the fetch 100 ms later on this thread's looper instead of inside onCreate. The
        // response writes into views that convertView binds.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        getProductDetail(productId);
                    }
                },
                100);

    }

    @Override
    public int intLayoutId() {
        return R.layout.layout_commodity;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        bgaBanner = holder.getView(R.id.banner);
        // price and oPrice look up the same id, so the strike-through that the response sets on
        // price applies to the original-price text.
        price = holder.getView(R.id.oPrice);
        commentList = holder.getView(R.id.comment_list);
        couponList = holder.getView(R.id.coupon_view);
        praise = holder.getView(R.id.praise);
        collection = holder.getView(R.id.collection);
        nPrice = holder.getView(R.id.nPrice);
        oPrice = holder.getView(R.id.oPrice);
        comment_total = holder.getView(R.id.comment_total);
        title = holder.getView(R.id.title);
        holder.setOnClickListener(R.id.share, new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                if (productBeans == null) {//详情还没取到
                    return;
                }
                // Each sub-dialog gets the already-loaded product, so none of them fetches it
                // again.
                ShareDialog.newInstance(productBeans)
                        .setGravity(Gravity.BOTTOM)
                        .show(getFragmentManager());
            }
        });
        holder.setOnClickListener(R.id.detail, new View.OnClickListener() {//详细信息
            @Override
            public void onClick(View v) {
                if (productBeans == null) {//详情还没取到
                    return;
                }
                DetailDialog.newInstance(productBeans)
                        .setGravity(Gravity.BOTTOM)
                        .show(getFragmentManager());
            }
        });
        holder.setOnClickListener(R.id.close, new View.OnClickListener() {//关闭dialog
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.add_shoopingcart, new View.OnClickListener() {//加入购物车
            @Override
            public void onClick(View v) {
                if (productBeans == null) {//详情还没取到
                    return;
                }
                // Add-to-cart opens a separate product dialog with the loaded product rather than
                // changing the cart here.
                ProductDetailDialogBackup.newInstance(productBeans)
                        .setGravity(Gravity.BOTTOM)
                        .show(getFragmentManager());
            }
        });
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productBeans == null) {//详情还没取到
                    return;
                }
                // Sends the opposite of the current state: a liked product sends UNLIKE, any other
                // sends LIKE. The flag changes only when the response succeeds.
                if (productBeans.isLike()) {
                    disposeProduct("UNLIKE", String.valueOf(productBeans.getId()));
                } else {
                    disposeProduct("LIKE", String.valueOf(productBeans.getId()));
                }
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productBeans == null) {//详情还没取到
                    return;
                }
                // Works like the like toggle: a collected product sends UNCOLLECTION, otherwise
                // COLLECTION.
                if (productBeans.isCollect()) {
                    disposeProduct("UNCOLLECTION", String.valueOf(productBeans.getId()));
                } else {
                    disposeProduct("COLLECTION", String.valueOf(productBeans.getId()));
                }
            }
        });

    }

    /**
     * Each banner page loads its URL through Glide as a centre-cropped bitmap, with a fallback
     * image on error. With fewer than two URLs autoplay is turned off, so a single image stays
     * put.
     */
    private void showbgaBanner(BGABanner bgaBanner, List<String> urlList) {
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String feedImageUrl, int position) {
                //加载网络图片
                Glide.with(getActivity())
                        .load(feedImageUrl)
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.img_category)
                        .into(itemView);

            }
        });
        if (urlList.size() < 2) {
            bgaBanner.setAutoPlayAble(false);
        }
        bgaBanner.setData(urlList, null);
    }

    /**
     * 商品点赞、收藏或者取消 product/disposeProduct
     */
    private void disposeProduct(final String type, String productId) {
        // A user who is not logged in is sent to login and this dialog closes, with no request
        // sent.
        if (!CTApplication.getInstance().isLoginState()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            dismiss();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("disposeType", type);
        params.put("productId", productId);
        // POSTs a JSON body holding disposeType and productId, with the member id and token as
        // headers.
        OkHttpUtils
                .postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.DISPOSE_PRODUCT)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        LoadingDialog.cancelDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        // The response can arrive after the dialog has closed. This check stops
                        // getActivity, getResources and the views from being used after that.
                        if (!isAdded()) {//对话框已关闭
                            return;
                        }
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            if (type.equals("LIKE")) {
                                ToastUtils.showToast(getActivity(), "点赞成功");
                                Drawable nav_up = getResources().getDrawable(R.drawable.good_01);
                                // setCompoundDrawables draws a drawable at its current bounds, so
                                // the bounds are set to the image's minimum size first. Without
                                // this the icon would not appear.
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                praise.setCompoundDrawables(null, nav_up, null, null);
                                productBeans.setLike(true);
                                // The text is built from the old count plus one, and then the
                                // counter is updated. For example, zanNum 7 shows 8 and becomes 8.
                                praise.setText(zanNum + 1 + "人点赞");
                                zanNum = zanNum + 1;

                            } else if (type.equals("UNLIKE")) {
                                ToastUtils.showToast(getActivity(), "取消成功");
                                Drawable nav_up = getResources().getDrawable(R.drawable.good);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                praise.setCompoundDrawables(null, nav_up, null, null);
                                productBeans.setLike(false);
                                // Works like the increment: zanNum 8 shows 7 and becomes 7.
                                praise.setText(zanNum - 1 + "人点赞");
                                zanNum = zanNum - 1;

                            } else if (type.equals("COLLECTION")) {
                                ToastUtils.showToast(getActivity(), "收藏成功");
                                Drawable nav_up = getResources().getDrawable(R.drawable.x1);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                collection.setCompoundDrawables(null, nav_up, null, null);
                                productBeans.setCollect(true);

                            } else if (type.equals("UNCOLLECTION")) {
                                ToastUtils.showToast(getActivity(), "取消成功");
                                Drawable nav_up = getResources().getDrawable(R.drawable.x2);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                collection.setCompoundDrawables(null, nav_up, null, null);
                                productBeans.setCollect(false);

                            }
                        } else {
                            // On a non-success status only the server message is shown, and the
                            // icons and flags stay unchanged.
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }

                    }
                });
    }


    /**
     * 商品详细信息
     */
    private void getProductDetail(int productId) {
        // Guests send empty memberId and token headers. Logged-in users send theirs, so the
        // response's like and collect flags can reflect that member.
        String memberId = "", token = "";
        if (CTApplication.getInstance().isLoginState()) {
            memberId = UserInfo.getInstance().getMember().getId();
            token = UserInfo.getInstance().getToken();
        }
        // Opened here and cancelled in both callbacks.
        LoadingDialog.createLoadingDialog(getFragmentManager(), "正在获取数据");
        OkHttpUtils.get()
                .url(HttpUtils.GOODS_DETAIL + productId)
                .addHeader("memberId", memberId)
                .addHeader("token", token)
                .build()
                .execute(new ResponseCallback<ResultObjectData<ProductBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // A network failure closes this dialog before the toast is shown.
                        CommodityDialog.this.dismiss();
                        LoadingDialog.cancelDialog();
                        ToastUtils.showToast(getActivity(),"网络异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<ProductBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (!isAdded()) {//对话框已关闭
                            return;
                        }
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // Storing the product here is what lets the click handlers stop
                            // returning early.
                            productBeans = response.getData();
                            // The counter is seeded from the same value shown on the next line, so
                            // later increments start from what the user sees.
                            zanNum = productBeans.getLikeNum();
                            praise.setText(productBeans.getLikeNum() + "人点赞");
                            nPrice.setText("¥" + productBeans.getPriceInterval());
                            oPrice.setText("原价: ¥" + productBeans.getPriceIntervalOriginal());
                            comment_total.setText("大家在说(" + productBeans.getCommentNum() + ")");
                            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            title.setText(productBeans.getName());

                            // Expects getCarouselUrls to return a list, because showbgaBanner
                            // calls size on it.
                            showbgaBanner(bgaBanner, productBeans.getCarouselUrls());

                            CommentAdapter commentAdapter = new CommentAdapter(getActivity(), R.layout.item_specification, productBeans.getCommentList());
                            // Comments scroll horizontally in a single row.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            commentList.setLayoutManager(linearLayoutManager);
                            commentList.setHasFixedSize(true);
                            commentList.setAdapter(commentAdapter);

                            // The initial icons follow the server flags, using the same drawables
                            // as the success branches in disposeProduct.
                            if (productBeans.isLike()) {
                                Drawable nav_up = getResources().getDrawable(R.drawable.good_01);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                praise.setCompoundDrawables(null, nav_up, null, null);
                            } else {
                                Drawable nav_up = getResources().getDrawable(R.drawable.good);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                praise.setCompoundDrawables(null, nav_up, null, null);
                            }
                            if (productBeans.isCollect()) {
                                Drawable nav_up = getResources().getDrawable(R.drawable.x1);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                collection.setCompoundDrawables(null, nav_up, null, null);
                            } else {
                                Drawable nav_up = getResources().getDrawable(R.drawable.x2);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                collection.setCompoundDrawables(null, nav_up, null, null);
                            }

                            // Coupons flow left to right and wrap onto new rows, starting from the
                            // left edge.
                            FlexboxLayoutManager flexBoxLayoutManager = new FlexboxLayoutManager(getActivity());
                            flexBoxLayoutManager.setFlexDirection(FlexDirection.ROW);
                            flexBoxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                            flexBoxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                            ProductCouponAdapter couponAdapter = new ProductCouponAdapter(getActivity(), R.layout.item_specification, productBeans.getCouponInfoList());
                            couponList.setLayoutManager(flexBoxLayoutManager);
                            couponList.setHasFixedSize(true);
                            // Turning nested scrolling off lets the coupon list move with the
                            // surrounding scroll instead of scrolling on its own.
                            couponList.setNestedScrollingEnabled(false);
                            couponList.setAdapter(couponAdapter);
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                            // Any non-success status closes the dialog after showing the server
                            // message.
                            dismiss();
                        }
                    }
                });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posted on every dismissal, including the login redirect and fetch failures, before the
        // base class handles the dismissal.
        EventBus.getDefault().post(new MessageEvent("scan_product"));
        super.onDismiss(dialog);
    }
}
