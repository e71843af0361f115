// Stand-in for Firebase Authentication (not served by Maven Central): thrown when no local
// account has the e-mail address.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(@NonNull String code, @NonNull String detailMessage) {
        super(code, detailMessage);
    }
}
