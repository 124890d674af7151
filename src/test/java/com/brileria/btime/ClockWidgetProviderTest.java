/*
 * Checks the widget provider end to end: once the widget is placed with a size range, the provider
 * draws a SolarCalculator dial into the widget's ImageView, saves a location, opens MainActivity
 * on click and keeps two alarms until disabled. Update broadcasts draw the location given in their
 * extras, or else the saved one. shows compares the widget's bitmap pixel by pixel with a fresh
 * drawing of the expected calculator.
 */
package com.brileria.btime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;

import app.support.prefs.PrefStore;
import app.clock.core.solar.SolarCalculator;

import com.brileria.btime.mainactivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppWidgetManager manager;
    private int widgetId;

    @Before
    public void placeWidget() {
        manager = AppWidgetManager.getInstance(app);
        widgetId = shadowOf(manager).createWidget(ClockWidgetProvider.class, R.layout.clock_widget_provider);
        Bundle size = new Bundle();
        // Width range 100–300 and height range 80–200; the provider draws at the portrait pair,
        // 100 × 200.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 100);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 80);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200);
        manager.updateAppWidgetOptions(widgetId, size);
    }

    private ImageView widgetView() {
        return (ImageView) shadowOf(manager).getViewFor(widgetId);
    }

    /** Whether the widget shows the clock of that calculator, at the portrait size: min width, max height. */
    private boolean shows(SolarCalculator calculator) {
        Bitmap shown = ((BitmapDrawable) widgetView().getDrawable()).getBitmap();
        // sameAs needs equal size, configuration and pixels; the hand follows the current minute,
        // so both drawings must be made within the same minute.
        return calculator.drawClock(app, 100, 200, Color.argb(0, 0xe1, 0xe1, 0xff)).sameAs(shown);
    }

    private void sendUpdate(Intent intent) {
        // Setting the class makes the broadcast reach ClockWidgetProvider; idling delivers it and
        // runs what the provider posts.
        app.sendBroadcast(intent.setClass(app, ClockWidgetProvider.class).setAction("hu.brileria.btime.action.UPDATE"));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void optionsChangeDrawsTheClockOpensTheAppAndSetsAlarmsUntilDisabled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.5);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The location is last known on GPS while only the network provider is enabled; its
        // latitude is 47.5 and its longitude stays 0.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        AppWidgetProvider provider = shadowOf(manager).getAppWidgetProviderFor(widgetId);
        provider.onAppWidgetOptionsChanged(app, manager, widgetId, manager.getAppWidgetOptions(widgetId));
        // Checked before idling: the drawing made at once is the dial without a location.
        assertTrue(shows(new SolarCalculator()));
        shadowOf(getMainLooper()).idle();
        // After idling, the latitude has been saved as the string "47.5".
        assertEquals("47.5", PrefStore.getString(app, "lat"));

        widgetView().performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Exactly two alarms are scheduled, and the first one repeats every 10000 ms, that is 10
        // s.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(10000L, alarms.getScheduledAlarms().get(0).getIntervalMs());
        provider.onDisabled(app);
        // onDisabled cancels both.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void updateDrawsTheGivenFixElseTheSavedOne() {
        // The extras are doubles; with both 0.0 the widget shows the dial for the equator at
        // longitude 0.
        sendUpdate(new Intent().putExtra("lat", 0.0).putExtra("lon", 0.0));
        assertTrue(shows(new SolarCalculator(0, 0)));

        // With no extras the provider falls back to the saved strings, here "0.0" and "180.0".
        PrefStore.putString(app, "lat", "0.0");
        PrefStore.putString(app, "lon", "180.0");
        sendUpdate(new Intent());
        assertTrue(shows(new SolarCalculator(0, 180)));
    }
}
