package com.google.firebase.auth;

/** Stand-in for firebase-auth's user (not served): an anonymous user with its id. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return true;
    }
}
