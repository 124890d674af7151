/*
 * Plain holder pairing a date span with the drawable resources for sunrise and sunset;
 * BackgroundSchedule creates one per season, and every field stays public and mutable.
 */
package app.clock.core.solar;

import java.util.Calendar;

/**
 * A span of dates and the backgrounds shown at sunrise and sunset within it.
 */
public class BackgroundRange {
    public Calendar start;
    public Calendar end;
    public int sunriseBackground;
    public int sunsetBackground;

    public BackgroundRange(Calendar start, Calendar end, int sunriseBackground, int sunsetBackground) {
        this.start = start;
        this.end = end;
        this.sunriseBackground = sunriseBackground;
        this.sunsetBackground = sunsetBackground;
    }
}
