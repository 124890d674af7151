// Stand-in for Google Play services' LocationSettingsResponse; a success carries nothing more.
package app.gms.location;

/**
 * Empty, unlike LocationSettingsResponse, which carries LocationSettingsStates.
 */
public class SettingsResponse {
}
