/*
 * Handles the result of a Tencent QQ authorization and turns it into an app login. On success, the
 * callback copies the openid, access token and expiry into the Tencent instance and asks for the
 * QQ user profile; once the profile arrives, it posts the openid as externalId to the login
 * endpoint. The server reply then either opens BindPhoneActivity with the QQ identity or saves the
 * session through the app's UserInfo and announces it on EventBus. Failures and cancels at either
 * step are only logged.
 */
package com.ct.yogo.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.activity.BindPhoneActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.LogUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    private static final String TAG = "BaseUiListener";
    private Context mContext;
    private Tencent mTencent;
    /**
     * This is Tencent's own UserInfo type; the app's bean with the same name is referred to below
     * by its full package name.
     */
    private UserInfo mUserInfo;

    public BaseUiListener(Tencent tencent, Context context) {
        mContext = context;
        this.mTencent = tencent;
    }

    @Override
    public void onComplete(Object response) {
        LogUtils.e(TAG, "授权成功");
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // getString throws JSONException when a key is absent, and the catch below then only
            // prints it, so no profile request or login happens.
            final String openID = jsonResponse.getString("openid");
            String accessToken = jsonResponse.getString("access_token");
            String expiresIn = jsonResponse.getString("expires_in");
            // The openid and token are set first so that the QQToken obtained next carries them
            // for the profile request.
            mTencent.setOpenId(openID);
            mTencent.setAccessToken(accessToken, expiresIn);

            QQToken qqToken = mTencent.getQQToken();
            mUserInfo = new UserInfo(mContext, qqToken);
            // The profile request is asynchronous, and login runs only from its onComplete, so a
            // profile error or cancel ends the flow with just a log line.
            mUserInfo.getUserInfo(new IUiListener() {


                @Override
                public void onError(UiError uiError) {
                    LogUtils.e(TAG, "登录失败" + uiError.toString());
                }

                @Override
                public void onCancel() {
                    LogUtils.e(TAG, "登录取消");
                }

                @Override
                public void onComplete(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    String nickName = jsonObject.optString("nickname");
                    String gender = jsonObject.optString("sex");
                    String logoUrl = jsonObject.optString("figureurl_qq_2");
                    // The gender text "男" maps to 1, and anything else, including an empty value,
                    // maps to 0; like the nickname and avatar, it is only logged.
                    int isMale = gender.equals("男") ? 1 : 0;
                    LogUtils.e(TAG, "登录成功" + ">>" + nickName + ">>" + isMale
                            + ">>" + logoUrl);
                    // Only the openid reaches the server; the profile fields are not sent.
                    login(openID);
                }


            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.e(TAG, "授权失败");
    }

    @Override
    public void onCancel() {
        LogUtils.e(TAG, "授权取消");
    }

    private void login(final String qqid) {
        String url = HttpUtils.LOGIN_IN;
        Map<String, String> loginParams = new HashMap<>();
        loginParams.clear();
        loginParams.put("externalId", qqid);
        loginParams.put("loginType", "QQ");

        OkHttpUtils.postString()
                .url(url)
                .content(ToolsUtils.bean2Json(loginParams))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build().execute(new ResponseCallback<ResultObjectData<com.ct.yogo.bean.UserInfo>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading dialog is closed first on both the error path and the response path.
                LoadingDialog.cancelDialog();
                super.onError(call, e, id);
                e.printStackTrace();
                ToastUtils.showToast(mContext, "网络连接异常");
            }

            @Override
            public void onResponse(ResultObjectData<com.ct.yogo.bean.UserInfo> response, int id) {
                LoadingDialog.cancelDialog();
                // A non-success status goes to the else branch below, which opens the same bind
                // screen as an account without a phone number.
                if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                    // An empty or missing telephone sends the user to BindPhoneActivity with
                    // loginType and externalId; in that case nothing is saved and no event is
                    // posted.
                    if (TextUtils.isEmpty(response.getData().getMember().getTelephone())){


                        Intent intent=new Intent(mContext,BindPhoneActivity.class);
                        intent.putExtra("loginType","QQ");
                        intent.putExtra("externalId",qqid);
                        mContext.startActivity(intent);

                    }else {

                        // Sets the member id as this device's JPush alias before the session is
                        // stored.
                        JPushInterface.setAlias(mContext, 1001,response.getData().getMember().getId());
                        // These keys must match the ones UserInfo.getLoginInfo reads back,
                        // including "WechatId" and "name"; setLoginInfo stores numeric values such
                        // as age as text.
                        Map<String, Object> loginInfo = new HashMap<>();
                        loginInfo.put("token", response.getData().getToken());
                        loginInfo.put("qiniuUpToken", response.getData().getQiniuUpToken());
                        loginInfo.put("userName", response.getData().getMember().getUserName());
                        loginInfo.put("id", response.getData().getMember().getId());
                        loginInfo.put("telephone", response.getData().getMember().getTelephone());
                        loginInfo.put("headUrl", response.getData().getMember().getHeadUrl());
                        loginInfo.put("password", "");
                        loginInfo.put("sex", response.getData().getMember().getSex());
                        loginInfo.put("age", response.getData().getMember().getAge());
                        loginInfo.put("WechatId", response.getData().getMember().getWechatId());
                        loginInfo.put("qqId", response.getData().getMember().getQqId());
                        loginInfo.put("membershipGradeId", response.getData().getMember().getMembershipGradeId());
                        loginInfo.put("points", response.getData().getMember().getPoints());
                        loginInfo.put("createTime", response.getData().getMember().getCreateTime());
                        loginInfo.put("modifyTime", response.getData().getMember().getModifyTime());
                        loginInfo.put("expirationTime", response.getData().getMember().getExpirationTime());
                        // "name" is added only when a membership grade exists; otherwise
                        // getLoginInfo later reads it as the text "null".
                        if (response.getData().getMember().getMembershipGrade() != null){
                            loginInfo.put("name",response.getData().getMember().getMembershipGrade().getName());
                        }

                        if (loginInfo != null && loginInfo.size() > 0) {
                            com.ct.yogo.bean.UserInfo.getInstance().setLoginInfo(loginInfo, mContext);
                        }

                        // The events go out after setLoginInfo has reloaded the shared UserInfo,
                        // so LOGIN_IN and UPDATE_INFO subscribers see the new token and member.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_IN));
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_INFO));

                    }
                }
                else {
                    Intent intent=new Intent(mContext,BindPhoneActivity.class);
                    intent.putExtra("loginType","QQ");
                    intent.putExtra("externalId",qqid);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
