/*
 * Draws a clock image into every home-screen widget of this provider and keeps it refreshed. Every
 * entry point ends in updateWidget: system updates, resizes, restores, enabling, and the custom
 * UPDATE broadcast. updateWidget picks coordinates, renders the bitmap through SolarCalculator,
 * pushes it with AppWidgetManager and re-arms two 10-second repeating alarms. A latitude or
 * longitude of 1000.0 means no coordinate was given, and the values saved under "lat" and "lon" in
 * PrefStore are then used. onDisabled cancels both alarms once no widget remains.
 */
package com.brileria.btime;

import app.support.prefs.PrefStore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.location.LocationFinder;
import app.clock.core.solar.SolarCalculator;

import com.brileria.btime.mainactivity.MainActivity;

import java.util.Calendar;

public class ClockWidgetProvider extends AppWidgetProvider {

    /**
     * Explicit broadcast back to this provider, which onReceive treats as a redraw request without
     * coordinates. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request
     * code and intent, so rescheduling never stacks duplicates.
     */
    public static PendingIntent createUpdateIntent(Context context) {
        Intent intent = new Intent(context, ClockWidgetProvider.class);
        intent.setAction("hu.brileria.btime.action.UPDATE");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    /**
     * No component is set, so this broadcast goes to any receiver registered for UPDATE2 at run
     * time, such as MainActivity's TimeChangeReceiver, rather than to this provider.
     */
    public static PendingIntent createUpdate2Intent(Context context) {
        Intent intent = new Intent();
        intent.setAction("hu.brileria.btime.action.UPDATE2");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    /**
     * Redraws every placed instance of this provider, looked up by component name. An empty id
     * array means nothing is drawn and no alarm is scheduled.
     */
    public final void refreshWidgets(Context context, double latitude, double longitude) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), ClockWidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        refreshWidgetIds(context, appWidgetManager, appWidgetIds, latitude, longitude);
    }


    public void refreshWidgetIds(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, double latitude, double longitude) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, latitude, longitude);
        }
    }

    /**
     * Order matters here. Coordinates are resolved before the calculator is built, and the view is
     * pushed before alarms are armed. Both alarms are re-set on every call with equal
     * PendingIntents, so only one pair stays active.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, double nLatitude, double nLongitude) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // getInt returns 0 when the host has not reported sizes yet. The widget is then left
        // unchanged and no alarm is set.
        if (maxWidth == 0 || maxHeight == 0) {
            return;
        }

        // 1000 marks a missing coordinate; fall back to the saved location
        if (nLatitude == 1000.0 || nLongitude == 1000.0) {
            String szLatitude = PrefStore.getString(context, "lat");
            String szLongitude = PrefStore.getString(context, "lon");
            if (!TextUtils.isEmpty(szLatitude) && !TextUtils.isEmpty(szLongitude)) {
                nLatitude = Double.parseDouble(szLatitude);
                nLongitude = Double.parseDouble(szLongitude);
            }
        }

        SolarCalculator solarcalculator = null;

        // A value still at 1000 here means neither the caller nor PrefStore had a position, so the
        // calculator is built without coordinates.
        if (nLatitude == 1000.0 || nLongitude == 1000.0) {
            solarcalculator = new SolarCalculator();
        } else {
            solarcalculator = new SolarCalculator(nLatitude, nLongitude);
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.clock_widget_provider);
        final int orientation = context.getResources().getConfiguration().orientation;
        // Outside landscape, the width used is the minimum width and the height used is the
        // maximum height. In landscape, maxWidth and minHeight keep their own values. These option
        // sizes are in dp and are converted to pixels below.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            maxWidth = minWidth;
            minHeight = maxHeight;
        }

        rv.setImageViewBitmap(R.id.iv_clock,
                solarcalculator.drawClock(context,
                        solarcalculator.dpToPx(context, maxWidth),
                        solarcalculator.dpToPx(context, minHeight),
                        Color.argb(0, 0xe1, 0xe1, 0xff))
        );

        // Tapping the clock opens MainActivity.
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        rv.setOnClickPendingIntent(R.id.iv_clock, mainPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createUpdateIntent(context);
        PendingIntent pi2 = createUpdate2Intent(context);
        if (alarm != null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient, so setting the millisecond field to 1000 rolls the time to the
            // start of the next whole second. For example, 12:00:05.300 becomes 12:00:06.000, and
            // both alarms first fire then and every 10000 ms after.
            calendar.set(Calendar.MILLISECOND, 1000);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10000L, pi);
            // RTC_WAKEUP wakes the device for the widget redraw. The plain RTC alarm for UPDATE2
            // is delivered only once the device is awake.
            alarm.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 10000L, pi2);
        }

//request updated position
        new LocationFinder(context, 1000, 1000, false).requestLocation();
    }

    /**
     * A resize redraws just this widget at its new size, using the saved coordinates.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    /**
     * Runs when the first instance is added; the 1000.0 values make updateWidget use the saved
     * location.
     */
    @Override
    public void onEnabled(Context context) {
        refreshWidgets(context, 1000.0, 1000.0);
    }

    @Override
    public void onDisabled(Context context) {
        // This is called with the last AppWidget is removed from this provider.
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds PendingIntents equal to those from createUpdateIntent and createUpdate2Intent
        // (same request code 0, action and component). This lets cancel match and stop the alarms
        // set in updateWidget.
        Intent i = new Intent(context, ClockWidgetProvider.class);
        i.setAction("hu.brileria.btime.action.UPDATE");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(pi);
        i = new Intent();
        i.setAction("hu.brileria.btime.action.UPDATE2");
        pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(pi);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if ("hu.brileria.btime.action.UPDATE".equals(intent.getAction())) {

            // Only ConfigActivity sends these extras. Broadcasts from the alarm or from
            // MainActivity.onPause carry none, so the 1000.0 default leads to the saved location.
            double latitude = intent.getDoubleExtra("lat", 1000.0);
            double longitude = intent.getDoubleExtra("lon", 1000.0);
            refreshWidgets(context, latitude, longitude);
        } else {
            // Standard widget broadcasts go to AppWidgetProvider, which dispatches them to
            // onUpdate, onEnabled, onDisabled and the other callbacks here.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Restored widgets are redrawn under their new ids; the old ids are not used.
        onUpdate(context, appWidgetManager, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // System-driven updates carry no position, so each widget falls back to the saved one.
            updateWidget(context, appWidgetManager, appWidgetId, 1000.0, 1000.0);
        }
    }


}
