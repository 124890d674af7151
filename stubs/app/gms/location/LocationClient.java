// Stand-in for Google Play services' FusedLocationProviderClient, backed by Android's LocationManager.
package app.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.tasks.core.ResultTask;
import app.tasks.core.TaskCompletionSource;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.HashMap;

public class LocationClient {

    public final LocationManager manager;
    public final HashMap<LocationUpdateCallback, LocationListener> listeners = new HashMap<>();

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // High accuracy needs GPS; other priorities use the network provider.
    public static String providerFor(LocationRequest request) {
        // PRIORITY_NO_POWER also turns on the network provider here, unlike the fused client,
        // which then only passes on fixes other apps requested.
        return request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    // The newer of the GPS and network last known fixes, or null.
    public ResultTask<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            source.task.setResult(best);
        } catch (SecurityException e) {
            source.task.setException(e);
        }
        return source.task;
    }

    // Registering a callback again replaces its old request.
    public void requestLocationUpdates(LocationRequest request, final LocationUpdateCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            // Abstract before API 30, so kept for older phones.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Fastest interval, update count and expiry are ignored, unlike the fused client, which
        // honours them.
        manager.requestLocationUpdates(providerFor(request), request.getInterval(), request.getSmallestDisplacement(), listener, looper);
        listeners.put(callback, listener);
    }

    public void removeLocationUpdates(LocationUpdateCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }
}
