package com.ct.yogo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ct.yogo.R;
import com.ct.yogo.view.MyRefreshAnimHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * Discription:BaseActivity
 */
public class BaseActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_KEY = "key";

    public MyRefreshAnimHeader mRefreshAnimHeader;
    public View mEmptyView;
    public Map<String, String> params = new HashMap<>();
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshAnimHeader = new MyRefreshAnimHeader(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    public void initEmptyView(Drawable imgBrowser, String string) {
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView emptyImg = (ImageView) mEmptyView.findViewById(R.id.empty_img);
        TextView emptyContent = (TextView) mEmptyView.findViewById(R.id.empty_content);
        emptyImg.setBackground(imgBrowser);
        emptyContent.setText(string);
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
}
