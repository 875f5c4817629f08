package com.ct.yogo;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ct.yogo.activity.AdvertisementActivity;
import com.ct.yogo.activity.SplashActivity;
import com.ct.yogo.activity.WelcomeActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.fragment.FragmentHome;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: Splash with the served init params, Advertisement, Welcome on first use, then Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        backend.reset();
        CTApplication.allTimes.clear();
    }

    private Intent nextStarted(ShadowActivity activity) {
        waitUntil(() -> activity.peekNextStartedActivity() != null);
        return activity.getNextStartedActivity();
    }

    @Test
    public void splashThenAdvertisementThenWelcomeOnFirstUseThenMain() {
        backend.store().catalog.getAsJsonObject("initializedParams").addProperty("delivery_END_TIME", "11:00");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ad = nextStarted(shadowOf(splash));
        assertEquals(Arrays.asList("09:00", "09:30", "10:00", "10:30", "11:00"), CTApplication.allTimes);
        assertEquals(20.0, CTApplication.delivery_START_PRICE, 0);
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(backend.url() + "/files/start.png", ad.getStringExtra("adImg"));

        AdvertisementActivity advertisement = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        advertisement.findViewById(R.id.pass).performClick();
        Intent welcomeIntent = nextStarted(shadowOf(advertisement));
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        View start = welcome.findViewById(R.id.start_btn);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent main = nextStarted(shadowOf(welcome));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(mainActivity.getSupportFragmentManager().getFragments().get(0) instanceof FragmentHome);

        // a second start skips the welcome pages
        AdvertisementActivity again = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        again.findViewById(R.id.pass).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(shadowOf(again)).getComponent().getClassName());
    }

    @Test
    public void splashGoesOnToMainWhenTheServerCannotBeReached() throws Exception {
        backend.stop();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), nextStarted(shadowOf(splash)).getComponent().getClassName());
        } finally {
            Backend.start(0);
        }
    }
}
