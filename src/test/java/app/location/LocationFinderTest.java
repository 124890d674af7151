/*
 * Drives MainActivity through Robolectric with a shadowed LocationManager and checks where a
 * location ends up: as strings in PrefStore and as the last pair given to a ClockListener. setUp
 * grants both location permissions and enables both providers for every test; each test then
 * decides whether the Play services package is installed and whether the location is known
 * beforehand or arrives as an update.
 */
package app.location;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import app.support.prefs.PrefStore;
import app.clock.ui.ClockListener;
import com.brileria.btime.mainactivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The app's location path with the Play services stand-in under stubs/, through its activities.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    public Application app;
    public ShadowLocationManager locations;
    // the last location MainActivity pushed to its tabs
    public double[] shown;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        setProviders(true);
    }

    public void setProviders(boolean enabled) {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    public void installPlayServices() {
        PackageInfo info = new PackageInfo();
        // Registering this package with the shadow PackageManager is what makes Play services
        // appear present; the last test leaves it out.
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public void startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Added before setup, so the setLocation calls made while the activity starts are caught;
        // shown keeps only the latest pair.
        controller.get().addListener(new ClockListener() {
            public int getMode() {
                return -1;
            }

            public void setLocation(double lat, double lon) {
                shown = new double[]{lat, lon};
            }

            public void hide() {
            }
        });
        // setup drives create, start and resume; idling afterwards runs the work posted to the
        // main thread, where task listeners are dispatched.
        controller.setup();
        shadowOf(getMainLooper()).idle();
    }

    public void assertFound(double lat, double lon) {
        // Values are saved in String.valueOf form, so 47.5 must appear exactly as "47.5".
        assertEquals(String.valueOf(lat), PrefStore.getString(app, "lat"));
        assertEquals(String.valueOf(lon), PrefStore.getString(app, "lon"));
        assertArrayEquals(new double[]{lat, lon}, shown, 0);
    }

    @Test
    public void lastKnownFixIsSavedAndShown() {
        installPlayServices();
        // With a last known GPS location the result is there right after startup, without any
        // update.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(47.5, 19.04));
        startMain();
        assertFound(47.5, 19.04);
    }

    @Test
    public void firstUpdateIsSavedAndStopsUpdates() {
        installPlayServices();
        startMain();
        // Without a last known location nothing is saved yet, and exactly one listener waits on
        // the GPS provider.
        assertNull(PrefStore.getString(app, "lat"));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        locations.simulateLocation(fix(48.2, 16.37));
        shadowOf(getMainLooper()).idle();
        assertFound(48.2, 16.37);
        // The first location removes the update listeners of every provider.
        assertEquals(0, locations.getLocationUpdateListeners().size());
        // A later location has no listener to reach, so the saved and shown values stay those of
        // the first.
        locations.simulateLocation(fix(1, 2));
        shadowOf(getMainLooper()).idle();
        assertFound(48.2, 16.37);
    }

    @Test
    public void withoutPlayServicesNothingIsSaved() {
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(47.5, 19.04));
        startMain();
        assertNull(PrefStore.getString(app, "lat"));
        // Without the package the tabs still get a call, with 1000, 1000 rather than the location,
        // and PrefStore stays empty.
        assertArrayEquals(new double[]{1000, 1000}, shown, 0);
    }
}
