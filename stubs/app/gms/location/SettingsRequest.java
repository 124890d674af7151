// Stand-in for Google Play services' LocationSettingsRequest: the requests whose providers must be on.
package app.gms.location;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public class SettingsRequest {

    public final List<LocationRequest> requests;

    @SuppressWarnings("unchecked")
    public SettingsRequest(List requests, boolean alwaysShow, boolean needBle, Object config) {
        // alwaysShow, needBle and config are dropped, unlike LocationSettingsRequest.
        this.requests = requests;
    }
}
