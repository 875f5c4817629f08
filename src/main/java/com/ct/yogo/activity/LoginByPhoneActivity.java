/*
 * Phone-number login screen: the user requests a verification code for the entered number, then
 * submits the number and the code. On success the returned member data is saved and other screens
 * are notified. getVCode and login both send requests through OkHttpUtils and react in
 * asynchronous callbacks, and they share the inherited params map, which each clears before
 * filling. The LoginCounter timer, created in onCreate, starts only after a code request succeeds,
 * and it locks the get-code text for sixty seconds; onDestroy cancels it.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.R;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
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

public class LoginByPhoneActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.vcode)
    EditText vcode;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Countdown that blocks repeated code requests. It is created in onCreate and cancelled in
     * onDestroy, so it must not be used before onCreate.
     */
    private LoginCounter counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        // Binding must happen before tvTitle is used on the next line, because the @BindView
        // fields are filled here.
        ButterKnife.bind(this);
        tvTitle.setText("手机登录");
        // The timer runs 60000 ms in total with 1000 ms ticks, so the get-code text counts down
        // once per second for one minute.
        counter = new LoginCounter(60000, 1000);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from updating getVcode after the screen is
        // destroyed.
        counter.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.get_vcode, R.id.login, R.id.close})
    public void onViewClicked(View view) {
        // The three ids match the @OnClick list; any other id falls through without action.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.get_vcode:
                getVCode();
                break;
            case R.id.login:
                // Both fields are checked for empty text before any request is sent. The first
                // empty one shows a toast and stops the login.
                if (TextUtils.isEmpty(phone.getText().toString())){
                    ToastUtils.showToast(this,"手机号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(vcode.getText().toString())){
                    ToastUtils.showToast(this,"验证码不能为空!");
                    return;
                }
                login(phone.getText().toString(),vcode.getText().toString());
                break;
        }
    }

    private void getVCode() {
        if (TextUtils.isEmpty(phone.getText().toString())){
            ToastUtils.showToast(this,"手机号不能为空!");
            return;
        }
        // params is shared with login, so stale keys left by an earlier call are removed first.
        params.clear();
        params.put("telephone",phone.getText().toString());
        params.put("type","LOGIN");
        // Sends telephone and type LOGIN as query parameters of a GET to SEND_EMS. The result
        // arrives later in one of the callbacks below.
        OkHttpUtils.get()
                .params(params)
                .url(HttpUtils.SEND_EMS)
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(ResultObjectData<String> response, int id) {
                        // Only a status equal to RESULT_SUCCESS_CODE starts the countdown. Any
                        // other status shows the server's message and leaves the text clickable.
                        if(HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()){
                            counter.start();
                            ToastUtils.showToast(LoginByPhoneActivity.this,"验证码已发送至手机!");
                        }else{
                            ToastUtils.showToast(LoginByPhoneActivity.this,response.getMessage());
                        }
                    }
                });
    }

    private void login(final String telephone, String securityCode) {
        // Unlike getVCode, this request sends the fields as a JSON body built from params by
        // bean2Json.
        params.clear();
        params.put("telephone", telephone);//手机号
        params.put("loginType", "BYTELEPHONE");//按手机号登录
        params.put("securityCode", securityCode);//验证码
        // The loading dialog opened here is closed first in both callbacks, so it is dismissed
        // whether the request fails or returns.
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
                        ToastUtils.showToast(LoginByPhoneActivity.this,"网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<UserInfo> response, int id) {
                        LoadingDialog.cancelDialog();
                        if(HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()){
                            // Registers the returned member id as the push alias before the user
                            // data is stored.
                            JPushInterface.setAlias(LoginByPhoneActivity.this, 1001, response.getData().getMember().getId());

                            // Copies the token, the upload token and the member fields into a map
                            // that setLoginInfo stores. Every getMember() call here assumes the
                            // response data and the member are non-null when the status is a
                            // success.
                            Map<String, Object> map = new HashMap<>();
                            map.put("token", response.getData().getToken());
                            map.put("qiniuUpToken", response.getData().getQiniuUpToken());
                            map.put("userName", response.getData().getMember().getUserName());
                            map.put("id", response.getData().getMember().getId());
                            map.put("telephone", response.getData().getMember().getTelephone());
                            map.put("headUrl", response.getData().getMember().getHeadUrl());
                            // This login uses no password, so the password entry is stored as an
                            // empty string.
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
                            // The membership grade is optional: its name is added only when a
                            // grade object is present, so the map may lack the name key.
                            if (response.getData().getMember().getMembershipGrade() != null) {
                                map.put("name", response.getData().getMember().getMembershipGrade().getName());
                            }
                            if (map != null && map.size() > 0) {
                                UserInfo.getInstance().setLoginInfo(map, LoginByPhoneActivity.this);
                            }
                            // 登录成功之后，发送消息
                            EventBus.getDefault().post(new MessageEvent("loginIn"));
                            // A second event, updateInfo, follows loginIn, and only after both are
                            // posted does the activity finish.
                            EventBus.getDefault().post(new MessageEvent("updateInfo"));
                            finish();
                        }else{
                            ToastUtils.showToast(LoginByPhoneActivity.this,response.getMessage());
                        }
                    }
                });
    }


    /**
     * CountDownTimer subclass that turns the get-code text into a countdown and restores it when
     * the time runs out.
     */
    private class LoginCounter extends CountDownTimer {

        public LoginCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the minute the original label returns and the text accepts clicks
            // again.
            getVcode.setText("获取验证码");
            getVcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVcode.setClickable(false);
            // Integer division rounds the remaining time down, so 59999 ms shows as 59 and the
            // label steps down one second per tick.
            getVcode.setText((millisUntilFinished / 1000 )+ "秒后重新获取");
        }
    }
}
