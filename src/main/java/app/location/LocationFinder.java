/*
 * Gets one device location from the location client and hands it to a LocationListener, also
 * saving latitude and longitude as strings under "lat" and "lon" in PrefStore. Construction builds
 * the client, a high-accuracy request and a one-shot LocationCallbackImpl. requestLocation then
 * checks Play services, permissions and the GPS and network providers, using the last known
 * location and requesting a fresh one when none is cached. When a check fails and showDialogs is
 * set, it shows a recovery dialog, a settings resolution or a permission prompt on the Activity
 * instead of reporting a location.
 */
package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.gms.common.PlayServicesAvailability;
import app.gms.common.PlayServicesUtil;
import app.gms.common.api.ApiBase;
import app.gms.common.api.ApiFailure;
import app.gms.common.api.ResolvableApiFailure;
import app.gms.common.internal.PendingResults;
import app.gms.location.LocationApis;
import app.gms.location.LocationClient;
import app.gms.location.LocationUpdateCallback;
import app.gms.location.SettingsRequest;
import app.gms.location.SettingsResponse;
import app.support.prefs.PrefStore;
import app.tasks.core.CompleteListener;
import app.tasks.core.FailureListener;
import app.tasks.core.ResultTask;
import app.tasks.core.SuccessListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public class LocationFinder {

    public LocationListener listener;
    /**
     * Request code passed to startIntentSenderForResult when location settings need resolution.
     */
    public int requestCode;
    /**
     * Request code for the runtime permission prompt.
     */
    public int permissionRequestCode;
    /**
     * When false, failed checks end silently and context is never cast to Activity.
     */
    public boolean showDialogs;
    public Context context;
    public LocationManager locationManager;
    public LocationRequest locationRequest;
    public LocationClient client;
    /**
     * Shared with LocationCallbackImpl, which removes it from the client after its first result.
     */
    public LocationUpdateCallback locationCallback;


    /**
     * Must run before requestLocation, which uses every field set here; both constructors call it
     * last, after context is assigned, because it reads context.
     */
    public final void createLocationRequest() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        client = LocationApis.getLocationClient(context);
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Zero intervals ask for updates as fast as possible; the callback keeps only the first
        // result anyway.
        request.setInterval(0);
        request.setFastestInterval(0);

        locationRequest = request;
        locationCallback = new LocationCallbackImpl(this);

    }

    /**
     * With showDialogs true, requestLocation may show Play services dialogs, settings resolutions
     * or permission prompts on this Activity.
     */
    public LocationFinder(Activity context, LocationListener listener, int requestCode, int permissionRequestCode, boolean showDialogs) {
        this.context = context;
        this.showDialogs = showDialogs;
        this.listener = listener;
        this.requestCode = requestCode;
        this.permissionRequestCode = permissionRequestCode;
        createLocationRequest();
    }

    /**
     * Leaves listener null and sets showDialogs to false whatever is passed, so results only reach
     * PrefStore and no UI is shown.
     */
    public LocationFinder(Context context, int requestCode, int permissionRequestCode, boolean showDialogs) {
        this.context = context;
        this.showDialogs = false;
        this.requestCode = requestCode;
        this.permissionRequestCode = permissionRequestCode;
        createLocationRequest();
    }


    /**
     * Returns at once; the location arrives later through listener and PrefStore, or not at all
     * when a check fails.
     */
    public void requestLocation() {


        PlayServicesAvailability availability = PlayServicesAvailability.INSTANCE;
        int playServicesStatus = availability.checkAvailability(context);
        if ( playServicesStatus != ConnectionResult.SUCCESS) {
            if (PlayServicesUtil.isUserRecoverableError( playServicesStatus)&&showDialogs) {
                // Request code 1001 is fixed here, unlike the settings and permission codes, which
                // come from the fields.
                availability.getErrorDialog((Activity)  context, playServicesStatus,1001, null).show();
            }
        }else {
            boolean acessFineLocation;
            boolean acessCoarseLocation;
            acessFineLocation=ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED;
            // Coarse permission is checked only once fine is granted; both must hold to continue,
            // otherwise the permission branch runs.
            acessCoarseLocation=acessFineLocation&&ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED;
            String[] locationPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if ((acessFineLocation && acessCoarseLocation)) {

                boolean gpsEnabled=locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                // Network is checked only if GPS is on, so the direct path needs both providers
                // enabled; any other combination goes to the settings check.
                boolean networkEnabled=gpsEnabled&&locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

                if (gpsEnabled&&networkEnabled) {
                    client.getLastLocation().addOnCompleteListener(new CompleteListener<Location>() {
                        @Override
                        public void onComplete(ResultTask<Location> task) {
                            Location location=task.getResult();
                            // A null last location means none is cached, so a fresh request is
                            // made and LocationCallbackImpl delivers the fix on the looper of the
                            // thread running this listener.
                            if (location==null){
                                client.requestLocationUpdates( locationRequest, locationCallback, Looper.myLooper());
                            }else {
                                PrefStore.putString(context,"lat", String.valueOf( location.getLatitude()));
                                PrefStore.putString(context,"lon", String.valueOf( location.getLongitude()));
                                if(listener!=null){
                                    listener.onLocation(location);
                                }

                            }
                        }
                    });

                } else if(showDialogs) {

                    // request code captured when the settings check starts
                    final int resolutionRequestCode = requestCode;
                    // Holds the request only when createLocationRequest has set it; the settings
                    // check covers these requests.
                    ArrayList arrayList = new ArrayList();
                    if (locationRequest != null) {
                        arrayList.add(locationRequest);
                    }
                    SettingsRequest settingsRequest = new SettingsRequest(arrayList, true, false, null);
                    ApiBase apiClient = LocationApis.getSettingsClient(context);
                    ResultTask<SettingsResponse> settingsTask =

                            PendingResults.toResponseTask(LocationApis.settingsApi.checkLocationSettings(apiClient.client, settingsRequest),new SettingsResponse());
                    // Once settings pass, the same last-location-or-request logic as the direct
                    // path runs.
                    settingsTask.addOnSuccessListener(new SuccessListener<SettingsResponse>() {
                        @Override
                        public void onSuccess(SettingsResponse response) {
                            client.getLastLocation().addOnCompleteListener(new CompleteListener<Location>(){
                                @Override
                                public void onComplete(ResultTask<Location> task) {
                                    Location location=task.getResult();
                                    if (location==null){
                                        client.requestLocationUpdates( locationRequest, locationCallback, Looper.myLooper());
                                    }else {
                                        PrefStore.putString(context,"lat", String.valueOf( location.getLatitude()));
                                        PrefStore.putString(context,"lon", String.valueOf( location.getLongitude()));
                                        if(listener!=null){
                                            listener.onLocation(location);
                                        }

                                    }
                                }
                            });

                        }
                    });
                    settingsTask.addOnFailureListener(new FailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            // Only a resolution-required status starts the settings dialog; other
                            // failures are dropped. The user's choice reaches the Activity's
                            // onActivityResult under resolutionRequestCode, and nothing here
                            // requests a location again afterwards.
                            if(((ApiFailure) exception).status.getStatusCode()==CommonStatusCodes.RESOLUTION_REQUIRED){
                                try {
                                    ApiFailure failure = (ResolvableApiFailure) exception;
                                    Activity activity = (Activity) context;
                                    Status status = failure.status;
                                    if (status.hasResolution()) {
                                        activity.startIntentSenderForResult(status.getResolution().getIntentSender(), resolutionRequestCode, null, 0, 0, 0);
                                    }
                                } catch (IntentSender.SendIntentException sendEx) {
                                    // A failed launch is only logged; the listener is not
                                    // notified.
                                    sendEx.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                if (showDialogs) {
                    // The answer arrives in the Activity's onRequestPermissionsResult with
                    // permissionRequestCode; nothing here retries after a grant.
                    ActivityCompat.requestPermissions((Activity) context, locationPermissions, permissionRequestCode);
                }
            }
        }





    }




}
