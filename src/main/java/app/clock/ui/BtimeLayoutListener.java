/*
 * Does the main clock screen's first drawing after layout. It calls updateBackground with both
 * markers set to 1000.0 so the stored location is used, then removes itself so it fires only once.
 */
package app.clock.ui;

import android.support.v4.app.FragmentActivity;

import android.view.View;
import android.view.ViewTreeObserver;

public class BtimeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BtimeFragment fragment;
    public final FragmentActivity activity;
    public final View view;

    public BtimeLayoutListener(BtimeFragment fragment, FragmentActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        fragment.updateBackground(this.activity, this.view, 1000.0, 1000.0);
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
