/*
 * Configuration screen shown when a widget is placed: it gets the device location, saves it, tells
 * the widget provider to redraw, and reports success to the widget host. onCreate reads the widget
 * id and sets a CANCELED result first. onResume and the permission and settings callbacks start a
 * location request with the progress bar showing. onLocation stores the coordinates in PrefStore,
 * where ClockWidgetProvider reads them later, then sendLocationUpdate broadcasts them and finishes
 * with RESULT_OK.
 */
package com.brileria.btime;

import app.support.prefs.PrefStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.location.LocationFinder;
import app.location.LocationListener;

public class ConfigActivity extends AppCompatActivity implements LocationListener {

    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent has no extras, which makes onCreate
     * finish the activity.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public LocationFinder locationProvider;

    public ProgressBar progressBar;

    public ConfigActivity() {
        super();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is checked here and in onRequestPermissionsResult; any other code is
        // ignored.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                showProgress();
                locationProvider.requestLocation();

            } else if (resultCode == RESULT_CANCELED) {
                // A declined prompt shows a dialog that cannot be dismissed by back or outside
                // taps. Enable retries the request; Cancel hides the progress bar and leaves the
                // activity open with its CANCELED result.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Error");
                builder.setMessage("You must enable location in order to proceed");
                builder.setPositiveButton("Enable", (d, id) -> {
                    showProgress();
                    locationProvider.requestLocation();
                });
                builder.setNegativeButton("Cancel", (d, id) -> {
                    progressBar.setVisibility(View.GONE);
                    d.dismiss();
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

    }

    /**
     * Called when a location has been found.
     */
    @Override
    public void onLocation(Location location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Stored as strings because updateWidget parses these keys with Double.parseDouble
        // whenever a broadcast carries no coordinates.
        PrefStore.putString(this, "lat", String.valueOf(lat));
        PrefStore.putString(this, "lon", String.valueOf(lon));

        progressBar.setVisibility(View.GONE);

        sendLocationUpdate(lat, lon);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity);

// Find the widget id from the intent.
        Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
// Set the result to CANCELED.  This will cause the widget host to cancel
// out of the widget placement if they press the back button.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_CANCELED, resultValue);


        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() does not return from onCreate, so the finder and progress bar below are
            // still created.
            finish();
        }

        locationProvider = new LocationFinder(this, this, 1000, 1000, true);
        progressBar = findViewById(R.id.progressBar);


    }


    /**
     * Sends a broadcast with new location and finishes the current activity.
     */
    public void sendLocationUpdate(double latitude, double longitude) {
        // ClockWidgetProvider.onReceive reads the lat and lon extras. The explicit component means
        // only that provider receives this broadcast.
        Intent intent = new Intent(this, ClockWidgetProvider.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        intent.setAction("hu.brileria.btime.action.UPDATE");
        sendBroadcast(intent);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // RESULT_OK with the same widget id tells the host to keep the placed widget.
        setResult(RESULT_OK, resultValue);

        this.finish();
    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result with code 1000 triggers a retry; the grant results are not inspected here.
        if (requestCode == 1000) {
            showProgress();
            locationProvider.requestLocation();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every return to the foreground. A location request is therefore made after
        // onCreate and again after any dialog or settings screen closes.
        showProgress();
        locationProvider.requestLocation();
    }
}
