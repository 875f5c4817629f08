/*
 * Lets the user create a receiver address, or edit one passed in as a serialized AddrBean, then
 * posts it as JSON to the address-update endpoint. onCreate picks the mode from the extra and
 * pre-fills the form when editing. The save click checks that name, phone and address are
 * non-empty before saveAddr builds the request from the shared params map. On a success status it
 * broadcasts an address-update event and closes; otherwise it shows the server message.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.bean.AddrBean;
import com.ct.yogo.bean.CommonDataBean;
import com.ct.yogo.bean.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 新增收货地址(无 extra) 或 编辑收货地址(extra "addrBean")
 */
public class EditAddrActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.receiver_name)
    EditText receiverName;
    @BindView(R.id.receiver_phone)
    EditText receiverPhone;
    @BindView(R.id.receiver_addr)
    EditText receiverAddr;
    @BindView(R.id.default_check)
    CheckBox defaultCheck;
    @BindView(R.id.save)
    Button save;
    /**
     * Null when adding; when editing, it supplies the pre-filled values and the id sent back to
     * the server.
     */
    private AddrBean addrBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_addr);
        addrBean = (AddrBean) getIntent().getSerializableExtra("addrBean");
        if (addrBean == null) {
            title.setText("新增收货地址");
        } else {
            title.setText("编辑收货地址");
            receiverName.setText(addrBean.getReceiverName());
            receiverPhone.setText(addrBean.getReceiverPhone());
            receiverAddr.setText(addrBean.getReceiverAddress());
            // The checkbox is ticked only when the stored flag equals 1; any other value, such as
            // 0, leaves it unticked.
            defaultCheck.setChecked(1 == addrBean.getDefaultAddress());
        }
    }

    @OnClick({R.id.back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // Checks run in field order and stop at the first empty one, so only one toast
                // shows; an entry of spaces alone is not empty and passes.
                if (TextUtils.isEmpty(receiverName.getText().toString())) {
                    ToastUtils.showToast(this, "收货人不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(receiverPhone.getText().toString())) {
                    ToastUtils.showToast(this, "手机号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(receiverAddr.getText().toString())) {
                    ToastUtils.showToast(this, "地址不能为空!");
                    return;
                }
                saveAddr();
                break;
        }
    }

    private void saveAddr() {
        // params is a map held by the base class, so it is emptied first; otherwise keys from an
        // earlier request, such as a stale id, would go out again.
        params.clear();
        if (addrBean != null) {
            // Only the edit path sends id; an add request carries the same fields without it.
            params.put("id", String.valueOf(addrBean.getId()));
        }
        params.put("receiverName", receiverName.getText().toString());
        params.put("receiverPhone", receiverPhone.getText().toString());
        params.put("receiverAddress", receiverAddr.getText().toString());
        // Encodes the checkbox the same way onCreate reads it: ticked becomes "1", unticked "0".
        params.put("defaultAddress", defaultCheck.isChecked() ? "1" : "0");
        LoadingDialog.createLoadingDialog(this, "请稍候...");
        // The logged-in member's id and token go in headers, while the form itself is serialized
        // into the JSON body.
        OkHttpUtils.postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.UPDATE_ADDR)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed first on both paths, so it never stays up after
                        // the request ends.
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                        ToastUtils.showToast(EditAddrActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(EditAddrActivity.this, "操作成功!");
                            // Posted before finish, so any EventBus subscriber for UPDATE_ADDR can
                            // reload before this screen closes.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ADDR));
                            finish();
                        } else {
                            ToastUtils.showToast(EditAddrActivity.this, response.getMessage());
                        }
                    }
                });
    }
}
