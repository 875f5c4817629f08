/*
 * Edits a single profile value: onCreate reads the title, the current text and the field key from
 * the intent. On save, the screen sends {key: text} as a JSON body with member id and token
 * headers. On a success status, the same pair is merged into the local UserInfo, an updateInfo
 * event is posted on the default EventBus for subscribers, and the screen closes.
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
 * 修改一项个人资料: 标题、当前内容和字段名由 BaseActivity.goToActivity(ctx, cls, title, content, key) 传入
 */
public class ShopInfoActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.save)
    Button save;
    /**
     * JSON key of the field being edited, taken from EXTRA_KEY; it names both the request field
     * and the UserInfo entry updated on success.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        content.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        key = getIntent().getStringExtra(EXTRA_KEY);
    }

    @OnClick({R.id.back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // Only an empty string is refused; a single space passes and is sent unchanged.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.showToast(this, "内容不能为空!");
                    return;
                }
                submit(key, content.getText().toString());
                break;
        }
    }

    /**
     * tag and value are final because the anonymous callback reads them again on success.
     */
    private void submit(final String tag, final String value) {
        params.clear();
        // The body is a one-entry JSON object: with key k and text v it is {k: v}.
        params.put(tag, value);
        LoadingDialog.createLoadingDialog(this, "正在提交...");
        OkHttpUtils.postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.IMPROVE_INFO)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<UserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(ShopInfoActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<UserInfo> data, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            ToastUtils.showToast(ShopInfoActivity.this, "操作成功!");
                            // A fresh one-entry map mirrors the request, so only the edited field
                            // is handed to setLoginInfo.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put(tag, value);
                            UserInfo.getInstance().setLoginInfo(map, ShopInfoActivity.this);
                            // The event is posted after the local update, so subscribers that
                            // reread UserInfo see the new value.
                            EventBus.getDefault().post(new MessageEvent("updateInfo"));
                            finish();
                        } else {
                            ToastUtils.showToast(ShopInfoActivity.this, data.getMessage());
                        }
                    }
                });
    }
}
