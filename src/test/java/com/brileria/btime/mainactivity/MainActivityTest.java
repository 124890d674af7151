/*
 * Robolectric tests that store a latitude and longitude in PrefStore, start MainActivity and check
 * its views. The start helper writes the fix before building the activity and drains the main
 * looper, so views are inspected only after posted work has run. Day and night cases come from
 * noonLongitude, which finds the meridian where it is noon now, and its opposite, where it is
 * midnight.
 */
package com.brileria.btime.mainactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.prefs.PrefStore;
import app.clock.core.solar.DayTimes;
import app.clock.core.solar.SolarCalculator;
import app.clock.ui.AboutFragment;

import com.brileria.btime.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> start(double lat, double lon) {
        PrefStore.putString(app, "lat", String.valueOf(lat));
        PrefStore.putString(app, "lon", String.valueOf(lon));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** The longitude where the sun stands at its highest now. */
    private static double noonLongitude() {
        Calendar now = Calendar.getInstance();
        double utcHours = (now.getTimeInMillis() % 86400000L) / 3600000.0;
        // Epoch millis modulo a day give the hours since UTC midnight, so the device time zone
        // plays no part; the sun moves 15 degrees an hour, and +540 keeps the sum positive before
        // the wrap into [-180, 180): at 18.0 hours, (12-18)*15 = -90, +540 = 450, %360 = 90, -180
        // = -90.
        return ((12 - utcHours) * 15 + 540) % 360 - 180;
    }

    @Test
    public void tabsTurnThePagerBothWaysBesideTheSizedLogo() {
        MainActivity activity = start(0, 0).get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(3, tabs.getTabCount());
        // Tab and pager must follow each other in both directions.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        ImageView logo = activity.findViewById(R.id.imageBtime);
        // The logo must be square with a positive side, and its top must be an eighth of that
        // side, e.g. 160 gives 20.
        int size = logo.getLayoutParams().height;
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(size, logo.getLayoutParams().width);
        assertTrue(size > 0);
        assertEquals(size / 8, ((ImageView) logo).getTop());
    }

    @Test
    public void tabsShowDayAndNightForTheSavedFix() {
        double noon = noonLongitude();
        // The second longitude lies 180 degrees away, at midnight, and stays in range: 30 gives
        // -150 and -30 gives 150.
        for (double lon : new double[]{noon, noon > 0 ? noon - 180 : noon + 180}) {
            boolean day = lon == noon;
            MainActivity activity = start(0, lon).get();
            // The calculator must agree on day and night, or the phase-dependent checks below
            // would test the wrong phase.
            DayTimes times = new SolarCalculator(0, lon).getDayTimes();
            assertEquals(day, times.isDay);

            ImageView clock = activity.findViewById(R.id.iv_btime_clock);
            View page = (View) clock.getParent();
            Bitmap bitmap = ((BitmapDrawable) clock.getDrawable()).getBitmap();
            // The bitmap width is 80 percent of the page width, truncated: 481 gives 384.
            assertEquals((int) (page.getWidth() * 0.8), bitmap.getWidth());
            // The other phase's logo stays INVISIBLE, not GONE, and the visible one is half the
            // page wide.
            ImageView logo = activity.findViewById(day ? R.id.imageLogo_day : R.id.imageLogo_night);
            ImageView otherLogo = activity.findViewById(day ? R.id.imageLogo_night : R.id.imageLogo_day);
            assertEquals(View.VISIBLE, logo.getVisibility());
            assertEquals(View.INVISIBLE, otherLogo.getVisibility());
            assertEquals(page.getWidth() / 2, logo.getLayoutParams().width);

            AboutFragment about = new AboutFragment();
            // The sentence is built with a fresh AboutFragment's formatTime, so about_nap must
            // show the same time format and string.
            String sentence = app.getString(day ? R.string.about_day : R.string.about_night,
                    about.formatTime(times.sunrise), about.formatTime(times.sunset));
            assertEquals(sentence, ((TextView) activity.findViewById(R.id.about_nap)).getText().toString());
            ImageView aboutImage = activity.findViewById(R.id.clock);
            // The shadow reports the resource the drawable was loaded from: clock1 by day, clock2
            // by night.
            assertEquals(day ? R.drawable.clock1 : R.drawable.clock2, shadowOf(aboutImage.getDrawable()).getCreatedFromResId());

            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
            shadowOf(getMainLooper()).idle();
            TextView link = activity.findViewById(R.id.contact_link);
            // The colours swap: white background with black text by day, the reverse by night.
            int background = ((ColorDrawable) ((View) link.getParent()).getBackground()).getColor();
            assertEquals(ContextCompat.getColor(app, day ? R.color.cwhite : R.color.cblack), background);
            assertEquals(ContextCompat.getColor(app, day ? R.color.cblack : R.color.cwhite), link.getCurrentTextColor());
        }
    }

    @Test
    public void pauseHidesTheClocksAndUpdate2BringsThemBack() {
        ActivityController<MainActivity> controller = start(0, 0);
        View clock = controller.get().findViewById(R.id.iv_btime_clock);
        View sentence = controller.get().findViewById(R.id.about_nap);
        // Pausing must hide both views and send UPDATE; only the latest broadcast recorded on the
        // application is checked.
        controller.pause();
        assertEquals(View.INVISIBLE, clock.getVisibility());
        assertEquals(View.INVISIBLE, sentence.getVisibility());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("hu.brileria.btime.action.UPDATE", sent.get(sent.size() - 1).getAction());

        // The broadcast is delivered on the main looper, so visibility is read only after idling
        // it.
        app.sendBroadcast(new Intent("hu.brileria.btime.action.UPDATE2"));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals(View.VISIBLE, sentence.getVisibility());
    }
}
