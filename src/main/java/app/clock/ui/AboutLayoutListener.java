/*
 * Does the about screen's first colouring once its view has been laid out. It calls updateColors
 * with both markers set to 1000.0 so the stored location is used, then removes itself so it runs
 * only once.
 */
package app.clock.ui;

import android.support.v4.app.FragmentActivity;

import android.view.View;
import android.view.ViewTreeObserver;

public class AboutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AboutFragment fragment;
    public final FragmentActivity activity;
    public final View view;

    public AboutLayoutListener(AboutFragment fragment, FragmentActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        fragment.updateColors(this.activity, this.view, 1000.0, 1000.0);
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
