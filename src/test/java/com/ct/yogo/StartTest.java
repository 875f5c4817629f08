package com.ct.yogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ct.yogo.activity.AdvertisementActivity;
import com.ct.yogo.activity.SplashActivity;
import com.ct.yogo.activity.WelcomeActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.fragment.FragmentHome;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: Splash with the served init params, Advertisement, Welcome on first use, then Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {
    @Test
    public void splashThenAdvertisementThenWelcomeOnFirstUseThenMain() {
        // With this end time the expected slots run from 09:00 in half-hour steps up to 11:00,
        // five in all.
        backend.store().catalog.getAsJsonObject("initializedParams").addProperty("delivery_END_TIME", "11:00");
        SplashActivity splash = start(SplashActivity.class);
        Intent ad = nextStarted(splash);
        assertEquals(Arrays.asList("09:00", "09:30", "10:00", "10:30", "11:00"), CTApplication.allTimes);
        // A zero delta means the price must match exactly.
        assertEquals(20.0, CTApplication.delivery_START_PRICE, 0);
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(backend.url() + "/files/start.png", ad.getStringExtra("adImg"));

        // The controller is kept so this activity can be taken down to destroy once it has moved
        // on.
        ActivityController<AdvertisementActivity> shown = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup();
        AdvertisementActivity advertisement = shown.get();
        ImageView picture = advertisement.findViewById(R.id.bg);
        TestSupport.waitUntil(() -> picture.getDrawable() != null);
        advertisement.findViewById(R.id.pass).performClick();
        WelcomeActivity welcome = open(advertisement, WelcomeActivity.class);
        shown.pause().stop().destroy();   // what its finish() leads to on a device: its countdown stops
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        View start = welcome.findViewById(R.id.start_btn);
        // The start button stays hidden until the last of the three pages.
        assertEquals(View.GONE, start.getVisibility());
        // Index 2 is that last page.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        MainActivity mainActivity = open(welcome, MainActivity.class);
        assertTrue(fragment(mainActivity, FragmentHome.class).isVisible());

        // a second start skips the welcome pages
        AdvertisementActivity again = open(start(SplashActivity.class), AdvertisementActivity.class);
        assertEquals(5, CTApplication.allTimes.size());   // the slots once, not added again
        again.findViewById(R.id.pass).performClick();
        nextStarted(again, MainActivity.class);
    }

    @Test
    public void splashGoesOnToMainWhenTheServerCannotBeReached() throws Exception {
        backend.stop();
        try {
            SplashActivity splash = start(SplashActivity.class);
            nextStarted(splash, MainActivity.class);
        } finally {
            Backend.start(0);
        }
    }
}
