// Stand-in for Google Play services' GoogleApiAvailability, backed by Android's PackageManager.
package app.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;

public class PlayServicesAvailability {

    public static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    // SUCCESS when the Play services package is installed, else SERVICE_MISSING.
    public int checkAvailability(Context context) {
        try {
            // A disabled or outdated package still gives SUCCESS here, unlike
            // GoogleApiAvailability, which reports SERVICE_DISABLED or
            // SERVICE_VERSION_UPDATE_REQUIRED.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    // requestCode is unused: the dialog starts nothing.
    public Dialog getErrorDialog(Activity activity, int code, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(code == ConnectionResult.SERVICE_MISSING ? "Google Play services is missing on this phone."
                        : "Google Play services needs attention (error " + code + ").")
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
