/*
 * Runs the whole app once inside Robolectric and leaves pictures of it behind. start prepares
 * permissions, the Play services package and a location, opens MainActivity and captures each tab,
 * then creates, sizes and draws the widget, and finally runs ConfigActivity for that widget id.
 * save and savePng share the drawing path, with savePng sizing views that were never laid out.
 * Printed lines report the saved location, the about text and the configuration result.
 */
package com.brileria.btime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import app.support.prefs.PrefStore;

import com.brileria.btime.mainactivity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app in Robolectric, which plays the phone. It grants the
 * location permissions, installs the Play services package, serves the fix given as -Dlat and
 * -Dlon through LocationManager, then shows each tab, places the widget and configures it,
 * writing a PNG of each screen into target/. Run: mvn test -Dtest=AppStart -Dlat=47.5 -Dlon=19.04
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Without -Dlat or -Dlon the location is 47.5, 19.04; a value that is not a number makes
        // parseDouble throw and ends the run.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "47.5")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lon", "19.04")));
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);

        // setup takes the activity through create, start and resume, so its decor view has a size
        // for the tab pictures.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = main.get().findViewById(R.id.tabs);
        // The names only label the PNG files, so they must follow the order of the tabs.
        String[] names = {"clock", "about", "contact"};
        for (int i = 0; i < names.length; i++) {
            tabs.getTabAt(i).select();
            save(main.get(), "screen-" + names[i]);
        }
        // Either value prints as null if no location has been saved by this point.
        System.out.println("saved lat/lon: " + PrefStore.getString(app, "lat") + " / " + PrefStore.getString(app, "lon"));
        System.out.println("about: " + ((TextView) main.get().findViewById(R.id.about_nap)).getText());
        // MainActivity is only paused, not destroyed; its decor width is reused below as the size
        // of the configuration picture.
        main.pause();

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(ClockWidgetProvider.class, R.layout.clock_widget_provider);
        Bundle size = new Bundle();
        // All four size options are 200, so portrait and landscape sizes agree and the widget is
        // drawn at 200 × 200.
        for (String option : new String[]{AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT}) {
            size.putInt(option, 200);
        }
        manager.updateAppWidgetOptions(widgetId, size);
        // Calling the provider directly with the bundle makes it redraw; the idle that follows
        // runs whatever it left on the main looper.
        shadowOf(manager).getAppWidgetProviderFor(widgetId).onAppWidgetOptionsChanged(app, manager, widgetId, size);
        shadowOf(Looper.getMainLooper()).idle();
        // If the widget view has no size yet, savePng lays it out at 200 × 200 before drawing it.
        savePng(shadowOf(manager).getViewFor(widgetId), 200, "widget");

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Only create and start run here, so the activity has not reached resume when it is
        // captured.
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class, configure).create().start();
        // drawn before it resumes and asks for the fix, while the progress shows
        savePng(config.get().getWindow().getDecorView(), main.get().getWindow().getDecorView().getWidth(), "configuration");
        // visible attaches the window; idling then lets the activity finish its location work and
        // set its result.
        config.resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // The result intent should carry the widget id back; both ids are printed so they can be
        // compared.
        Intent result = shadowOf(config.get()).getResultIntent();
        System.out.println("configuration result: " + (shadowOf(config.get()).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + ", widget id " + result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) + " of " + widgetId);
    }

    private static void save(Activity activity, String name) throws Exception {
        // Idling first lets layout and the posted tab change finish, so the picture shows the
        // selected tab.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        savePng(root, root.getWidth(), name);
    }

    private static void savePng(View view, int size, String name) throws Exception {
        // A view with no width was never laid out; it is measured exactly size × size and placed
        // at the origin, which gives a square image.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size, size);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist, as it
        // does in a Maven build, or FileOutputStream throws; try-with-resources closes the file
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name + ".png");
    }
}
