package app.clock.ui;

import a.b.d.a.m;

import android.view.View;

/**
 * Recolours the contact link when the location changes.
 */
public class ContactClockListener implements ClockListener {
    public final ContactFragment fragment;
    public final m activity;
    public final View view;

    public ContactClockListener(ContactFragment fragment, m activity, View view) {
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
