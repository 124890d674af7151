// Stand-in for Google Play services' ResolvableApiException: a failure whose Status has a resolution.
package app.gms.common.api;

import com.google.android.gms.common.api.Status;

/**
 * There is no startResolutionForResult here, unlike ResolvableApiException; the resolution is
 * reachable only through status.
 */
public class ResolvableApiFailure extends ApiFailure {

    public ResolvableApiFailure(Status status) {
        super(status);
    }
}
