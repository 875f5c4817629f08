package com.ct.yogo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.AboutActivity;
import com.ct.yogo.activity.CaptureScanActivity;
import com.ct.yogo.activity.CollectionActivity;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.FeedBackActivity;
import com.ct.yogo.activity.InfoActivity;
import com.ct.yogo.activity.MemberActivity;
import com.ct.yogo.activity.MsgActivity;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.SetActivity;
import com.ct.yogo.activity.StockActivity;
import com.ct.yogo.bean.MemberInfo;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.RoundImageView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMine extends BaseFragment {

    @BindView(R.id.headimg)
    RoundImageView headimg;
    @BindView(R.id.pname)
    TextView pname;
    @BindView(R.id.update_info)
    ImageView updateInfo;
    @BindView(R.id.more_order)
    TextView moreOrder;
    @BindView(R.id.pending_payment)
    RelativeLayout pendingPayment;
    @BindView(R.id.pending_payment_num)
    TextView pendingPaymentNum;
    @BindView(R.id.pending_delivery)
    RelativeLayout pendingDelivery;
    @BindView(R.id.pending_delivery_num)
    TextView pendingDeliveryNum;
    @BindView(R.id.pending_receipt)
    RelativeLayout pendingReceipt;
    @BindView(R.id.pending_receipt_num)
    TextView pendingReceiptNum;
    @BindView(R.id.completed)
    RelativeLayout completed;
    @BindView(R.id.vip_info)
    TextView vipInfo;
    @BindView(R.id.evaluate_num)
    TextView evaluateNum;
    @BindView(R.id.vip_level)
    ImageView vipLevel;
    @BindView(R.id.unreadmsg)
    TextView unreadmsg;
    @BindView(R.id.mine_head_bg)
    LinearLayout mineHeadBg;
    @BindView(R.id.iv_member)
    LinearLayout ivMember;
    @BindView(R.id.iv_member_name)
    TextView ivMemberName;
    @BindView(R.id.stock)
    RelativeLayout stock;
    @BindView(R.id.p_center)
    LinearLayout pCenter;
    @BindView(R.id.feedback)
    RelativeLayout feedback;
    @BindView(R.id.activities)
    RelativeLayout activities;
    @BindView(R.id.about)
    RelativeLayout about;
    @BindView(R.id.set)
    RelativeLayout set;
    @BindView(R.id.login_out)
    RelativeLayout loginOut;
    @BindView(R.id.vip_not)
    LinearLayout vipNot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.data) {
            case "updateInfo":
                if (CTApplication.getInstance().isLoginState()) {
                    pname.setText(UserInfo.getInstance().getMember().getUserName());
                    if (!TextUtils.isEmpty(UserInfo.getInstance().getMember().getHeadUrl())) {
                        Glide.with(getActivity()).load(UserInfo.getInstance().getMember().getHeadUrl()).error(R.drawable.default_headimg).into(headimg);
                    } else {
                        Glide.with(getActivity()).load(R.drawable.default_headimg).asBitmap().centerCrop().into(headimg);
                    }
                    vipNot.setVisibility(View.GONE);
                    vipLevel.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_vip_center));
                    if (UserInfo.getInstance().getMember().getMembershipGradeId()==0){
                        vipNot.setVisibility(View.VISIBLE);
                        vipLevel.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_vip_join));
                        vipInfo.setText("开通会员，享专属折扣");
                        ivMemberName.setText("普通会员");
                    } else if (1 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                        ivMember.setBackground(getActivity().getResources().getDrawable(R.drawable.member_platinum));
                        vipInfo.setText(UserInfo.getInstance().getMember().getMemberName()+" "+UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                        ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
                    } else if (2 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                        ivMember.setBackground(getActivity().getResources().getDrawable(R.drawable.member_gold));
                        vipInfo.setText(UserInfo.getInstance().getMember().getMemberName()+" "+UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                        ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
                    } else if (3 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                        ivMember.setBackground(getActivity().getResources().getDrawable(R.drawable.member_diamond));
                        vipInfo.setText(UserInfo.getInstance().getMember().getMemberName()+" "+UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                        ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
                    }
                }
                break;
            case "memberInfo":
                getOrderCount();
                break;
            default:
                break;
        }
    }

    private void initView() {
        if (CTApplication.getInstance().isLoginState()) {
            pname.setText(UserInfo.getInstance().getMember().getUserName());
            if (!TextUtils.isEmpty(UserInfo.getInstance().getMember().getHeadUrl())) {
                Glide.with(getActivity()).load(UserInfo.getInstance().getMember().getHeadUrl()).asBitmap().centerCrop().error(R.drawable.default_headimg).into(headimg);
            } else {
                Glide.with(getActivity()).load(R.drawable.default_headimg).asBitmap().centerCrop().into(headimg);
            }
            vipNot.setVisibility(View.GONE);
            vipLevel.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_vip_center));

            if (UserInfo.getInstance().getMember().getMembershipGradeId()==0){
                vipNot.setVisibility(View.VISIBLE);
                vipLevel.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_vip_join));
                vipInfo.setText("开通会员，享专属折扣");
                ivMemberName.setText("普通会员");
            }else if (1 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                ivMember.setBackground(getActivity().getResources().getDrawable(R.drawable.member_platinum));
                vipInfo.setText(UserInfo.getInstance().getMember().getMemberName() + " " + UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
            } else if (2 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                ivMember.setBackground(getActivity().getResources().getDrawable(R.drawable.member_gold));
                vipInfo.setText(UserInfo.getInstance().getMember().getMemberName() + " " + UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
            } else if (3 == UserInfo.getInstance().getMember().getMembershipGradeId()) {
                ivMember.setBackground(getActivity().getResources().getDrawable(R.drawable.member_diamond));
                vipInfo.setText(UserInfo.getInstance().getMember().getMemberName() + " " + UserInfo.getInstance().getMember().getExpirationTime() + "到期");
                ivMemberName.setText(UserInfo.getInstance().getMember().getMemberName());
            }
            getOrderCount();
        }

        if (CTApplication.robotUnreadMsgCount > 0) {
            unreadmsg.setText(String.valueOf(CTApplication.robotUnreadMsgCount));
            unreadmsg.setVisibility(View.VISIBLE);
        } else {
            unreadmsg.setVisibility(View.GONE);
        }

    }

    // Header fills the screen width at a 16:9 ratio
    private void setLayoutSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mineHeadBg.getLayoutParams();
        int width = wm.getDefaultDisplay().getWidth();
        int height = width * 9 / 16;
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = height;
        mineHeadBg.setLayoutParams(lp);
    }


    @OnClick({R.id.update_info, R.id.more_order, R.id.pending_payment, R.id.pending_delivery, R.id.pending_receipt, R.id.completed,
            R.id.about, R.id.feedback, R.id.p_center, R.id.customer_service, R.id.scan, R.id.stock, R.id.msg_center, R.id.activities,
            R.id.set, R.id.collection, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_info:
                goToActivity(getActivity(), InfoActivity.class);
                break;
            case R.id.scan:
                goToActivity(getActivity(), CaptureScanActivity.class);
                break;
            case R.id.about:
                goToActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.customer_service:
                unreadmsg.setVisibility(View.GONE);
                ConsultSource source = new ConsultSource(null, null, "custom information string");
                Unicorn.openServiceActivity(getActivity(), null, source);
                break;
            case R.id.feedback:
                goToActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.set:
                goToActivity(getActivity(), SetActivity.class);
                break;
            case R.id.p_center:
                goToActivity(getActivity(), MemberActivity.class);
                break;
            case R.id.activities:
                goToActivity(getActivity(), CouponActivity.class);
                break;
            case R.id.more_order:
                goToActivity(getActivity(), OrderActivity.class);
                break;
            case R.id.completed:
                goToActivity(getActivity(), OrderActivity.class, 3);
                break;
            case R.id.pending_payment:
                goToActivity(getActivity(), OrderActivity.class, 0);
                break;
            case R.id.pending_delivery:
                goToActivity(getActivity(), OrderActivity.class, 1);
                break;
            case R.id.pending_receipt:
                goToActivity(getActivity(), OrderActivity.class, 2);
                break;
            case R.id.msg_center:
                goToActivity(getActivity(), MsgActivity.class);
                break;
            case R.id.collection:
                goToActivity(getActivity(), CollectionActivity.class);
                break;
            case R.id.stock:
                goToActivity(getActivity(), StockActivity.class);
                break;
            case R.id.login_out:
                EventBus.getDefault().post(new MessageEvent("loginOut"));
                break;

        }
    }


    private void getOrderCount() {
        params.clear();
        OkHttpUtils.get().params(params).addHeader("memberId", UserInfo.getInstance().getMember().getId()).addHeader("token", UserInfo.getInstance().getToken()).url(HttpUtils.MEMBER_INFO).build().execute(new ResponseCallback<ResultObjectData<MemberInfo>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResultObjectData<MemberInfo> response, int id) {
                if (pendingPaymentNum == null) return;
                if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                    if (response.getData().getNumOfNotPaid() > 0) {
                        if (response.getData().getNumOfNotPaid() > 99) {
                            pendingPaymentNum.setText("99+");
                        } else {
                            pendingPaymentNum.setText(String.valueOf(response.getData().getNumOfNotPaid()));
                        }
                        pendingPaymentNum.setVisibility(View.VISIBLE);
                    } else {
                        pendingPaymentNum.setVisibility(View.GONE);
                    }
                    if (response.getData().getNumOfPaid() > 0) {
                        if (response.getData().getNumOfPaid() > 99) {
                            pendingDeliveryNum.setText("99+");
                        } else {
                            pendingDeliveryNum.setText(String.valueOf(response.getData().getNumOfPaid()));
                        }
                        pendingDeliveryNum.setVisibility(View.VISIBLE);
                    } else {
                        pendingDeliveryNum.setVisibility(View.GONE);
                    }
                    if (response.getData().getNumOfDelivery() > 0) {
                        if (response.getData().getNumOfDelivery() > 99) {
                            pendingReceiptNum.setText("99+");
                        } else {
                            pendingReceiptNum.setText(String.valueOf(response.getData().getNumOfDelivery()));
                        }
                        pendingReceiptNum.setVisibility(View.VISIBLE);
                    } else {
                        pendingReceiptNum.setVisibility(View.GONE);
                    }
                    if (response.getData().getNumOfNotEvaluate() > 0) {
                        if (response.getData().getNumOfNotEvaluate() > 99) {
                            evaluateNum.setText("99+");
                        } else {
                            evaluateNum.setText(String.valueOf(response.getData().getNumOfNotEvaluate()));
                        }
                        evaluateNum.setVisibility(View.VISIBLE);
                    } else {
                        evaluateNum.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), response.getMessage());
                }

            }
        });
    }

    public void setUnReadCount(int count) {
        if (unreadmsg == null) return;
        if (count > 0) {
            unreadmsg.setText(String.valueOf(count));
            unreadmsg.setVisibility(View.VISIBLE);
        } else {
            unreadmsg.setVisibility(View.GONE);
        }
    }
}
