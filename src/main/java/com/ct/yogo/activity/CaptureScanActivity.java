/*
 * Search checks that the code field is not empty, then getProductInfo requests the product for
 * that barcode. Logged-in users send member headers and guests send empty ones. A loading dialog
 * shows until either callback closes it. A failure shows a toast instead of the dialog. The screen
 * registers on EventBus in onCreate and unregisters in onDestroy, so the field is cleared only
 * while this screen exists.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码: 条码由输入框送入(扫描器交付的就是这串条码), 按条码查询商品并弹出商品详情;
 * 详情关闭后(CommodityDialog 发出 "scan_product")清空输入框, 准备下一次扫码; "手动输入" 打开 BarCodeActivity
 */
public class CaptureScanActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.search)
    Button search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_scan);
        EventBus.getDefault().register(this);
        title.setText("扫一扫");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent e) {
        switch (e.data) {
            case "scan_product":
                // Emptying the field after the detail dialog closes means the next barcode is not
                // appended to the previous one.
                code.setText("");
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.search, R.id.manual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtils.showToast(this, "条码不能为空!");
                    return;
                }
                getProductInfo(code.getText().toString());
                break;
            case R.id.manual:
                goToActivity(this, BarCodeActivity.class);
                break;
        }
    }

    private void getProductInfo(String barCode) {
        // Guests send empty memberId and token headers rather than leaving them out.
        String memberId = "", token = "";
        if (CTApplication.getInstance().isLoginState()) {
            memberId = UserInfo.getInstance().getMember().getId();
            token = UserInfo.getInstance().getToken();
        }
        LoadingDialog.createLoadingDialog(this, "正在获取商品信息");
        OkHttpUtils.get()
                .url(HttpUtils.CODE_PRODUCT + barCode)
                .addHeader("memberId", memberId)
                .addHeader("token", token)
                .build()
                .execute(new ResponseCallback<ResultObjectData<ProductBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                        ToastUtils.showToast(CaptureScanActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(ResultObjectData<ProductBean> data, int id) {
                        // Closed before the status check, so both success and refusal hide it.
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            // The dialog gets the product id from the response, not the scanned
                            // barcode.
                            CommodityDialog.newInstance(data.getData().getId())
                                    .setGravity(Gravity.CENTER)
                                    .show(getSupportFragmentManager());
                        } else {
                            ToastUtils.showToast(CaptureScanActivity.this, data.getMessage());
                        }
                    }
                });
    }
}
