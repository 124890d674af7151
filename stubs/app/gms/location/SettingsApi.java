// Stand-in for Google Play services' SettingsApi, backed by Android's LocationManager.
package app.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public class SettingsApi {

    // SUCCESS when the providers the requests need are on, else RESOLUTION_REQUIRED.
    public Status checkLocationSettings(Context client, SettingsRequest request) {
        LocationManager manager = (LocationManager) client.getSystemService(Context.LOCATION_SERVICE);
        // The resolution opens the system location settings screen, unlike Play services, which
        // offers an in-place dialog.
        for (LocationRequest locationRequest : request.requests) {
            if (!manager.isProviderEnabled(LocationClient.providerFor(locationRequest))) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                return new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", PendingIntent.getActivity(client, 0, intent, 0));
            }
        }
        return new Status(CommonStatusCodes.SUCCESS);
    }
}
