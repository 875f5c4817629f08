/*
 * Resets a forgotten password using a phone number, an SMS code and a new password entered twice.
 * The code button hands the phone field and its own label to the base class's sendSmsCode with the
 * FIND_PASSWORD purpose. The confirm button checks the form, and findPwd posts the three values as
 * JSON with no member id or token headers. On success it tells the user to log in again and
 * closes.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.bean.CommonDataBean;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 找回密码: 手机号 + 短信验证码 + 新密码
 */
public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.vcode)
    EditText vcode;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.pwd_agin)
    EditText pwdAgin;
    @BindView(R.id.sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
    }

    @OnClick({R.id.close, R.id.get_vcode, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.get_vcode:
                // No field is checked here before the request; the phone field and the code label
                // go over as views, together with the FIND_PASSWORD purpose.
                sendSmsCode(phone, getVcode, "FIND_PASSWORD");
                break;
            case R.id.sure:
                // Checks stop at the first failure, in this order: phone, then code, then
                // password, then the match with the repeated entry.
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtils.showToast(this, "手机号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(vcode.getText().toString())) {
                    ToastUtils.showToast(this, "验证码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtils.showToast(this, "密码不能为空!");
                    return;
                }
                // The repeat box has no empty check of its own. With pwd "abc" and the repeat
                // empty, "abc".equals("") is false and the mismatch toast shows; if both are
                // empty, the earlier password check has already returned.
                if (!pwd.getText().toString().equals(pwdAgin.getText().toString())) {
                    ToastUtils.showToast(this, "两次输入的密码不一致!");
                    return;
                }
                findPwd(phone.getText().toString(), vcode.getText().toString(), pwd.getText().toString());
                break;
        }
    }

    private void findPwd(String telephone, String securityCode, String password) {
        // params is state held by the base class, so it is emptied before the three keys are
        // added.
        params.clear();
        params.put("telephone", telephone);
        params.put("securityCode", securityCode);
        params.put("password", password);
        LoadingDialog.createLoadingDialog(this, "请稍候...");
        // No memberId or token headers are added, unlike the logged-in requests; the body carries
        // only the phone, the code and the new password.
        OkHttpUtils.postString()
                .url(HttpUtils.FIND_PWD)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(FindPwdActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        // Only the success code closes the screen; otherwise the server's message
                        // is shown and the form stays filled for a retry.
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(FindPwdActivity.this, "密码已重置,请重新登录");
                            finish();
                        } else {
                            ToastUtils.showToast(FindPwdActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
