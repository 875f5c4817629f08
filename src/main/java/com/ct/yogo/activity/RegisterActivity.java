/*
 * Registers a member by phone, SMS code and password: onViewClicked checks the inputs in a fixed
 * order, and register posts them as a JSON body. On a success status it opens AddInfoActivity with
 * the new member's id and token and closes itself. Any other status shows the server's message and
 * leaves the form filled for another try, and network errors show a generic toast. The SMS code is
 * requested through the inherited sendSmsCode with the REGISTER type.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.bean.UserInfo;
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
 * 注册: 手机号 + 短信验证码 + 密码, 成功后由 AddInfoActivity 完善资料(新会员的 id 和 token), 再回到登录页
 */
public class RegisterActivity extends BaseActivity {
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
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.pwd_agin)
    EditText pwdAgin;
    @BindView(R.id.sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        title.setText("注册");
    }

    @OnClick({R.id.back, R.id.get_vcode, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_vcode:
                sendSmsCode(phone, getVcode, "REGISTER");
                break;
            case R.id.sure:
                // Checks stop at the first failure and show one toast, in the order phone, code,
                // password, then the repeat. An empty repeat field needs no check of its own: the
                // password is already non-empty, so the two then differ.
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
                // The comparison is exact with no trimming, so abc and abc followed by a space
                // count as different.
                if (!pwd.getText().toString().equals(pwdAgin.getText().toString())) {
                    ToastUtils.showToast(this, "两次输入的密码不一致!");
                    return;
                }
                register(phone.getText().toString(), vcode.getText().toString(), pwd.getText().toString());
                break;
        }
    }

    private void register(String telephone, String securityCode, String password) {
        // params is inherited shared state, so it is cleared first; without that, keys from an
        // earlier request would be sent again.
        params.clear();
        params.put("telephone", telephone);
        params.put("securityCode", securityCode);
        params.put("password", password);
        // The dialog is closed at the start of both callbacks, so every outcome dismisses it.
        LoadingDialog.createLoadingDialog(this, "注册中....");
        OkHttpUtils.postString()
                .url(HttpUtils.REGISTER)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<UserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(RegisterActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<UserInfo> response, int id) {
                        LoadingDialog.cancelDialog();
                        // getData() is read only on the success status, and its member id and
                        // token are passed on as the extras id and token.
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(RegisterActivity.this, "注册成功,请登录");
                            Intent intent = new Intent(RegisterActivity.this, AddInfoActivity.class);
                            intent.putExtra("id", response.getData().getMember().getId());
                            intent.putExtra("token", response.getData().getToken());
                            startActivity(intent);
                            // finish() after startActivity removes the form from the back stack,
                            // so pressing back on the next screen does not return here.
                            finish();
                        } else {
                            ToastUtils.showToast(RegisterActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
