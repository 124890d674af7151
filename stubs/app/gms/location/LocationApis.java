// Stand-in for Google Play services' LocationServices, backed by Android's LocationManager.
package app.gms.location;

import android.content.Context;

import app.gms.common.api.ApiBase;

public class LocationApis {

    public static final SettingsApi settingsApi = new SettingsApi();

    public static LocationClient getLocationClient(Context context) {
        return new LocationClient(context);
    }

    public static ApiBase getSettingsClient(Context context) {
        return new ApiBase(context);
    }
}
