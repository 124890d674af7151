/*
 * Handles the location update that LocationFinder requests when no last location is cached. It
 * takes the newest fix from the result and stores its latitude and longitude as strings under
 * "lat" and "lon". It then passes the fix to the finder's listener, if one is set, and unregisters
 * itself.
 */
package app.location;

import android.location.Location;

import app.gms.location.LocationUpdateCallback;
import app.support.prefs.PrefStore;

import com.google.android.gms.location.LocationResult;

public class LocationCallbackImpl extends LocationUpdateCallback {

    public final LocationFinder owner;

    @Override
    public void onLocationResult(LocationResult result) {
        Location location;
        int size=result.getLocations().size();
        // The last entry of result.getLocations() is used.
        location=size==0?null:result.getLocations().get(size-1);
        PrefStore.putString(owner.context,"lat", String.valueOf( location.getLatitude()));
        PrefStore.putString(owner.context,"lon", String.valueOf( location.getLongitude()));
        if(owner.listener!=null){
            owner.listener.onLocation(location);
        }
        // The owner's locationCallback is this instance, so removing it after the first result
        // means each request delivers a single location.
        owner.client.removeLocationUpdates( owner.locationCallback);

    }

    public LocationCallbackImpl(LocationFinder owner) {
        super();
        this.owner = owner;
    }
}
