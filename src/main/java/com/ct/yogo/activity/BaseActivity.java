/*
 * Common base for the app's activities. It binds annotated views whenever a layout is set, builds
 * an empty-state view and a refresh header, and starts activities with optional title, content and
 * key extras. It also requests SMS codes and locks the button for a 60-second countdown.
 * Subclasses must set their layout through setContentView(int) for their fields to be bound. They
 * share the params map, which sendSmsCode clears and refills.
 */
package com.ct.yogo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ct.yogo.R;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.MyRefreshAnimHeader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Discription:BaseActivity
 */
public class BaseActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_KEY = "key";

    public MyRefreshAnimHeader mRefreshAnimHeader;
    public View mEmptyView;
    /**
     * Shared by every request in this class and its subclasses; each user clears it first, so
     * values from an earlier request do not carry over.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * Kept so onDestroy can cancel a running countdown; it is set only after a successful send.
     */
    private CountDownTimer smsCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshAnimHeader = new MyRefreshAnimHeader(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation lets a subclass use its bound fields straight after
        // setContentView, as BindPhoneActivity does when it sets its title.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (smsCounter != null) {
            smsCounter.cancel();
        }
        super.onDestroy();
    }

    /**
     * 侧滑返回: 这些页面没有侧滑返回手势, 调用方关闭它时无需处理
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void initEmptyView(Drawable image, String text) {
        // Inflated with no parent, so no layout params come from one; full-size params are set by
        // hand below.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView emptyImg = mEmptyView.findViewById(R.id.empty_img);
        TextView emptyContent = mEmptyView.findViewById(R.id.empty_content);
        emptyImg.setBackground(image);
        emptyContent.setText(text);
    }

    /**
     * 跳转无参数页面
     */
    public void goToActivity(Context cxt, Class target) {
        Intent intent = new Intent(cxt, target);
        startActivity(intent);
    }

    /**
     * 跳转带参数页面: 标题, 内容, 修改的字段
     */
    public void goToActivity(Context cxt, Class target, String title, String content, String key) {
        Intent intent = new Intent(cxt, target);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_KEY, key);
        startActivity(intent);
    }

    /**
     * 发送短信验证码(type: REGISTER, FIND_PASSWORD, BIND_TELEPHONE), 发送后按钮倒计时 60 秒
     */
    public void sendSmsCode(EditText phone, final TextView getVcode, String type) {
        // Only emptiness is checked here; the number's format is left to the server.
        if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtils.showToast(this, "手机号不能为空!");
            return;
        }
        params.clear();
        params.put("telephone", phone.getText().toString());
        params.put("type", type);
        OkHttpUtils.get()
                .params(params)
                .url(HttpUtils.SEND_EMS)
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(BaseActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<String> response, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // Ticks every 1000 ms over 60000 ms; the label shows whole seconds, so
                            // 45,500 ms left shows 45 because integer division drops the fraction.
                            smsCounter = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onFinish() {
                                    getVcode.setText("获取验证码");
                                    getVcode.setClickable(true);
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The button stays unclickable while ticks run; onFinish
                                    // restores both its label and its clickability.
                                    getVcode.setClickable(false);
                                    getVcode.setText((millisUntilFinished / 1000) + "秒后重新获取");
                                }
                            }.start();
                            ToastUtils.showToast(BaseActivity.this, "验证码已发送至手机!");
                        } else {
                            ToastUtils.showToast(BaseActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
