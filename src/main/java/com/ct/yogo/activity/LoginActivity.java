/*
 * Offers several sign-in routes: password login through the form, QQ and WeChat through their
 * helper utilities, and a separate phone screen, plus links to registration and password recovery.
 * Password login posts the credentials, stores the returned session and member fields in UserInfo,
 * and registers the member id as the JPush alias. It then announces "loginIn" and "updateInfo" on
 * the EventBus. QQ SDK results arrive through onActivityResult and go to the BaseUiListener
 * created in onCreate, and destroying the activity posts "loginClose".
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.R;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.callback.BaseUiListener;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.QQShareAndLoginUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.utils.WxShareAndLoginUtils;
import com.ct.yogo.view.LoadingDialog;
import com.tencent.tauth.Tencent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.vcode)
    EditText vcode;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.login_tel)
    TextView loginTel;
    private Tencent mTencent;
    private BaseUiListener baseUiListener;
    @BindView(R.id.login_account)
    TextView loginAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The listener is built from mTencent and this activity, and onActivityResult passes it to
        // the Tencent result handlers.
        baseUiListener=new BaseUiListener(mTencent,this);

    }

    @OnClick({R.id.close,  R.id.forget_pwd, R.id.login, R.id.register, R.id.login_by_qq,
            R.id.login_by_wx, R.id.login_by_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.login_by_qq:
                // The QQ, WeChat and phone routes finish this screen right after handing off,
                // which leads to onDestroy and its "loginClose" event.
                QQShareAndLoginUtils.qqLogin(this);
                finish();
                break;
            case R.id.login_by_wx:
                WxShareAndLoginUtils.WxLogin(this);
                finish();
                break;
            case R.id.login_by_phone:
                goToActivity(this,LoginByPhoneActivity.class);
                finish();
                break;
            case R.id.forget_pwd:
                goToActivity(this, FindPwdActivity.class);
                break;
            case R.id.login:
                // Both fields must be non-empty before any request is sent, and the vcode field's
                // text is sent as the password.
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtils.showToast(this, "手机号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(vcode.getText().toString())) {
                    ToastUtils.showToast(this, "密码不能为空!");
                    return;
                }
                login(phone.getText().toString(),vcode.getText().toString());
                break;
            case R.id.register:
                goToActivity(this, RegisterActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Posts telephone, loginType "BYPASSWORD" and password as JSON to LOGIN_IN without auth
     * headers. A network error toasts a generic message, and a non-success status toasts the
     * server's message.
     */
    private void login(final String telephone, final String passwd) {
        params.clear();
        params.put("telephone", telephone);
        params.put("loginType", "BYPASSWORD");
        params.put("password", passwd);
        LoadingDialog.createLoadingDialog(this,"登录中....");
        OkHttpUtils.postString()
                .url(HttpUtils.LOGIN_IN)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<UserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(LoginActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<UserInfo> data, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            // 1001 is the sequence argument to setAlias, and the alias is the
                            // member id.
                            JPushInterface.setAlias(LoginActivity.this, 1001, data.getData().getMember().getId());

                            // Flattens the response into the key/value form that setLoginInfo
                            // takes; the password comes from the form, not the response.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("token", data.getData().getToken());
                            map.put("qiniuUpToken", data.getData().getQiniuUpToken());
                            map.put("userName", data.getData().getMember().getUserName());
                            map.put("id", data.getData().getMember().getId());
                            map.put("telephone", data.getData().getMember().getTelephone());
                            map.put("headUrl", data.getData().getMember().getHeadUrl());
                            map.put("password", passwd);
                            map.put("sex", data.getData().getMember().getSex());
                            map.put("age", data.getData().getMember().getAge());
                            map.put("WechatId", data.getData().getMember().getWechatId());
                            map.put("qqId", data.getData().getMember().getQqId());
                            map.put("points", data.getData().getMember().getPoints());
                            map.put("membershipGradeId", data.getData().getMember().getMembershipGradeId());
                            map.put("createTime", data.getData().getMember().getCreateTime());
                            map.put("modifyTime", data.getData().getMember().getModifyTime());
                            map.put("expirationTime", data.getData().getMember().getExpirationTime());
                            // The grade name is added only when the member has a grade, so "name"
                            // may be missing from the map.
                            if (data.getData().getMember().getMembershipGrade() != null)
                            {
                                map.put("name", data.getData().getMember().getMembershipGrade().getName());
                            }
                            if (map != null && map.size() > 0) {
                                UserInfo.getInstance().setLoginInfo(map, LoginActivity.this);
                            }
                            // Posted after setLoginInfo, so subscribers that read UserInfo see the
                            // new session.
                            EventBus.getDefault().post(new MessageEvent("loginIn"));
                            EventBus.getDefault().post(new MessageEvent("updateInfo"));

                            finish();
                        } else {
                            ToastUtils.showToast(LoginActivity.this, data.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Posted on every destruction, whichever route closed the screen, including a successful
        // login.
        EventBus.getDefault().post(new MessageEvent("loginClose"));
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the QQ SDK together with baseUiListener.
        Tencent.onActivityResultData(requestCode,resultCode,data,baseUiListener);

        // QQ login result codes
        if(requestCode == 10100){
            // For this request and result code, the data is also passed to handleResultData with
            // the same listener.
            if (resultCode == 11101) {
               Tencent.handleResultData(data, baseUiListener);

            }
        }

    }
}
