/*
 * Shows the outcome of a WeChat Pay request and reports it to the rest of the app. onCreate and
 * onNewIntent pass the intent to IWXAPI.handleIntent, which calls onResp. Code 0 either checks the
 * order on the server through getOrderStatus or finishes at once as a success, depending on
 * CTApplication.payStatus. Codes -1 and -2 show the failure layout. isSuccess is read in onDestroy
 * to post "payWxSuccess" or "payWxFailed", so each exit path sends one result event.
 */
package com.ct.yogo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.BaseActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.OrderDetail;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.LogUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
	@BindView(R.id.pay_success_price)
	TextView paySuccessPrice;
	@BindView(R.id.pay_success_sure)
	Button paySuccessSure;
	@BindView(R.id.pay_success_layout)
	LinearLayout paySuccessLayout;
	@BindView(R.id.pay_failed_sure)
	Button payFailedSure;
	@BindView(R.id.pay_failed_layout)
	LinearLayout payFailedLayout;
	/**
	 * Starts false, so leaving before a success is confirmed reports failure.
	 */
	private boolean isSuccess = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
		setContentView(R.layout.layout_pay_wx);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new payload; handleIntent delivers a result that
		// arrives while this activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.e(">>>>>>>>>>onPayFinish, errCode = " + resp.errStr+">>>"+resp.errCode);

		// 0, -1 and -2 are the SDK's ERR_OK, ERR_COMM and ERR_USER_CANCEL; any other code leaves
		// the screen unchanged.
		if (resp.errCode == 0) {
			// When payStatus is 0 the order is confirmed with the server; any other value takes
			// the SDK result as success and finishes.
			if (CTApplication.payStatus == 0) {
				getOrderStatus();
			} else {
				isSuccess = true;
				finish();
			}
		} else if (resp.errCode == -1) {
			paySuccessLayout.setVisibility(View.GONE);
			payFailedLayout.setVisibility(View.VISIBLE);
			isSuccess = false;
		} else if (resp.errCode == -2) {
			paySuccessLayout.setVisibility(View.GONE);
			payFailedLayout.setVisibility(View.VISIBLE);
			isSuccess = false;
		}


	}

	/**
	 * Both buttons only finish; the result event is posted from onDestroy.
	 */
	@OnClick({R.id.pay_success_sure, R.id.pay_failed_sure})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.pay_success_sure:
				finish();
				break;
			case R.id.pay_failed_sure:
				finish();
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Posting here, not in each branch, covers the buttons, the back key and the finish()
		// calls alike.
		if (isSuccess) {
			EventBus.getDefault().post(new MessageEvent("payWxSuccess"));
		} else {
			EventBus.getDefault().post(new MessageEvent("payWxFailed"));
		}
		super.onDestroy();
	}

	private void getOrderStatus(){
		// The dialog stays up until one of the callbacks below cancels it.
		LoadingDialog.createLoadingDialog(WXPayEntryActivity.this, "正在查询支付结果,请稍候");
		// params is a map that is not declared here; clearing it keeps earlier values out of this
		// GET.
		params.clear();
		// Requests ORDER_DETAIL plus the stored order id, sending the member id and token from
		// UserInfo as headers.
		OkHttpUtils.get().params(params)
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
						paySuccessLayout.setVisibility(View.GONE);
						payFailedLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResponse(ResultObjectData<OrderDetail> response, int id) {
						LoadingDialog.cancelDialog();
						// Posted for every server reply, before the status is checked.
						EventBus.getDefault().post(new MessageEvent("memberInfo"));
						if (200 == response.getStatus()) {
							// PAID_SUCCESS shows the stored price with "¥". NOT_NOTIFIED shows a
							// toast and finishes with isSuccess false. Any other notify status
							// leaves the layouts unchanged.
							if (response.getData().getNotifyStatus().equals("PAID_SUCCESS")) {//已支付
								isSuccess = true;
								paySuccessPrice.setText("¥" + CTApplication.payOrderPrice);
								paySuccessLayout.setVisibility(View.VISIBLE);
								payFailedLayout.setVisibility(View.GONE);
							} else if (response.getData().getNotifyStatus().equals("PAID_FAILURE")) {          //支付失败
								isSuccess = false;
								paySuccessLayout.setVisibility(View.GONE);
								payFailedLayout.setVisibility(View.VISIBLE);
							} else if (response.getData().getNotifyStatus().equals("NOT_NOTIFIED")) {//暂未收到支付通知
								isSuccess = false;
								paySuccessLayout.setVisibility(View.GONE);
								payFailedLayout.setVisibility(View.VISIBLE);
								ToastUtils.showToast(WXPayEntryActivity.this, "暂未查询到订单支付状态，请到订单页查看");
								finish();
							}

						} else {
							paySuccessLayout.setVisibility(View.GONE);
							payFailedLayout.setVisibility(View.VISIBLE);
						}

					}
				});

	}

}
