/*
 * Handles the result the WeChat SDK delivers back to this activity, and for an authorization
 * result turns it into a login on the app's own server. onCreate passes the launching intent to
 * IWXAPI.handleIntent, which calls onResp. An approved authorization runs getAccessToken, then a
 * user-info request, then login with the openid. The login response either sends the user to
 * BindPhoneActivity or stores the session in UserInfo, sets the push alias and posts login events.
 * onResp ends with finish() whatever the outcome, while the requests it started keep running
 * asynchronously and call back into this activity.
 */
package com.ct.yogo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.activity.BindPhoneActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.bean.WeChatInfo;
import com.ct.yogo.okhttp.OkHttpUtil;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {	
	/**
	 * onResp compares the response type with this value to tell an authorization result from any
	 * other response, which it treats as a share result.
	 */
	public int WX_LOGIN = 1;
	private IWXAPI iwxapi; //微信api

	/**
	 * Set by the token callback in getAccessToken and read by the nested user-info request.
	 */
	String accessToken ;
	/**
	 * Filled from the token response; login uses it as the externalId for the server login.
	 */
	String openId ;
	/**
	 * The last authorization response, kept after onResp casts it.
	 */
	private SendAuth.Resp resp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//隐藏通知栏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//通过WXAPIFactory工厂，获取IWXAPI的示例
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// Dispatches the WeChat payload in the intent to onReq or onResp on this handler.
		iwxapi.handleIntent(getIntent(), this);
	}

	/**
	 * Requests sent from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {

	}
	/**
	 * 处理微信返回的登录或分享结果
	 */
	@Override
	public void onResp(BaseResp resp) {
		//登陆回调
		System.out.println("------------------------"+resp.getType());
		// The cast to SendAuth.Resp is only done on this branch, where the type marks an
		// authorization result.
		if(resp.getType() == WX_LOGIN){
			this.resp = ((SendAuth.Resp)resp);
			// Only these three codes are handled; any other code shows nothing and the activity
			// still finishes.
			switch (this.resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					ToastUtils.showToast(this, "用户拒绝授权");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtils.showToast(this, "用户取消登录");
					break;
				case BaseResp.ErrCode.ERR_OK:
					//用户同意
					getAccessToken(String.valueOf(this.resp.code));
					break;
			}
		}
		else{
			// Share results are only logged; each case below takes no action.
			System.out.println(">>>>>>>>>>分享回调>>>>>>>>>"+resp.errCode);
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					//分享成功
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					//分享取消
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					//分享拒绝
					break;
			}
		}
		finish();

	}
	/**
	 * Exchanges the authorization code at WX_ACCESS_TOKEN for an access token and openid, then
	 * checks them with a user-info request before logging in.
	 */
	private void getAccessToken(String code){
		OkHttpUtil.get(HttpUtils.WX_ACCESS_TOKEN + "?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code", new OkHttpUtil.ResultCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getString throws JSONException when a key is absent, for example when the
					// body carries an error instead of a token; the catch below shows "登录失败".
					accessToken = jsonObject.getString("access_token");
					openId = jsonObject.getString("openid");
					// The WeChatInfo body is not used; only a successful call lets login go ahead
					// with the openid.
					OkHttpUtil.get(HttpUtils.WX_USER_INFO + "?access_token="+accessToken+"&openid="+openId, new OkHttpUtil.ResultCallback<WeChatInfo>() {
						@Override
						public void onSuccess(WeChatInfo response) {
							login(openId);
						}

						@Override
						public void onFailure(Exception e) {
							ToastUtils.showToast(WXEntryActivity.this, "登录失败");
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(WXEntryActivity.this, "登录失败");
				}
			}

			@Override
			public void onFailure(Exception e) {
				ToastUtils.showToast(WXEntryActivity.this, "登录失败");
			}
		});


	}
	/**
	 * Posts {"externalId": openid, "loginType": "WECHAT"} as JSON to LOGIN_IN and routes on the
	 * server's answer.
	 */
	private void login(String externalId){
		Map<String, String> loginParams = new HashMap<>();
		loginParams.clear();
		loginParams.put("externalId", externalId);
		loginParams.put("loginType", "WECHAT");
		OkHttpUtils.postString().url(HttpUtils.LOGIN_IN)
				.content(ToolsUtils.bean2Json(loginParams))
				.mediaType(MediaType.parse("application/json; charset=utf-8;"))
				.build()
				.execute(new ResponseCallback<ResultObjectData<UserInfo>>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// On a network error the user sees a toast and the activity finishes
						// without logging in.
						LoadingDialog.cancelDialog();
						super.onError(call, e, id);
						e.printStackTrace();
						ToastUtils.showToast(WXEntryActivity.this,"网络连接异常");
						finish();
					}

					@Override
					public void onResponse(ResultObjectData<UserInfo> response, int id) {
						LoadingDialog.cancelDialog();
						// A non-success status goes to phone binding the same way as an account
						// with no phone.
						if(HttpUtils.RESULT_SUCCESS_CODE==response.getStatus()){

							// An empty or null telephone means the account has no bound phone; the
							// bind screen gets the same loginType and externalId so it can finish
							// the login.
							if(TextUtils.isEmpty(response.getData().getMember().getTelephone())){
								Intent intent = new Intent(WXEntryActivity.this,BindPhoneActivity.class);
								intent.putExtra("loginType","WECHAT");
								intent.putExtra("externalId",externalId);
								startActivity(intent);
								finish();
							}else{
								// Registers the member id as the JPush alias, with 1001 passed as
								// the sequence argument.
								JPushInterface.setAlias(WXEntryActivity.this, 1001, response.getData().getMember().getId());
								// Copies the token, upload token and member fields into the map
								// that UserInfo stores; password is stored as an empty string.
								Map<String, Object> params = new HashMap<>();
								params.put("token", response.getData().getToken());
								params.put("qiniuUpToken",response.getData().getQiniuUpToken());
								params.put("userName",response.getData().getMember().getUserName());
								params.put("id",response.getData().getMember().getId());
								params.put("telephone",response.getData().getMember().getTelephone());
								params.put("headUrl",response.getData().getMember().getHeadUrl());
								params.put("password","");
								params.put("sex",response.getData().getMember().getSex());
								params.put("age",response.getData().getMember().getAge());
								params.put("WechatId",response.getData().getMember().getWechatId());
								params.put("qqId",response.getData().getMember().getQqId());
								params.put("membershipGradeId",response.getData().getMember().getMembershipGradeId());
								params.put("points",response.getData().getMember().getPoints());
								params.put("createTime",response.getData().getMember().getCreateTime());
								params.put("modifyTime",response.getData().getMember().getModifyTime());
								params.put("expirationTime",response.getData().getMember().getExpirationTime());
								// "name" is only added when the member has a membership grade, so
								// readers must allow it to be absent.
								if(response.getData().getMember().getMembershipGrade()!=null){
									params.put("name",response.getData().getMember().getMembershipGrade().getName());
								}
								if (params != null && params.size() > 0) {
									UserInfo.getInstance().setLoginInfo(params,WXEntryActivity.this);
								}
								// Posted after setLoginInfo so subscribers read the new login
								// data.
								EventBus.getDefault().post(new MessageEvent("loginIn"));
								EventBus.getDefault().post(new MessageEvent("updateInfo"));
								finish();
							}

						}else{
							Intent intent = new Intent(WXEntryActivity.this,BindPhoneActivity.class);
							intent.putExtra("loginType","WECHAT");
							intent.putExtra("externalId",externalId);
							startActivity(intent);
							finish();
						}

					}
				});

	}


}
