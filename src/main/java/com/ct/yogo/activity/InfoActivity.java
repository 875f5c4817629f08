/*
 * Shows and edits the logged-in member's profile. Name and phone come from the UserInfo singleton,
 * name and address edits open other screens, and tapping the avatar picks an image to upload to
 * Qiniu. onCreate starts fetching the upload token that UpLoadThread later hands to the
 * UploadManager. The upload's completion handler reports back through mHandler, and on success the
 * new avatar URL goes to the server via submit(). A successful submit writes the field back into
 * UserInfo and, for the avatar, posts an "updateInfo" event.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.LogUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.ct.yogo.view.RoundImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.wildma.pictureselector.ImageUtils;
import com.wildma.pictureselector.PictureSelector;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.headimg)
    RoundImageView headimg;
    @BindView(R.id.pname_txt)
    TextView pnameTxt;
    @BindView(R.id.pname)
    RelativeLayout pname;
    @BindView(R.id.phone_txt)
    TextView phoneTxt;
    @BindView(R.id.phone)
    RelativeLayout phone;
    private String shopUrl;
    private String licenseUrl;
    private String headImgUrl;
    private String qiniuToken;
    @BindView(R.id.addr_txt)
    TextView addrTxt;
    @BindView(R.id.addr)
    RelativeLayout addr;
    @BindView(R.id.avatar)
    RelativeLayout avatar;
    private UploadManager uploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info);
        title.setText("个人资料");
        // Profile fields are only read when logged in; otherwise the views are left as they are.
        if (CTApplication.getInstance().isLoginState()) {
            // An empty head URL shows the bundled default image, and a URL that fails to load
            // falls back to the same image through error().
            if (!TextUtils.isEmpty(UserInfo.getInstance().getMember().getHeadUrl())) {
                Glide.with(this).load(UserInfo.getInstance().getMember().getHeadUrl()).asBitmap().centerCrop().error(R.drawable.default_headimg).into(headimg);
            } else {
                Glide.with(this).load(R.drawable.default_headimg).asBitmap().centerCrop().into(headimg);
            }
            pnameTxt.setText(UserInfo.getInstance().getMember().getUserName());
            phoneTxt.setText(UserInfo.getInstance().getMember().getTelephone());
        }
        uploadManager = new UploadManager(HttpUtils.QINIU_CONFIG);
        // The reply is stored in qiniuToken whenever it arrives, and UpLoadThread reads that field
        // at the moment it uploads.
        getQiniuToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CTApplication.getInstance().isLoginState()) {
            pnameTxt.setText(UserInfo.getInstance().getMember().getUserName());
            phoneTxt.setText(UserInfo.getInstance().getMember().getTelephone());
            if (!TextUtils.isEmpty(UserInfo.getInstance().getMember().getHeadUrl())) {
                Glide.with(this).load(UserInfo.getInstance().getMember().getHeadUrl()).asBitmap().centerCrop().error(R.drawable.default_headimg).into(headimg);
            } else {
                Glide.with(this).load(R.drawable.default_headimg).asBitmap().centerCrop().into(headimg);
            }
        }
    }
    @OnClick({R.id.back, R.id.headimg, R.id.pname, R.id.addr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pname:
                // Passes a title, the current name and the key "userName" to ShopInfoActivity
                // through the extra arguments of goToActivity.
                goToActivity(this, ShopInfoActivity.class, "修改姓名", pnameTxt.getText().toString(), "userName");
                break;
            case R.id.headimg:
                // Request code 21 is matched in onActivityResult, which receives the chosen file's
                // path.
                PictureSelector
                        .create(this, 21)
                        .selectPicture();
                break;
            case R.id.addr:
                goToActivity(this,AddrActivity.class);
                break;
        }
    }

    /**
     * Created on the main thread, so messages sent from the upload callback are handled there and
     * may touch views. Message 301 carries the hosted URL and 302 carries the error text.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 301:
                    String url = msg.getData().getString("url");
                    // submit opens its own loading dialog and cancels it when the request returns.
                    submit("headUrl",url);
                    Glide.with(InfoActivity.this).load(url).asBitmap().centerCrop().into(headimg);
                    // Also sets the view from the local file at headImgUrl, the path chosen in
                    // onActivityResult, while the Glide request targets the same view with the
                    // hosted copy.
                    headimg.setImageBitmap(ImageUtils.getBitmap(headImgUrl));
                    break;
                case 302:
                    LoadingDialog.cancelDialog();
                    String error = msg.getData().getString("error");
                    ToastUtils.showToast(InfoActivity.this, error);
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Uploads one local file with the current qiniuToken and no key argument. tag selects the
     * message code: only tag 2 maps to 301 or 302, and for other tags what stays 0, which mHandler
     * has no case for.
     */
    class UpLoadThread extends Thread {
        private int tag;
        private String path;

        public UpLoadThread(int tag, String path) {
            this.tag = tag;
            this.path = path;
        }

        @Override
        public void run() {
            File file = new File(path);
            uploadManager.put(file, null, qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                        if (info.isOK()) {
                            LogUtils.e(">>>>图片上传成功");
                            Message message = new Message();
                            if (tag == 2) {
                                message.what = 301;
                            }
                            Bundle bundle = new Bundle();
                            // The response's "key" field is appended to QINIU_HOST to form the
                            // stored URL; for example, key "abc" gives QINIU_HOST + "abc".
                            bundle.putString("url", HttpUtils.QINIU_HOST + response.get("key"));
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            if (tag == 2) {
                                message.what = 302;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("error", info.error);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                    }
                }
            }, null);
            super.run();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code stores the returned "image_Path" in its own field, shows a loading
        // dialog and uploads on a new thread with a tag: 21 gives 2, 101 gives 1 and 102 gives 0.
        // A null data does nothing.
        if (requestCode == 21) {
            if (data != null) {
                headImgUrl = data.getStringExtra("image_Path");
                LoadingDialog.createLoadingDialog(this, "正在上传...");
                new UpLoadThread(2, headImgUrl).start();
            }
        }else if (requestCode == 101) {
            if (data != null) {
                shopUrl = data.getStringExtra("image_Path");
                LoadingDialog.createLoadingDialog(this, "正在上传...");
                new UpLoadThread(1, shopUrl).start();
            }
        }else if (requestCode == 102) {
            if (data != null) {
                licenseUrl = data.getStringExtra("image_Path");
                LoadingDialog.createLoadingDialog(this, "正在上传...");
                new UpLoadThread(0, licenseUrl).start();
            }
        }

    }

    /**
     * Posts one field as JSON, such as {"headUrl": url}, with memberId and token headers. On
     * success, the same key and value go to UserInfo.setLoginInfo so the local copy matches what
     * was sent. Only a "headUrl" change posts "updateInfo", and on failure the server's message is
     * toasted.
     */
    private void submit(final String tag, final String content) {
        // params is shared with getQiniuToken and any other request from this screen, so it is
        // cleared first to keep earlier keys out of the body.
        params.clear();
        params.put(tag, content);
        LoadingDialog.createLoadingDialog(this, "正在上传...");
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
                        // Both callbacks cancel the dialog before anything else, so it closes
                        // whichever way the request ends.
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<UserInfo> data, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            ToastUtils.showToast(InfoActivity.this, "操作成功!");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put(tag,content);
                            UserInfo.getInstance().setLoginInfo(map, InfoActivity.this);
                            if ("headUrl".equals(tag)){
                                EventBus.getDefault().post(new MessageEvent("updateInfo"));
                            }
                        } else {
                            ToastUtils.showToast(InfoActivity.this, data.getMessage());
                        }
                    }
                });
    }


    /**
     * Sends a GET with the emptied params. On success the data is kept as a string token, a failed
     * status toasts the message, and a network error is only logged.
     */
    private void getQiniuToken() {
        params.clear();
        OkHttpUtils.get()
                .params(params)
                .url(HttpUtils.GET_QINIU_TOKEN)
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<String> data, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            qiniuToken = data.getData().toString();
                        } else {
                            ToastUtils.showToast(InfoActivity.this, data.getMessage());
                        }
                    }
                });
    }
}
