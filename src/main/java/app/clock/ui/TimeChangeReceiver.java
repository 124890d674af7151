/*
 * Re-sends the stored location to MainActivity each time a broadcast it was registered for
 * arrives, so the screens recompute day or night. Nothing is sent unless both stored coordinates
 * are non-empty.
 */
package app.clock.ui;

import app.support.prefs.PrefStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brileria.btime.mainactivity.MainActivity;

public class TimeChangeReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public TimeChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s_lat = PrefStore.getString(context, "lat");
        String s_lon = PrefStore.getString(context, "lon");

        // A stored value that is not a number makes parseDouble throw before MainActivity is
        // notified.
        if (!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon)) {
            activity.notifyLocationChanged(Double.parseDouble(s_lat), Double.parseDouble(s_lon));
        }
    }
}
