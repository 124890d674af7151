/*
 * Builds the seasonal background table each time a schedule is constructed: three consecutive
 * ranges, each ending on the date the next one starts, plus winter resources kept apart as
 * defaults. Every boundary is midnight in the current year and the default time zone.
 */
package app.clock.core.solar;

import com.brileria.btime.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Seasonal backgrounds of the current year: spring, summer and autumn as ranges, and winter,
 * which spans the new year, as the default.
 */
public class BackgroundSchedule {
    /**
     * Arrays.asList yields a fixed-size list, so entries can be replaced but not added or removed.
     */
    public List<BackgroundRange> ranges = Arrays.asList(
            new BackgroundRange(date(Calendar.MARCH, 20), date(Calendar.JUNE, 21),
                    R.drawable.bg_spring_sunrise, R.drawable.bg_spring_sunset),
            new BackgroundRange(date(Calendar.JUNE, 21), date(Calendar.SEPTEMBER, 22),
                    R.drawable.bg_summer_sunrise, R.drawable.bg_summer_sunset),
            new BackgroundRange(date(Calendar.SEPTEMBER, 22), date(Calendar.DECEMBER, 21),
                    R.drawable.bg_autumn_sunrise, R.drawable.bg_autumn_sunset));
    public int defaultSunriseBackground = R.drawable.bg_winter_sunrise;
    public int defaultSunsetBackground = R.drawable.bg_winter_sunset;

    /** Midnight starting the given day of the current year. */
    static Calendar date(int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), month, day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
