// A plain stand-in for com.google.firebase.iid.FirebaseInstanceId of Firebase's firebase-iid, not the library.
// The real token is issued by Google's push service through Play services, and the served class needs an
// initialised FirebaseApp; neither exists on the JVM host. This one hands out a token made up once per process.
// The served firebase-iid 20.0.1 stays on the class path (firebase-messaging's service is built on its internals);
// this class, compiled into the app's own classes, comes before it on the class path and takes its place.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
