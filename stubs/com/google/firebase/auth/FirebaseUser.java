// Stand-in for Firebase Authentication (not served by Maven Central): a user of the local
// stand-in account list. Verification mail is never sent, so the address stays unverified.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return false;
    }

    @NonNull
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
