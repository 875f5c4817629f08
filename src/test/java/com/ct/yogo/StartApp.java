package com.ct.yogo;

import static com.ct.yogo.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ct.yogo.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric against the backend given by -Dyogo.host (or one started
 * here), goes on through each screen of the start to MainActivity and saves a screenshot of each under
 * target/screens. Not part of the test run: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        if (System.getProperty("yogo.host", "").isEmpty()) {
            TestSupport.backend();
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (true) {
            settle();
            save(activity);
            if (activity instanceof MainActivity) {
                break;
            }
            if (activity.findViewById(R.id.pass) != null) {
                activity.findViewById(R.id.pass).performClick();
            }
            ViewPager pager = activity.findViewById(R.id.welcome_pager);
            if (pager != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);   // a smooth scroll moves only as it draws
                settle();
                save(activity);
                activity.findViewById(R.id.start_btn).performClick();
            }
            Intent next = Screens.nextStarted(activity);
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static int shots;

    /** Lets the screen take its answers, pictures (from the stand-in) and layout in before its shot. */
    private static void settle() {
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
