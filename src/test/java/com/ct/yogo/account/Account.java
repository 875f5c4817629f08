package com.ct.yogo.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.UserInfo;
import com.google.gson.JsonObject;
import com.wildma.pictureselector.PictureSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** What only the account tests use: the pictures picked, the SMS codes, the member and the saved login. */
public abstract class Account extends Screens {
    /**
     * Answers the PictureSelector stand-in that the activity opened: the system picker gives a 300 x 200 PNG, the
     * stand-in's result goes back to the activity.
     */
    static void pickPicture(Activity activity) throws IOException {
        Intent request = nextStarted(activity, PictureSelectActivity.class);
        PictureSelectActivity picker = start(PictureSelectActivity.class, request);
        Intent getContent = shadowOf(picker).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Asks for an SMS code on the screen and reads the one the stand-in made for the telephone. */
    static String smsCode(Backend backend, Activity activity, String telephone) {
        type(activity, R.id.phone, telephone);
        click(activity, R.id.get_vcode);
        waitForToast("验证码已发送至手机!");
        return backend.store().smsCode(telephone);
    }

    JsonObject member(String id) {
        return backend.store().memberById(id);
    }

    static String saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(UserInfo.LOGIN_SP_INFO, 0).getString(key, null);
    }

    static boolean loggedIn() {
        return CTApplication.getInstance().isLoginState();
    }
}
