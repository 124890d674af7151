/*
 * Does the contact screen's first theming after layout. It calls updateLinkColor with both markers
 * set to 1000.0 so the stored location is used, then removes itself so the call happens only once.
 */
package app.clock.ui;

import android.support.v4.app.FragmentActivity;

import android.view.View;
import android.view.ViewTreeObserver;

public class ContactLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ContactFragment fragment;
    public final FragmentActivity activity;
    public final View view;

    public ContactLayoutListener(ContactFragment fragment, FragmentActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        fragment.updateLinkColor(this.activity, this.view, 1000.0, 1000.0);
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
