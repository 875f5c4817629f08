/*
 * Shows a full-screen launch screen, fetches start-up settings with one GET request and stores the
 * delivery start price, shipping fee, delivery hours and download link in static CTApplication
 * fields. It also turns the delivery hours into half-hour time labels in CTApplication.allTimes.
 * On a success status a background thread waits two seconds and then opens AdvertisementActivity
 * with the start-page image and jump link. A request error opens MainActivity at once, and any
 * other status shows a toast and closes. The task-root check in onCreate runs first, so a repeated
 * launcher start sends no request.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.bean.InitializedParams;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash);

        // If this screen is not the task root and was started by a launcher MAIN intent, the app's
        // task already has screens under it. Finishing here brings those screens back instead of
        // repeating the request and navigation.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        getInitializedParams();
    }

    private void getInitializedParams() {
        OkHttpUtils.get().url(HttpUtils.GET_INIT_DATA).build().execute(new ResponseCallback<ResultObjectData<InitializedParams>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();

                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponse(final ResultObjectData<InitializedParams> response, int id) {
                // Any status other than RESULT_SUCCESS_CODE goes to the else branch, which closes
                // this screen.
                if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {

                    // These are static fields, so later screens can read them without another
                    // request.
                    CTApplication.delivery_START_PRICE = response.getData().getDelivery_START_PRICE();
                    CTApplication.delivery_SHIPPING_FEE = response.getData().getDelivery_SHIPPING_FEE();
                    CTApplication.delivery_START_TIME = response.getData().getDelivery_START_TIME();
                    CTApplication.delivery_END_TIME = response.getData().getDelivery_END_TIME();
                    CTApplication.app_DOWNLOAD_URL = response.getData().getApp_DOWNLOAD_URL();

                    // Split the "HH:mm" start and end times into hour and minute parts
                    String startHourText = CTApplication.delivery_START_TIME.substring(0,CTApplication.delivery_START_TIME.indexOf(":"));

                    String startMinuteText = CTApplication.delivery_START_TIME.substring(CTApplication.delivery_START_TIME.indexOf(":") + 1);

                    String endHourText = CTApplication.delivery_END_TIME.substring(0, CTApplication.delivery_END_TIME.indexOf(":"));

                    String endMinuteText = CTApplication.delivery_END_TIME.substring(CTApplication.delivery_END_TIME.indexOf(":") + 1);

                    // Example: "09:30" gives startHourText "09" and startMinuteText "30", and
                    // Integer.valueOf reads them as 9 and 30, so a leading zero is harmless. A
                    // time with no colon makes indexOf return -1, and substring then throws.
                    int startHour;
                    int startMinute;
                    int endHour;
                    int endMinute;

                    if (startHourText.contains("0")) {
                        startHour = Integer.valueOf(startHourText.replace(":", ""));
                    } else {
                        startHour = Integer.valueOf(startHourText);
                    }
                    if (startMinuteText.contains("0")) {
                        startMinute = Integer.valueOf(startMinuteText.replace(":", ""));
                    } else {
                        startMinute = Integer.valueOf(startMinuteText);
                    }
                    if (endHourText.contains("0")) {
                        endHour = Integer.valueOf(endHourText.replace(":", ""));
                    } else {
                        endHour = Integer.valueOf(endHourText);
                    }
                    if (endMinuteText.contains("0")) {
                        endMinute = Integer.valueOf(endMinuteText.replace(":", ""));
                    } else {
                        endMinute = Integer.valueOf(endMinuteText);
                    }

                    // Build the half-hour delivery slots from start to end time
                    CTApplication.allTimes.clear();
                    // Each pass adds one label and moves the cursor forward half an hour. A minute
                    // under 30 is printed and then set to 30. A minute of 30 or more is printed,
                    // set to 0, and the hour is raised by one. Values under 10 get a leading "0".
                    // At most 48 passes run, and if the end is not reached by then, no end label
                    // is added.
                    for (int i = 0; i < 48; i++) {
                        if (startHour < 10 && startMinute < 30) {
                            if (startMinute < 10) {
                                CTApplication.allTimes.add("0" + startHour + ":0" + startMinute);
                            } else {
                                CTApplication.allTimes.add("0" + startHour + ":" + startMinute);
                            }
                            startMinute = 30;
                        } else if (startHour < 10 && startMinute >= 30) {
                            CTApplication.allTimes.add("0" + startHour + ":" + startMinute);
                            startMinute = 0;
                            startHour = startHour + 1;
                        } else if (startHour >= 10 && startMinute < 30) {
                            if (startMinute < 10) {
                                CTApplication.allTimes.add(startHour + ":0" + startMinute);
                            } else {
                                CTApplication.allTimes.add(startHour + ":" + startMinute);
                            }
                            startMinute = 30;
                        } else if (startHour >= 10 && startMinute >= 30) {
                            CTApplication.allTimes.add(startHour + ":" + startMinute);
                            startMinute = 0;
                            startHour = startHour + 1;
                        }

                        // When the cursor reaches or passes the end time, counted in minutes since
                        // midnight, the exact end time is added as the last label and the loop
                        // stops. Example: start 09:00 and end 10:15 add 09:00, 09:30 and 10:00.
                        // The cursor is then 10:30, and 630 >= 615, so 10:15 closes a list of four
                        // labels.
                        if (startHour * 60 + startMinute >= endHour * 60 + endMinute) {
                            if (endHour < 10 && endMinute < 10) {
                                CTApplication.allTimes.add("0" + endHour + ":0" + endMinute);
                            } else if (endHour < 10 && endMinute >= 10) {
                                CTApplication.allTimes.add("0" + endHour + ":" + endMinute);
                            } else if (endHour >= 10 && endMinute < 10) {
                                CTApplication.allTimes.add(endHour + ":0" + endMinute);
                            } else if (endHour >= 10 && endMinute >= 10) {
                                CTApplication.allTimes.add(endHour + ":" + endMinute);
                            }
                            break;
                        }
                    }

                    // The wait runs on its own thread so the main thread keeps drawing the splash,
                    // and isFinishing skips navigation if the screen was closed in the meantime.
                    // If anything in the try throws, such as an interrupted sleep, the catch still
                    // opens AdvertisementActivity with the same extras, so start-up does not stall
                    // on this screen.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                                if (isFinishing()) return;
                                Intent intent = new Intent(SplashActivity.this,AdvertisementActivity.class);
                                intent.putExtra("adImg",response.getData().getApp_START_PAGE());
                                intent.putExtra("adUrl",response.getData().getApp_START_JUMPURL());
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                Intent intent = new Intent(SplashActivity.this,AdvertisementActivity.class);
                                intent.putExtra("adImg",response.getData().getApp_START_PAGE());
                                intent.putExtra("adUrl",response.getData().getApp_START_JUMPURL());
                                startActivity(intent);
                                finish();
                                e.printStackTrace();
                            }
                        }
                    }.start();

                } else {
                    ToastUtils.showToast(SplashActivity.this, "初始化数据失败，程序即将关闭");
                    finish();
                }
            }
        });
    }
}
