// Stand-in for Google Play services' LocationCallback, called by LocationClient with each update.
package app.gms.location;

import com.google.android.gms.location.LocationResult;

/**
 * There is no onLocationAvailability, unlike LocationCallback.
 */
public abstract class LocationUpdateCallback {

    public abstract void onLocationResult(LocationResult result);
}
