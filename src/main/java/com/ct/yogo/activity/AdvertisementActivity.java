/*
 * Shows a full-screen ad image with a skip button and a countdown, then moves on into the app.
 * When the countdown ends or skip is tapped, gotoHomepage runs. It sends a first-time user to
 * WelcomeActivity and everyone else to MainActivity, after restoring any saved login info. Tapping
 * the image opens the ad link in ADH5Activity when one was passed in.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.utils.SharedPreferencesHelper;

import java.util.Map;

public class AdvertisementActivity extends BaseActivity {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.second)
    TextView second;
    @BindView(R.id.pass)
    TextView pass;
    @BindView(R.id.time)
    LinearLayout ctime;
    private Countdown counter;
    private String adImg;//广告图片
    private String adUrl; //广告跳转链接
    /**
     * Seconds left. The timer runs for time * 1000 ms, here 6000 ms with a 1000 ms tick, and each
     * tick lowers this by one, so the first tick shows 5.
     */
    private int time = 6;
    private boolean isFirstUse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_ad);
        ButterKnife.bind(this);
        // Drawable alpha runs from 0 to 255, so 50 makes the skip and countdown backgrounds mostly
        // transparent.
        pass.getBackground().setAlpha(50);
        ctime.getBackground().setAlpha(50);
        adImg = getIntent().getStringExtra("adImg");
        adUrl = getIntent().getStringExtra("adUrl");
        // Falls back to start_bg when the image cannot be loaded.
        Glide.with(this).load(adImg).error(R.drawable.start_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bg);
        counter = new Countdown(time * 1000, 1000);
        counter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from calling gotoHomepage after the activity is
        // gone.
        if (counter != null) {
            counter.cancel();
        }

    }

    @OnClick({R.id.pass, R.id.bg_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pass:

               gotoHomepage();
                break;
            case R.id.bg_layout:
                // With no ad link, the tap is ignored and the countdown keeps running.
                if (TextUtils.isEmpty(adUrl)) return;
                Intent intent = new Intent(AdvertisementActivity.this, ADH5Activity.class);
                intent.putExtra("url", adUrl);
                startActivity(intent);
                // Finishing this screen also cancels the timer through onDestroy, so the countdown
                // does not later open the home page behind the ad page.
                finish();
                break;
        }
    }

    private void gotoHomepage(){
        SharedPreferences preferences =  getSharedPreferences("isFirstUse", MODE_PRIVATE);
        // The flag defaults to true, so a missing preference counts as a first launch.
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        if(isFirstUse){
            /** 如果是第一次启动，则先进入功能引导页 */
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstUse", false);
            // commit writes synchronously, so the flag is stored before this screen finishes.
            editor.commit();
            Intent intent = new Intent(AdvertisementActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }else{
            /** 如果不是第一次启动app，则恢复登录信息后进入主页 */
            SharedPreferencesHelper sp = new SharedPreferencesHelper(this, "UserInfo");
            Map<String, ?> allContent = sp.getAll();
            // Login info is restored only when the UserInfo preferences hold at least one entry.
            if (null != allContent && allContent.size() > 0) {
                UserInfo.getInstance().getLoginInfo(this);
            }
            Intent intent = new Intent(AdvertisementActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * CountDownTimer calls back on the thread that created it (the main thread here), so onTick
     * can update the second label directly.
     */
    private class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timer has already ended at this point; the cancel call is only a guard before
            // leaving the screen.
            if (counter != null) {
                counter.cancel();
            }
            gotoHomepage();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            time--;
            second.setText("" + time);

        }
    }
}
