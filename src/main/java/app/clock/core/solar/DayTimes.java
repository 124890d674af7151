/*
 * Filled in one go by SolarCalculator.getDayTimes, which sets all three fields before returning
 * it.
 */
package app.clock.core.solar;

import java.util.Calendar;

/**
 * Today's sunrise and sunset, and whether the sun is up now.
 */
public class DayTimes {
    public Calendar sunrise;
    public Calendar sunset;
    public boolean isDay;
}
