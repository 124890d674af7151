/*
 * Draws the main clock screen from a location. It picks a background picture from a
 * BackgroundSchedule by today's sunrise or sunset time, shows the day or night logo, and draws a
 * SolarCalculator clock bitmap sized to the view. onCreateView adds a one-shot layout listener for
 * the first drawing and registers a ClockListener with MainActivity for later updates.
 * onDestroyView removes that listener.
 */
package app.clock.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import app.support.prefs.PrefStore;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.clock.core.solar.BackgroundRange;
import app.clock.core.solar.BackgroundSchedule;
import app.clock.core.solar.DayTimes;
import app.clock.core.solar.SolarCalculator;

import com.brileria.btime.R;
import com.brileria.btime.mainactivity.MainActivity;

public class BtimeFragment extends Fragment {
    public ClockListener clockListener;

    /**
     * Returns early while the view has no size, because the logo width and clock bitmap are
     * computed from it.
     */
    public void updateBackground(FragmentActivity activity, View view, double lat, double lon) {
        int width = view.getWidth(), height = view.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // 1000.0 marks a missing coordinate; fall back to the stored location
        if (lat == 1000.0 || lon == 1000.0) {
            String s_lat = PrefStore.getString(activity, "lat");
            String s_lon = PrefStore.getString(activity, "lon");
            if (!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon)) {
                lat = Double.parseDouble(s_lat);
                lon = Double.parseDouble(s_lon);
            }
        }
        if (lat != 1000.0 && lon != 1000.0) {
            SolarCalculator solarCalculator = new SolarCalculator(lat, lon);
            ImageView logoDay =  activity.findViewById(R.id.imageLogo_day);
            ImageView logoNight =  activity.findViewById(R.id.imageLogo_night);

            BackgroundSchedule schedule = new BackgroundSchedule();
            int backgroundResource;
            DayTimes dayTimes = solarCalculator.getDayTimes();
            // By day the sunrise time picks the picture, by night the sunset time. The first range
            // whose start and end strictly enclose that time wins; a time equal to a bound, or
            // outside every range, keeps the default.
            if (dayTimes.isDay) {
                backgroundResource = schedule.defaultSunriseBackground;
                for (BackgroundRange range : schedule.ranges) {
                    if (dayTimes.sunrise.getTimeInMillis() > range.start.getTimeInMillis() && dayTimes.sunrise.getTimeInMillis() < range.end.getTimeInMillis()) {
                        backgroundResource = range.sunriseBackground;
                        break;
                    }
                }
            } else {
                backgroundResource = schedule.defaultSunsetBackground;
                for (BackgroundRange range : schedule.ranges) {
                    if (dayTimes.sunset.getTimeInMillis() > range.start.getTimeInMillis() && dayTimes.sunset.getTimeInMillis() < range.end.getTimeInMillis()) {
                        backgroundResource = range.sunsetBackground;
                        break;
                    }
                }
            }
            ImageView backgroundClock =  activity.findViewById(R.id.iv_btime_background);
            backgroundClock.setImageResource(backgroundResource);

            if (solarCalculator.getDayTimes().isDay) {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.cwhite));
                // The logo width is half the view width in integer pixels: 1080 gives 540, and
                // 1081 also gives 540.
                logoDay.getLayoutParams().width = width/2;
                logoDay.setVisibility(View.VISIBLE);
                logoNight.setVisibility(View.INVISIBLE);
            } else {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.cblack));
                logoNight.getLayoutParams().width = width/2;
                logoNight.setVisibility(View.VISIBLE);
                logoDay.setVisibility(View.INVISIBLE);
            }
            // The clock is 80% of each side, truncated toward zero: 1080 by 1920 gives 864 by
            // 1536.
            int imageWidth = (int) (width * 0.8);
            int imageHeight = (int) (height * 0.8);
            ImageView clockView = activity.findViewById(R.id.iv_btime_clock);
            // The colour has alpha 0, so it is fully transparent.
            clockView.setImageBitmap(solarCalculator.drawClock(activity, imageWidth, imageHeight, Color.argb(0, 225, 225, 255)));
        }
    }

    @Override
    public void onDestroyView() {
        ((MainActivity)this.getActivity()).removeListener(clockListener);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        FragmentActivity activity = this.getActivity();
        View view = inflater.inflate(R.layout.fragment_btime, group, false);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new BtimeLayoutListener(this, activity, view));
        // Kept in a field so onDestroyView() removes the same registered instance.
        clockListener = new BtimeClockListener(this, activity, view);
        ((MainActivity)this.getActivity()).addListener(clockListener);
        return view;
    }
}
