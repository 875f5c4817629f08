/*
 * Collects free-text feedback and posts it as JSON to the feedback endpoint, attaching member id
 * and token only when the app reports a logged-in state. The submit click rejects empty text;
 * feedback then fills the shared params map, shows a loading dialog and sends the request. A
 * success status thanks the user and closes the screen. Any other status shows the server's
 * message and keeps the text for another try.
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
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        title.setText("意见反馈");
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Only a zero-length entry is refused; text made of spaces alone is sent.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.showToast(this, "反馈内容不能为空!");
                    return;
                }
                feedback(content.getText().toString());
                break;
        }
    }

    private void feedback(String text) {
        // Both default to empty strings, so a logged-out user still sends both headers, just with
        // no values.
        String memberId = "", token = "";
        if (CTApplication.getInstance().isLoginState()) {
            memberId = UserInfo.getInstance().getMember().getId();
            token = UserInfo.getInstance().getToken();
        }
        // Cleared because params is state held by the base class; leftover keys from another
        // request would otherwise be serialized into this body.
        params.clear();
        params.put("content", text);
        LoadingDialog.createLoadingDialog(this, "正在提交...");
        OkHttpUtils.postString()
                .addHeader("memberId", memberId)
                .addHeader("token", token)
                .url(HttpUtils.FEEDBACK)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closed before anything else, so a failure never leaves the dialog
                        // blocking the screen.
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(FeedBackActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        // Compares against the success code; any other status, including a
                        // well-formed error reply, falls to the toast branch.
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(FeedBackActivity.this, "感谢您的反馈!");
                            finish();
                        } else {
                            ToastUtils.showToast(FeedBackActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
