package com.ct.yogo.account;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.UserInfo;
import com.google.gson.JsonObject;
import com.wildma.pictureselector.PictureSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: a fresh stand-in and app state, and the steps a user takes on a screen. */
public abstract class Account {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        backend.reset();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CTApplication.shoopingCartCount = 0;
        CTApplication.shoopingCartList.clear();
        CTApplication.robotUnreadMsgCount = 0;
        // the activities of an earlier test are still registered on the default EventBus: start a new one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started next, checked to be of the given class, started itself. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    static Intent next(Activity from, Class<?> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Answers the PictureSelector stand-in that the activity opened: the system picker gives a 300 x 200 PNG, the
     * stand-in's result goes back to the activity.
     */
    static void pickPicture(Activity activity) throws IOException {
        Intent request = next(activity, PictureSelectActivity.class);
        PictureSelectActivity picker = start(PictureSelectActivity.class, request);
        Intent getContent = shadowOf(picker).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the app's toast with this text. */
    static void toast(String expected) {
        waitUntil(() -> expected.equals(toastText()));
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.content)).getText().toString();
    }

    /** Asks for an SMS code on the screen and reads the one the stand-in made for the telephone. */
    static String smsCode(Backend backend, Activity activity, String telephone) {
        type(activity, R.id.phone, telephone);
        click(activity, R.id.get_vcode);
        toast("验证码已发送至手机!");
        return backend.store().smsCode(telephone);
    }

    JsonObject member(String id) {
        return backend.store().memberById(id);
    }

    static String saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(UserInfo.LOGIN_SP_INFO, 0).getString(key, null);
    }

    static <T> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static boolean loggedIn() {
        return CTApplication.getInstance().isLoginState();
    }
}
