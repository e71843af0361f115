// Stand-in for Firebase Dynamic Links (not served by Maven Central).
package com.google.firebase.dynamiclinks;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class PendingDynamicLinkData {

    private final Bundle extensions;

    PendingDynamicLinkData(Bundle extensions) {
        this.extensions = extensions;
    }

    @NonNull
    public Bundle getExtensions() {
        return extensions;
    }
}
