// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase's push service cannot be had
// here): the push token is the setting "firebase.token" (a system property), or null while none is
// set, as the real one answers before registration completes.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("firebase.token");
    }
}
