package app.clock.ui;

import a.b.d.a.m;

import android.view.View;
import android.view.ViewTreeObserver;

public class AboutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AboutFragment fragment;
    public final m activity;
    public final View view;

    public AboutLayoutListener(AboutFragment fragment, m activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Passing 1000.0 for both coordinates makes updateColors use the saved "lat"/"lon" values;
        // removing the listener makes this run once.
        fragment.updateColors(this.activity, this.view, 1000.0, 1000.0);
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
