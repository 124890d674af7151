/*
 * Passes location updates to the contact screen's updateLinkColor. There is no location-dependent
 * view to show or hide, so hide does nothing. getMode returns 2, like the about listener.
 */
package app.clock.ui;

import android.support.v4.app.FragmentActivity;

import android.view.View;

public class ContactClockListener implements ClockListener {
    public final ContactFragment fragment;
    public final FragmentActivity activity;
    public final View view;

    public ContactClockListener(ContactFragment fragment, FragmentActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public int getMode() { return 2; }

    @Override
    public void setLocation(double lat, double lon) {
        this.fragment.updateLinkColor(this.activity, this.view, lat, lon);
    }

    @Override
    public void hide() {}
}
