/*
 * Computes the sun's rise and set for a latitude and longitude and draws them as a 24-hour dial.
 * getDayTimes works in days counted from J2000 and turns its results back into calendars through
 * calendar. drawClock asks for those times only when located is set, and angle places both times
 * and the current moment on the dial. Nothing is cached: every call reads the clock and the
 * default time zone afresh.
 */
package app.clock.core.solar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Calendar;

/**
 * Today's sunrise and sunset at a place, and a 24-hour clock drawn from them.
 */
public class SolarCalculator {
    /** 2000-01-01 12:00 UTC, the epoch of the sunrise equation. */
    static final long J2000 = 946728000000L;
    static final long DAY = 86400000L;

    public double lat;
    public double lon;
    public boolean located;

    /** No location known yet: the clock is drawn without the sun's times. */
    public SolarCalculator() {
    }

    public SolarCalculator(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        located = true;
    }

    /**
     * Sunrise equation for the solar noon nearest today's local noon, with the sun's centre at
     * zenith 90.833°. Where the sun stays down both times are solar noon; where it stays up they
     * are 12 hours either side of it.
     */
    public DayTimes getDayTimes() {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // Only the hour changes, so the minutes and seconds of now remain; d is then a fractional
        // day count whose whole values fall at 12:00 UTC.
        c.set(Calendar.HOUR_OF_DAY, 12);
        double d = (double) (c.getTimeInMillis() - J2000) / DAY;
        // Mean solar noon, then mean anomaly, ecliptic longitude and declination of the sun.
        double j = Math.round(d + lon / 360) - lon / 360;
        double m = Math.toRadians(357.5291 + 0.98560028 * j);
        double l = m + Math.toRadians(1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 282.9372);
        double transit = j + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * l);
        double sinDec = Math.sin(l) * Math.sin(Math.toRadians(23.4397));
        double phi = Math.toRadians(lat);
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * sinDec)
                / (Math.cos(phi) * Math.sqrt(1 - sinDec * sinDec));
        // Clamping keeps acos defined: cosW above 1 (the sun never rises) gives w = 0, and below
        // −1 (it never sets) gives w = 0.5 day. At the equator cosW ≈ −0.0145, so w ≈ 0.2523 day,
        // about 6 h 3 min either side of transit.
        double w = Math.acos(Math.max(-1, Math.min(1, cosW))) / (2 * Math.PI);
        DayTimes t = new DayTimes();
        t.sunrise = calendar(transit - w);
        t.sunset = calendar(transit + w);
        // && binds tighter than ||, so polar day counts as day at any hour; at polar night sunrise
        // equals sunset, and the two strict comparisons can never both hold.
        t.isDay = cosW < -1 || now > t.sunrise.getTimeInMillis() && now < t.sunset.getTimeInMillis();
        return t;
    }

    static Calendar calendar(double days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(J2000 + Math.round(days * DAY));
        return c;
    }

    /**
     * A width x height bitmap filled with color, holding the largest centred 24-hour dial
     * (midnight at the bottom, noon at the top), its daylight sector and the hand at now.
     */
    public Bitmap drawClock(Context context, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        float r = Math.min(width, height) / 2f, x = width / 2f, y = height / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1A237E);
        canvas.drawCircle(x, y, r, paint);
        if (located) {
            DayTimes t = getDayTimes();
            paint.setColor(0xFFFFC107);
            // At 240000 ms per degree, 24 h sweeps 360° and a 12 h day sweeps 180°; useCenter true
            // fills a pie sector from the centre.
            canvas.drawArc(new RectF(x - r, y - r, x + r, y + r), angle(t.sunrise),
                    (t.sunset.getTimeInMillis() - t.sunrise.getTimeInMillis()) / 240000f, true, paint);
        }
        double a = Math.toRadians(angle(Calendar.getInstance()));
        paint.setColor(0xFFE53935);
        paint.setStrokeWidth(r / 30);
        canvas.drawLine(x, y, x + r * (float) Math.cos(a), y + r * (float) Math.sin(a), paint);
        return bitmap;
    }

    /** Canvas angle of a time of day on the dial: 15° an hour, clockwise from the bottom. */
    static float angle(Calendar c) {
        // Minutes since midnight divided by 4 give degrees, and the 90 puts midnight at the
        // bottom: 06:00 is 90 + 90 = 180°, the left edge; 18:00 is 360°, the right edge.
        return 90 + (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 4f;
    }

    public int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
