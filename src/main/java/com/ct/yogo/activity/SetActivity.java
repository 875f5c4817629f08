/*
 * Changes the signed-in member's password. onViewClicked first sends a logged-out user to
 * LoginActivity and then checks the fields. updatePassword posts the old and new password as JSON,
 * with the member id and token as headers. A success status shows a toast and closes the screen,
 * while any other status shows the server's message and keeps the form.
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

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.bean.CommonDataBean;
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
 * 设置: 修改密码
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.old_pwd)
    EditText oldPwd;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.pwd_agin)
    EditText pwdAgin;
    @BindView(R.id.sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        title.setText("修改密码");
    }

    @OnClick({R.id.back, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                // The login check comes before the field checks and before updatePassword, which
                // reads the member and token from UserInfo, so nothing is validated or sent for a
                // logged-out user.
                if (!CTApplication.getInstance().isLoginState()) {
                    goToActivity(this, LoginActivity.class);
                    return;
                }
                // The old password is only checked for being non-empty; whether it is correct is
                // left to the request's response.
                if (TextUtils.isEmpty(oldPwd.getText().toString())) {
                    ToastUtils.showToast(this, "原密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtils.showToast(this, "新密码不能为空!");
                    return;
                }
                // The repeat is compared exactly, and an empty repeat fails here because the new
                // password is already known to be non-empty.
                if (!pwd.getText().toString().equals(pwdAgin.getText().toString())) {
                    ToastUtils.showToast(this, "两次输入的密码不一致!");
                    return;
                }
                updatePassword(oldPwd.getText().toString(), pwd.getText().toString());
                break;
        }
    }

    private void updatePassword(String oldPassword, String newPassword) {
        // Clears the inherited shared params map so the body holds only oldPassword and
        // newPassword.
        params.clear();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        LoadingDialog.createLoadingDialog(this, "请稍候...");
        OkHttpUtils.postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.UPDATE_PASSWORD)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(SetActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        // The dialog is dismissed first in both callbacks, so it closes on
                        // success, on rejection and on network failure alike.
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(SetActivity.this, "密码修改成功!");
                            finish();
                        } else {
                            ToastUtils.showToast(SetActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
