/*
 * Shows an about screen with a fixed title and the app's version name. The back row closes the
 * screen, and the protocol row opens the protocol page in H5Activity.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.utils.ToolsUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.protocol)
    RelativeLayout protocol;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.version_code)
    TextView versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        this.title.setText("关于");
        // The version text comes from ToolsUtils.getVerName for this context.
        this.versionCode.setText(ToolsUtils.getVerName(this));
    }

    @OnClick({R.id.back, R.id.protocol})
    public void onViewClicked(View view) {
        // Both bound clicks share this method and are told apart by view id; any other id returns
        // without action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.protocol:
                Intent intent = new Intent(this, H5Activity.class);
                // The page address is passed under the "url" extra key.
                intent.putExtra("url", "http://www.shop-app.example/protocol/protocol.html");
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}
