/*
 * Passes location updates to the about screen. setLocation shows the about_nap text and recolours
 * the screen through updateColors, and hide makes that text invisible again.
 */
package app.clock.ui;

import android.support.v4.app.FragmentActivity;

import android.view.View;

import com.brileria.btime.R;

public class AboutClockListener implements ClockListener {
    public final AboutFragment fragment;
    public final FragmentActivity activity;
    public final View view;

    public AboutClockListener(AboutFragment fragment, FragmentActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public int getMode() {
        // Returns 2, the same value ContactClockListener returns; BtimeClockListener returns 1.
        return 2;
    }

    @Override
    public void setLocation(double lat, double lon) {
        activity.findViewById(R.id.about_nap).setVisibility(View.VISIBLE);
        fragment.updateColors(activity, view, lat, lon);
    }

    @Override
    public void hide() {
        activity.findViewById(R.id.about_nap).setVisibility(View.INVISIBLE);
    }
}
