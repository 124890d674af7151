/*
 * Passes location updates to the main clock screen. setLocation makes the iv_btime_clock image
 * visible and redraws it through updateBackground, and hide makes that image invisible. getMode
 * returns 1, while the about and contact listeners return 2.
 */
package app.clock.ui;

import android.support.v4.app.FragmentActivity;

import android.view.View;

import com.brileria.btime.R;

public class BtimeClockListener implements ClockListener {
    public final BtimeFragment fragment;
    public final FragmentActivity activity;
    public final View view;

    public BtimeClockListener(BtimeFragment fragment, FragmentActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public void setLocation(double lat, double lon) {
        activity.findViewById(R.id.iv_btime_clock).setVisibility(View.VISIBLE);
        fragment.updateBackground(activity, view, lat, lon);
    }

    @Override
    public void hide() {
        activity.findViewById(R.id.iv_btime_clock).setVisibility(View.INVISIBLE);
    }
}
