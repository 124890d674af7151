// Stand-in for Google Play services' GooglePlayServicesUtil, for error codes from PlayServicesAvailability.
package app.gms.common;

public class PlayServicesUtil {

    // Missing (1), update required (2), disabled (3) and invalid (9).
    public static boolean isUserRecoverableError(int code) {
        return code == 1 || code == 2 || code == 3 || code == 9;
    }
}
