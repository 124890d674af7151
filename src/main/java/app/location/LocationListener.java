/*
 * Receives a single location fix from LocationFinder, either cached or freshly requested.
 */
package app.location;

import android.location.Location;

public interface LocationListener {
    void onLocation(Location location);
}
