/*
 * Main screen of the app: a toolbar with three tabs backed by a ViewPager, plus a list of
 * ClockListener objects that receive location updates and hide calls. While alive, it listens for
 * the UPDATE2 broadcast that ClockWidgetProvider's alarm sends every 10 seconds, handing it to a
 * TimeChangeReceiver bound to this activity. Each resume sends the 1000.0 no-coordinate marker to
 * listeners and then requests a real location, which arrives through onLocation. Each pause asks
 * the widget to redraw and hides the listeners.
 */
package com.brileria.btime.mainactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewTreeObserver;

import app.location.LocationFinder;
import app.location.LocationListener;
import app.clock.ui.AboutFragment;
import app.clock.ui.BtimeFragment;
import app.clock.ui.ClockListener;
import app.clock.ui.ContactFragment;
import app.clock.ui.LogoLayoutListener;
import app.clock.ui.TimeChangeReceiver;

import com.brileria.btime.ClockWidgetProvider;
import com.brileria.btime.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends
        AppCompatActivity implements
        LocationListener {

    /**
     * Built with this activity as a field initializer. It only receives broadcasts between
     * registerReceiver in onCreate and unregisterReceiver in onDestroy.
     */
    public BroadcastReceiver updateReceiver = new TimeChangeReceiver(this);
    public LocationFinder locationProvider;


    public MainActivity() {
        super();
    }

    /**
     * Forwards coordinates unchanged to every listener, including the 1000.0 marker sent from
     * onResume.
     */
    public void notifyLocationChanged(double nLatitude, double nLongitude) {
        ArrayList<ClockListener> listeners = getListeners();
        if (listeners != null && !listeners.isEmpty()) {
            for (ClockListener temp : listeners) {
                temp.setLocation(nLatitude, nLongitude);
            }
        }
    }

    @Override
    public void onLocation(Location location) {
        notifyLocationChanged(location.getLatitude(), location.getLongitude());
    }
    /**
     * Public and handed out by getListeners without copying, so callers share and can modify this
     * same list.
     */
    public ArrayList<ClockListener> listeners = new ArrayList<ClockListener>();

    public void addListener(ClockListener pListener) {
        listeners.add(pListener);
    }

    /**
     * Removes every listener whose getMode equals that of pListener, not only pListener itself;
     * for example, two registered listeners of one mode are both dropped. The iterator's remove
     * lets entries be dropped during the loop without a ConcurrentModificationException.
     */
    public void removeListener(ClockListener pListener) {
        Iterator<ClockListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ClockListener listener = iterator.next();
            if (listener.getMode() == pListener.getMode()) {

                iterator.remove();
            }
        }
    }

    public ArrayList<ClockListener> getListeners() {
        return listeners;
    }

    /**
     * Calls hide on each listener; onPause uses this.
     */
    public void notifyRefresh() {
        ArrayList<ClockListener> listeners = getListeners();
        if (listeners != null && !listeners.isEmpty()) {
            for (ClockListener temp : listeners) {
                temp.hide();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // The adapter's constructor ignores its second argument, so null is passed.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), null);
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // These two listeners keep swipes and tab taps in sync in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hu.brileria.btime.action.UPDATE2");
        registerReceiver(updateReceiver, intentFilter);

        locationProvider = new LocationFinder(this, this, 1000, 1000, false);
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // This broadcast carries no lat or lon extras, so the widget redraws with the coordinates
        // saved in PrefStore.
        Intent i = new Intent(this, ClockWidgetProvider.class);
        i.setAction("hu.brileria.btime.action.UPDATE");
        sendBroadcast(i);
        notifyRefresh();
        super.onPause();
    }

    /**
     * Update clock and set the data
     */
    @Override
    public void onResume() {

        super.onResume();
        final AppBarLayout logoLayout = findViewById(R.id.appbar);

        // A LogoLayoutListener is attached to the app bar each time the activity resumes.
        ViewTreeObserver.OnGlobalLayoutListener paneListener = new LogoLayoutListener(this, logoLayout);
        logoLayout.getViewTreeObserver().addOnGlobalLayoutListener(paneListener);
        // Listeners first get the 1000.0 marker, meaning no position yet. The real one follows
        // through onLocation once requestLocation succeeds.
        notifyLocationChanged(1000.0, 1000.0);
        locationProvider.requestLocation();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm, TimeChangeReceiver pTimeChangeReceiver) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem: positions 0 and 1 get their own fragments, and
            // every other position gets ContactFragment.
            return 3;

        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position, so returning a new instance here is expected.
                return new BtimeFragment();
            } else if (position == 1) {
                return new AboutFragment();
            }
            return new ContactFragment();
        }


    }

}
