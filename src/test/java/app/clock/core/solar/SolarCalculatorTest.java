/*
 * Checks SolarCalculator against answers known without the formula: equator times near 06:00 and
 * 18:00, a quarter-day shift at 90° east, results at polar latitudes, and a drawn dial whose
 * daylight side differs from its night side. Every test runs in UTC, so that today and angle read
 * the same hours as the computed solar times.
 */
package app.clock.core.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SolarCalculatorTest {
    /**
     * 1,200,000 ms of tolerance absorbs the equation of time and the extra minutes from the 0.833°
     * horizon term.
     */
    private static final double MINUTES_20 = 20 * 60000;
    private TimeZone saved;

    @Before
    public void setUtc() {
        saved = TimeZone.getDefault();
        // Calendar.getInstance, here and inside SolarCalculator, then reads UTC, so the hours
        // compared below match the times at longitude 0.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        // Restoring keeps the UTC default from leaking into later tests in the same JVM.
        TimeZone.setDefault(saved);
    }

    private static long today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void sunTimesFollowLongitude() {
        DayTimes t = new SolarCalculator(0, 0).getDayTimes();
        assertEquals(today(6), t.sunrise.getTimeInMillis(), MINUTES_20);
        assertEquals(today(18), t.sunset.getTimeInMillis(), MINUTES_20);

        t = new SolarCalculator(0, 90).getDayTimes();
        // Sunrise and sunset lie symmetric about transit, so their mean is solar noon; 90° east is
        // a quarter day earlier, 12:00 − 6 h = 06:00 UTC.
        assertEquals(today(6), (t.sunrise.getTimeInMillis() + t.sunset.getTimeInMillis()) / 2.0, MINUTES_20);
    }

    @Test
    public void polarPlacesStillAnswer() {
        for (double lat : new double[] {89, -89}) {
            DayTimes t = new SolarCalculator(lat, 0).getDayTimes();
            long span = t.sunset.getTimeInMillis() - t.sunrise.getTimeInMillis();
            // Polar night gives an empty span, polar day a whole day.
            assertTrue(span >= 0);
            // Only the extremes are checked: under one minute means polar night, over 23 h 59 min
            // means polar day; between them isDay depends on the hour.
            if (span < 60000 || span > 86340000) {
                assertEquals(span > 60000, t.isDay);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsDaylightApartFromNight() {
        // A longitude where the sun sets about now: the hand then lies 90° from both samples.
        Calendar now = Calendar.getInstance();
        // Sunset at L degrees east falls near 18:00 − L/15 h UTC, so L = (18 − now) × 15, and
        // adding 540 then % 360 − 180 folds it into [−180, 180). At 22:00 this gives −60; at
        // 00:00, 270 folds to −90.
        double lon = ((18 - now.get(Calendar.HOUR_OF_DAY) - now.get(Calendar.MINUTE) / 60.0) * 15 + 540) % 360 - 180;
        SolarCalculator calculator = new SolarCalculator(0, lon);
        DayTimes t = calculator.getDayTimes();
        // Half the sweep, at 480000 ms per degree, added to sunrise's angle points at solar noon,
        // the middle of the daylight sector.
        double noon = Math.toRadians(SolarCalculator.angle(t.sunrise)
                + (t.sunset.getTimeInMillis() - t.sunrise.getTimeInMillis()) / 480000.0);
        // Both samples lie 50 px from the centre (150, 100) of the 100 px dial, one toward noon
        // and one opposite it.
        int dx = (int) (50 * Math.cos(noon)), dy = (int) (50 * Math.sin(noon));

        Bitmap bitmap = calculator.drawClock(RuntimeEnvironment.getApplication(), 300, 200, Color.TRANSPARENT);
        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // With the hand at sunset, 90° from both samples, only the daylight sector can make them
        // differ.
        assertNotEquals(bitmap.getPixel(150 + dx, 100 + dy), bitmap.getPixel(150 - dx, 100 - dy));

        // Without a location the same two points both show the plain dial.
        Bitmap plain = new SolarCalculator().drawClock(RuntimeEnvironment.getApplication(), 300, 200, Color.TRANSPARENT);
        assertEquals(plain.getPixel(150 - dx, 100 - dy), plain.getPixel(150 + dx, 100 + dy));
    }
}
