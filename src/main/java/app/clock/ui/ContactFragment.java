/*
 * Themes the contact screen by daylight at the given or stored location. It uses a white
 * background by day and black by night, with the link text in the opposite colour. onCreateView
 * inflates the layout and adds a one-shot layout listener for the first theming. It also registers
 * a ClockListener with MainActivity for later updates, and onDestroyView removes that same
 * listener.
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
import android.widget.TextView;

import com.brileria.btime.R;
import com.brileria.btime.mainactivity.MainActivity;

import app.clock.core.solar.SolarCalculator;

public class ContactFragment extends Fragment {
    public ClockListener clockListener;

    /**
     * The stored strings replace the arguments only when both are non-empty. If the location is
     * still unknown afterwards, neither colour is changed.
     */
    public void updateLinkColor(FragmentActivity activity, View view, double lat, double lon) {
        // 1000.0 marks a missing coordinate; fall back to the stored location
        if (lat == 1000.0 || lon == 1000.0) {
            String s_lat = PrefStore.getString(activity, "lat");
            String s_lon = PrefStore.getString(activity, "lon");
            if (!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon)) {
                lat = Double.parseDouble(s_lat);
                lon = Double.parseDouble(s_lon);
            }
        }

        // Day gives a white background with a black link; night reverses both.
        if (lat != 1000.0 && lon != 1000.0) {
            SolarCalculator solarCalculator = new SolarCalculator(lat, lon);
            TextView linkText = activity.findViewById(R.id.contact_link);
            int linkColor;
            if (solarCalculator.getDayTimes().isDay) {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.cwhite));
                linkColor = ContextCompat.getColor(activity, R.color.cblack);
            } else {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.cblack));
                linkColor = ContextCompat.getColor(activity, R.color.cwhite);
            }
            // The link is looked up through the activity, so this works only once the layout is
            // attached to the window.
            linkText.setTextColor(linkColor);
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
        View view = inflater.inflate(R.layout.fragment_contact, group, false);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ContactLayoutListener(this, activity, view));
        // Kept in a field so onDestroyView() removes the same instance it added.
        clockListener = new ContactClockListener(this, activity, view);
        ((MainActivity)this.getActivity()).addListener(clockListener);
        return view;
    }
}
