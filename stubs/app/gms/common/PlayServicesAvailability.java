// Stand-in for Google Play services' GoogleApiAvailability, backed by Android's PackageManager.
package app.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class PlayServicesAvailability {

    public static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    // 0 when the Play services package is installed, else 1 (service missing).
    public int checkAvailability(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    // requestCode is unused: the dialog starts nothing.
    public Dialog getErrorDialog(Activity activity, int code, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(code == 1 ? "Google Play services is missing on this phone."
                        : "Google Play services needs attention (error " + code + ").")
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
