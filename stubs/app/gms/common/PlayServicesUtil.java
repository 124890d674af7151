// Stand-in for Google Play services' GooglePlayServicesUtil, for error codes from PlayServicesAvailability.
package app.gms.common;

import com.google.android.gms.common.ConnectionResult;

public class PlayServicesUtil {

    public static boolean isUserRecoverableError(int code) {
        return code == ConnectionResult.SERVICE_MISSING || code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || code == ConnectionResult.SERVICE_DISABLED || code == ConnectionResult.SERVICE_INVALID;
    }
}
