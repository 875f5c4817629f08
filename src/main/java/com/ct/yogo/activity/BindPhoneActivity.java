/*
 * Completes a social login for an account with no phone. The user enters a phone and an SMS code,
 * and the screen posts them to the bind endpoint with the loginType and externalId from the
 * launching intent. On success the returned user data is saved as the login and the member id
 * becomes the push alias. "loginIn" and "updateInfo" are then posted on EventBus and the screen
 * closes. Server refusals are shown as toasts.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ct.yogo.R;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ/微信登录后账号未绑定手机号时: 绑定手机号(短信验证码), 成功后按登录处理
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.vcode)
    EditText vcode;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.bind)
    Button bind;
    /**
     * Both come from intent extras and are sent unchanged; if the screen is launched without them
     * they are null in the request.
     */
    private String loginType;
    private String externalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_social);
        title.setText("绑定手机号");
        loginType = getIntent().getStringExtra("loginType");
        externalId = getIntent().getStringExtra("externalId");
    }

    @OnClick({R.id.back, R.id.get_vcode, R.id.bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_vcode:
                // The type names the purpose of the SMS and must be one of those listed in
                // sendSmsCode's comment.
                sendSmsCode(phone, getVcode, "BIND_TELEPHONE");
                break;
            case R.id.bind:
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtils.showToast(this, "手机号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(vcode.getText().toString())) {
                    ToastUtils.showToast(this, "验证码不能为空!");
                    return;
                }
                // Inputs are passed as typed, without trimming.
                bindPhone(phone.getText().toString(), vcode.getText().toString());
                break;
        }
    }

    private void bindPhone(String telephone, String securityCode) {
        params.clear();
        params.put("telephone", telephone);
        params.put("securityCode", securityCode);
        params.put("loginType", loginType);
        params.put("externalId", externalId);
        // Both callbacks close this dialog first, so no outcome leaves it showing.
        LoadingDialog.createLoadingDialog(this, "绑定中....");
        OkHttpUtils.postString()
                .url(HttpUtils.BIND_PHONE)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<UserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(BindPhoneActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<UserInfo> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // The member id becomes this device's push alias; 1001 is passed as
                            // the call's sequence number.
                            JPushInterface.setAlias(BindPhoneActivity.this, 1001, response.getData().getMember().getId());

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("token", response.getData().getToken());
                            map.put("qiniuUpToken", response.getData().getQiniuUpToken());
                            map.put("userName", response.getData().getMember().getUserName());
                            map.put("id", response.getData().getMember().getId());
                            map.put("telephone", response.getData().getMember().getTelephone());
                            map.put("headUrl", response.getData().getMember().getHeadUrl());
                            // The password is stored empty, since this flow collects none.
                            map.put("password", "");
                            map.put("sex", response.getData().getMember().getSex());
                            map.put("age", response.getData().getMember().getAge());
                            map.put("WechatId", response.getData().getMember().getWechatId());
                            map.put("qqId", response.getData().getMember().getQqId());
                            map.put("membershipGradeId", response.getData().getMember().getMembershipGradeId());
                            map.put("points", response.getData().getMember().getPoints());
                            map.put("createTime", response.getData().getMember().getCreateTime());
                            map.put("modifyTime", response.getData().getMember().getModifyTime());
                            map.put("expirationTime", response.getData().getMember().getExpirationTime());
                            // The grade is optional; without it the "name" key is simply absent
                            // from the saved info.
                            if (response.getData().getMember().getMembershipGrade() != null) {
                                map.put("name", response.getData().getMember().getMembershipGrade().getName());
                            }
                            if (map != null && map.size() > 0) {
                                UserInfo.getInstance().setLoginInfo(map, BindPhoneActivity.this);
                            }
                            // "loginIn" makes MainActivity fetch the cart and post "memberInfo".
                            EventBus.getDefault().post(new MessageEvent("loginIn"));
                            EventBus.getDefault().post(new MessageEvent("updateInfo"));
                            finish();
                        } else {
                            ToastUtils.showToast(BindPhoneActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
