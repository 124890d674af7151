// Stand-in for Google Play services' ApiException: a failed call and its Status.
package app.gms.common.api;

import com.google.android.gms.common.api.Status;

public class ApiFailure extends Exception {

    public final Status status;

    public ApiFailure(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
