/*
 * Exercises ConfigActivity, which must find the location, save it, broadcast a widget update and
 * finish with RESULT_OK and the widget id. Each test sets up some of Play services, the
 * permissions and the providers through grant, starts the activity for widget id 7 and follows one
 * path: straight success, a permission request, a location-settings resolution with its error
 * dialog, or missing Play services.
 */
package com.brileria.btime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.support.prefs.PrefStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager locations;

    @Before
    public void phone() {
        locations = shadowOf(app.getSystemService(LocationManager.class));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.5);
        fix.setLongitude(19.04);
        // Every test shares this last known GPS location, 47.5, 19.04, which assertConfigured
        // expects.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Flags only add: false skips installing or granting but undoes nothing done earlier, while
     * locationOn sets both providers either way.
     */
    private void grant(boolean playServices, boolean permissions, boolean locationOn) {
        if (playServices) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        if (permissions) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
    }

    private ConfigActivity start() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        // setup runs create, start and resume; idling lets the location task's listeners run on
        // the main looper.
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void assertConfigured(ConfigActivity activity) {
        assertEquals("47.5", PrefStore.getString(app, "lat"));
        assertEquals("19.04", PrefStore.getString(app, "lon"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so any earlier ones do not matter.
        Intent update = sent.get(sent.size() - 1);
        assertEquals("hu.brileria.btime.action.UPDATE", update.getAction());
        assertEquals(19.04, update.getDoubleExtra("lon", 0), 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent must echo the widget id 7 the activity was started with.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void withoutWidgetIdFinishesCanceled() {
        // With no intent extras only create runs, and the activity finishes inside it with
        // RESULT_CANCELED.
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void savesTheFixUpdatesTheWidgetAndFinishesOk() {
        grant(true, true, true);
        assertConfigured(start());
    }

    @Test
    public void asksForPermissionsAndTheirResultRetries() {
        grant(true, false, true);
        ConfigActivity activity = start();
        // Without permissions the activity requests them with request code 1000 instead of reading
        // the location.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(false, true, true);
        // The arrays passed are empty; the retry succeeds only because the permissions were
        // granted just before.
        activity.onRequestPermissionsResult(1000, new String[0], new int[0]);
        shadowOf(getMainLooper()).idle();
        assertConfigured(activity);
    }

    @Test
    public void locationOffStartsTheResolutionAndItsResultRetriesOrShowsError() {
        grant(true, true, false);
        ConfigActivity activity = start();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // With the providers off the activity starts a settings resolution through an
        // IntentSender, again with request code 1000.
        assertEquals(1000, request.requestCode);

        // A canceled resolution shows an error AlertDialog with two buttons.
        activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button gives up: after idling the progress bar is GONE.
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A second cancel followed by the positive button retries, which starts a new IntentSender
        // request in place of the first.
        activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(activity).getLastIntentSenderRequest() != request);

        // The providers are switched on before the resolution reports RESULT_OK, so the retry
        // finds the location.
        grant(false, true, true);
        activity.onActivityResult(1000, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertConfigured(activity);
    }

    @Test
    public void missingPlayServicesShowsItsErrorDialog() {
        grant(false, true, true);
        // The dialog showing before start is recorded, so the check below needs a newly shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        start();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
