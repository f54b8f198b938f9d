package com.google.firebase.auth;

/** Stand-in for firebase-auth's sign-in result (not served). */
public interface AuthResult {
    FirebaseUser getUser();
}
