// Stand-in for Cloud Storage for Firebase (firebase-storage, not served by Maven Central): objects
// are files on this device (see FirebaseStorage), so what the code downloads is what was uploaded.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public interface OnProgressListener<ProgressT> {

    void onProgress(@NonNull ProgressT snapshot);
}
