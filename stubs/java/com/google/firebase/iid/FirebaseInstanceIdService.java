// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (absent from the Firebase releases
// served, and the push service cannot be had here): a Service whose onTokenRefresh subclasses
// override.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
