/*
 * Shows the about screen in black on white or white on black, depending on whether SolarCalculator
 * says it is currently day at the given or stored location. onCreateView inflates the layout and
 * adds a one-shot layout listener that does the first colouring. It also registers a ClockListener
 * with MainActivity so later location updates recolour the screen. onDestroyView unregisters that
 * same listener. Sunrise and sunset are formatted by formatTime and inserted into the day or night
 * text.
 */
package app.clock.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import app.support.prefs.PrefStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.clock.core.solar.SolarCalculator;

import com.brileria.btime.R;
import com.brileria.btime.mainactivity.MainActivity;

import java.util.Calendar;

public class AboutFragment extends Fragment {
    /**
     * Set in onCreateView and read in onDestroyView, which must remove the exact object that was
     * added.
     */
    public ClockListener clockListener;

    /**
     * Views are looked up through the activity rather than through view, so they are found only
     * once the inflated layout is in the activity's window; the layout listener calls this after
     * layout for that reason.
     */
    public void updateColors(FragmentActivity activity, View view, double lat, double lon) {
        // 1000.0 marks a missing coordinate; fall back to the stored location
        if (lat == 1000.0 || lon == 1000.0) {
            String s_lat = PrefStore.getString(activity, "lat");
            String s_lon = PrefStore.getString(activity, "lon");
            // Both stored strings must be non-empty before either is used; a stored value that is
            // not a number makes parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon)) {
                lat = Double.parseDouble(s_lat);
                lon = Double.parseDouble(s_lon);
            }
        }
        // If no location could be found, the method does nothing and the screen keeps its current
        // colours and image.
        if (lat != 1000.0 && lon != 1000.0) {
            SolarCalculator solarCalculator = new SolarCalculator(lat, lon);
            String firstTime = formatTime(solarCalculator.getDayTimes().sunrise);
            String secondTime = formatTime(solarCalculator.getDayTimes().sunset);
            TextView about_title = activity.findViewById(R.id.about_title);
            TextView about_description1 = activity.findViewById(R.id.about_description1);
            TextView about_description2 = activity.findViewById(R.id.about_description2);
            TextView about_elj = activity.findViewById(R.id.about_elj);
            TextView about_nap = activity.findViewById(R.id.about_nap);

            ImageView clockView = activity.findViewById(R.id.clock);
            // The day drawing is the default; only the night branch switches it to clock2.
            int clockImageId = R.drawable.clock1;

            // The text colour is always the opposite of the background: black on white by day,
            // white on black by night.
            if (solarCalculator.getDayTimes().isDay) {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.cwhite));
                about_title.setTextColor(ContextCompat.getColor(activity, R.color.cblack));
                about_description1.setTextColor(ContextCompat.getColor(activity, R.color.cblack));
                about_description2.setTextColor(ContextCompat.getColor(activity, R.color.cblack));
                about_elj.setTextColor(ContextCompat.getColor(activity, R.color.cblack));
                about_nap.setTextColor(ContextCompat.getColor(activity, R.color.cblack));
                // The string's two placeholders receive sunrise and then sunset, for example
                // "6:05" and "20:41".
                about_nap.setText(String.format(getResources().getString(R.string.about_day), firstTime, secondTime));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.cblack));
                about_title.setTextColor(ContextCompat.getColor(activity, R.color.cwhite));
                about_description1.setTextColor(ContextCompat.getColor(activity, R.color.cwhite));
                about_description2.setTextColor(ContextCompat.getColor(activity, R.color.cwhite));
                about_elj.setTextColor(ContextCompat.getColor(activity, R.color.cwhite));
                about_nap.setTextColor(ContextCompat.getColor(activity, R.color.cwhite));
                about_nap.setText(String.format(getResources().getString(R.string.about_night), firstTime, secondTime));
                clockImageId = R.drawable.clock2;
            }
            clockView.setImageResource(clockImageId);
        }
    }

    /**
     * Unregisters before the view is torn down so MainActivity stops forwarding locations to this
     * screen.
     */
    @Override
    public void onDestroyView() {
        ((MainActivity)this.getActivity()).removeListener(clockListener);
        super.onDestroyView();
    }

    /**
     * The layout listener covers the first colouring; the clock listener covers every later
     * location update.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        FragmentActivity activity = this.getActivity();
        View view = inflater.inflate(R.layout.fragment_about, group, false);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new AboutLayoutListener(this, activity, view));
        // The same instance is removed in onDestroyView(), so this field must keep the registered object.
        clockListener = new AboutClockListener(this, activity, view);
        ((MainActivity)this.getActivity()).addListener(clockListener);
        return view;
    }
    /**
     * Uses a 24-hour clock, pads minutes but not hours: 7:05 gives "7:05" and 14:30 gives "14:30".
     */
    public final String formatTime(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        return String.valueOf(hour) + ":" + (min < 10 ? "0" : "") + String.valueOf(min);
    }
}
