/*
 * Lets the user type a bar code by hand, looks the product up on the server and shows it in a
 * CommodityDialog. A tap on add sends the text to getProductInfo. That method shows a loading
 * dialog, sends a GET with the member id and token, and closes the dialog on both error and
 * response.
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

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class BarCodeActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    EditText contentTxt;
    @BindView(R.id.add)
    Button add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bar_code);
        title.setText("手动输入条形码");
    }

    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                // Empty input is ignored without feedback; text made only of spaces is not empty
                // and is sent as it is.
                if(TextUtils.isEmpty(contentTxt.getText().toString()))return;
                getProductInfo(contentTxt.getText().toString());
                break;
        }
    }


    /**
     * The code is appended directly to SCAN_CODE, so it must already be in the form the URL
     * expects; no encoding is applied here.
     */
    private void getProductInfo(String barCode){
        // Both onError and onResponse cancel this dialog before doing anything else, so it closes
        // whichever way the request ends.
        LoadingDialog.createLoadingDialog(getSupportFragmentManager(),"正在获取商品信息");
        OkHttpUtils.get().url(HttpUtils.SCAN_CODE+barCode)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .build()
                .execute(new ResponseCallback<ResultObjectData<ProductBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                    }

                    @Override
                    public void onResponse(ResultObjectData<ProductBean> data, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            // On success, only the product id is passed to CommodityDialog, which
                            // is shown centred.
                            CommodityDialog.newInstance(data.getData().getId())
                                    .setGravity(Gravity.CENTER)
                                    .show(getSupportFragmentManager());
                        } else {
                            // Any other status shows the server's message and leaves the input in
                            // place for another try.
                            ToastUtils.showToast(BarCodeActivity.this, (data).getMessage());
                        }
                    }
                });
    }
}
