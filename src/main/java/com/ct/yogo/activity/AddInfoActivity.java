/*
 * Collects a merchant's name, shop name, address, business licence photo and shop photo, then
 * posts them to the IMPROVE_INFO endpoint. onCreate creates the Qiniu UploadManager and requests
 * an upload token. Picking an image returns through onActivityResult with request code 101 or 201,
 * which starts an UpLoadThread. That thread's completion callback posts a message to mHandler,
 * which on the main thread either stores the resulting URL or shows the error. submit checks all
 * five values, then sends them as JSON with memberId and token headers taken from the intent
 * extras.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.R;
import com.ct.yogo.bean.CommonDataBean;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.wildma.pictureselector.PictureSelector;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class AddInfoActivity extends BaseActivity {
    @BindView(R.id.addr)
    EditText addr;
    @BindView(R.id.close)
    ImageView close;
    /**
     * Member id from the "id" extra, sent as the memberId header.
     */
    private String id;
    @BindView(R.id.ignore)
    TextView ignore;
    /**
     * Set only by handler message 101; submit refuses to send while it is empty.
     */
    private String licenseUrl;
    @BindView(R.id.license)
    TextView license;
    @BindView(R.id.license_upload)
    ImageView licenseUpload;
    private String licensePath;
    @BindView(R.id.picture)
    TextView picture;
    @BindView(R.id.picture_upload)
    ImageView pictureUpload;
    @BindView(R.id.pname)
    EditText pname;
    /**
     * Filled asynchronously by getQiniuToken. Each upload uses whatever value is present when its
     * thread runs.
     */
    private String qiniuToken;
    /**
     * Set only by handler message 201; submit refuses to send while it is empty.
     */
    private String shopUrl;
    private String shopPath;
    @BindView(R.id.sname)
    EditText sname;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Auth token from the "token" extra, sent as a header on submit.
     */
    private String token;
    private UploadManager uploadManager;
    /**
     * Created on the main thread, so upload results are applied there. Messages 101 and 201 carry
     * "url" for the licence and the shop photo; 102 and 202 carry "error". Every case cancels the
     * loading dialog. A success swaps the upload icon to the selected drawable and disables clicks
     * on it, so that slot cannot be uploaded again.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    LoadingDialog.cancelDialog();
                    AddInfoActivity.this.licenseUrl = msg.getData().getString("url");
                    AddInfoActivity.this.license.setText("上传营业执照成功");
                    AddInfoActivity.this.licenseUpload.setBackground(AddInfoActivity.this.getResources().getDrawable(R.drawable.selected));
                    AddInfoActivity.this.licenseUpload.setClickable(false);
                    break;
                case 102:
                    LoadingDialog.cancelDialog();
                    String error = msg.getData().getString("error");
                    ToastUtils.showToast(AddInfoActivity.this, error);
                    break;
                case 201:
                    LoadingDialog.cancelDialog();
                    AddInfoActivity.this.shopUrl = msg.getData().getString("url");
                    AddInfoActivity.this.picture.setText("上传店铺照片成功");
                    AddInfoActivity.this.pictureUpload.setBackground(AddInfoActivity.this.getResources().getDrawable(R.drawable.selected));
                    AddInfoActivity.this.pictureUpload.setClickable(false);
                    break;
                case 202:
                    LoadingDialog.cancelDialog();
                    String error1 = msg.getData().getString("error");
                    ToastUtils.showToast(AddInfoActivity.this, error1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_info);
        // The UploadManager is built before the token request, so it exists before any picture
        // result arrives.
        this.uploadManager = new UploadManager(HttpUtils.QINIU_CONFIG);
        // The request is asynchronous; the token is stored later by its callback.
        getQiniuToken();
        this.id = getIntent().getStringExtra("id");
        this.token = getIntent().getStringExtra("token");
    }

    @OnClick({R.id.ignore, R.id.close, R.id.license_upload, R.id.picture_upload, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                return;
            case R.id.ignore:
                finish();
                return;
            case R.id.license_upload:
                // Request codes 101 and 201 here are the codes onActivityResult uses to choose the
                // licence or the shop upload.
                PictureSelector.create(this, 101).selectPicture(false, 200, 200, 1, 1);
                return;
            case R.id.picture_upload:
                PictureSelector.create(this, 201).selectPicture(false, 200, 200, 1, 1);
                return;
            case R.id.submit:
                submit();
                return;
            default:
                return;
        }
    }

    private void submit() {
        // The checks run in order, and the first failure shows its toast and stops. For example,
        // with both names filled but the address empty, only the address message appears.
        if (TextUtils.isEmpty(this.pname.getText().toString())) {
            ToastUtils.showToast(this, "姓名不能为空!");
        } else if (TextUtils.isEmpty(this.sname.getText().toString())) {
            ToastUtils.showToast(this, "店铺名称不能为空!");
        } else if (TextUtils.isEmpty(this.addr.getText().toString())) {
            ToastUtils.showToast(this, "地址不能为空!");
        } else if (TextUtils.isEmpty(this.licenseUrl)) {
            ToastUtils.showToast(this, "请上传营业执照!");
        } else if (TextUtils.isEmpty(this.shopUrl)) {
            ToastUtils.showToast(this, "请上传店铺照片!");
        } else {
            // params is shared with getQiniuToken, and that method also clears it, so clearing
            // here stops earlier keys from being sent.
            this.params.clear();
            this.params.put("address", this.addr.getText().toString());
            this.params.put("licenseUrl", this.licenseUrl);
            this.params.put("userName", this.pname.getText().toString());
            this.params.put("shopName", this.sname.getText().toString());
            this.params.put("shopUrl", this.shopUrl);
            LoadingDialog.createLoadingDialog(this, "请稍候...");
            // The body is the five params serialized to JSON. The loading dialog opened just above
            // is cancelled in both callbacks.
            OkHttpUtils.postString().url(HttpUtils.IMPROVE_INFO).content(ToolsUtils.bean2Json(this.params)).addHeader("memberId", this.id).addHeader("token", this.token).mediaType(MediaType.parse("application/json; charset=utf-8;")).build().execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    LoadingDialog.cancelDialog();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                    LoadingDialog.cancelDialog();
                    // A status equal to RESULT_SUCCESS_CODE closes the screen; any other status
                    // shows the server's message and keeps the form open.
                    if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                        ToastUtils.showToast(AddInfoActivity.this, "操作成功!!");
                        AddInfoActivity.this.finish();
                        return;
                    }
                    ToastUtils.showToast(AddInfoActivity.this, response.getMessage());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null data intent skips the upload; the result code is not checked. The dialog
        // opened here is cancelled by the handler's message.
        if (requestCode == 101) {
            if (data != null) {
                LoadingDialog.createLoadingDialog(getSupportFragmentManager(), "正在上传...");
                this.licensePath = data.getStringExtra("image_Path");
                new UpLoadThread(0, this.licensePath).start();
            }
        } else if (requestCode == 201 && data != null) {
            LoadingDialog.createLoadingDialog(getSupportFragmentManager(), "正在上传...");
            this.shopPath = data.getStringExtra("image_Path");
            new UpLoadThread(1, this.shopPath).start();
        }
    }

    // Uploads a picked image to Qiniu; tag 0 is the business licence, tag 1 the shop photo.
    class UpLoadThread extends Thread {
        /**
         * 0 selects messages 101 and 102, 1 selects 201 and 202; any other value leaves what at 0.
         */
        private int tag;
        private String path;

        public UpLoadThread(int tag, String path) {
            this.tag = tag;
            this.path = path;
        }

        @Override
        public void run() {
            File file = new File(this.path);
            // The upload passes a null key. On success the public URL is QINIU_HOST followed by
            // the "key" field of the response, so key "abc" gives QINIU_HOST + "abc". Exceptions
            // in this callback are swallowed, and then no message is posted and the dialog stays
            // open.
            AddInfoActivity.this.uploadManager.put(file, null, AddInfoActivity.this.qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    try {
                        if (info.isOK()) {
                            Message msg = new Message();
                            if (UpLoadThread.this.tag == 0) {
                                msg.what = 101;
                            } else if (UpLoadThread.this.tag == 1) {
                                msg.what = 201;
                            }
                            Bundle data = new Bundle();
                            data.putString("url", HttpUtils.QINIU_HOST + res.get("key"));
                            msg.setData(data);
                            AddInfoActivity.this.mHandler.sendMessage(msg);
                        } else {
                            Message msg2 = new Message();
                            if (UpLoadThread.this.tag == 0) {
                                msg2.what = 102;
                            } else if (UpLoadThread.this.tag == 1) {
                                msg2.what = 202;
                            }
                            Bundle data2 = new Bundle();
                            data2.putString("error", info.error);
                            msg2.setData(data2);
                            AddInfoActivity.this.mHandler.sendMessage(msg2);
                        }
                    } catch (Exception e) {
                    }
                }
            }, null);
            super.run();
        }
    }

    /**
     * Sends a GET with the cleared shared params. A success status stores the response data as a
     * string in qiniuToken; any other status toasts the server message. onError only prints the
     * stack trace, which leaves the token unset.
     */
    private void getQiniuToken() {
        this.params.clear();
        OkHttpUtils.get().params(this.params).url(HttpUtils.GET_QINIU_TOKEN).build().execute(new ResponseCallback<ResultObjectData<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResultObjectData<String> response, int id) {
                if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                    AddInfoActivity.this.qiniuToken = response.getData().toString();
                    return;
                }
                ToastUtils.showToast(AddInfoActivity.this, response.getMessage());
            }
        });
    }
}
