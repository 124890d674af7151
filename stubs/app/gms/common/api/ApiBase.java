// Stand-in for Google Play services' GoogleApi; its client is the Context the checks run with.
package app.gms.common.api;

import android.content.Context;

public class ApiBase {

    public final Context client;

    public ApiBase(Context client) {
        this.client = client;
    }
}
