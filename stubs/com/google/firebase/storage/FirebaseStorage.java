// Stand-in for Cloud Storage for Firebase (firebase-storage, not served by Maven Central): objects
// are files on this device (see FirebaseStorage), so what the code downloads is what was uploaded.
//
// Objects live under <app files dir>/firebase-storage/<bucket>/<path>, or under the folder named
// by the system property "firebase.storage.root" (or the environment variable
// FIREBASE_STORAGE_ROOT), which a run can fill beforehand to seed the storage.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.StandInContext;

import java.io.File;

public class FirebaseStorage {

    static final String DEFAULT_BUCKET = "default";

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String path = System.getProperty("firebase.storage.root");
            if (path == null) {
                path = System.getenv("FIREBASE_STORAGE_ROOT");
            }
            File root = path != null ? new File(path)
                    : new File(StandInContext.get().getFilesDir(), "firebase-storage");
            instance = new FirebaseStorage(root);
        }
        return instance;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, DEFAULT_BUCKET, "");
    }

    @NonNull
    public StorageReference getReference(@NonNull String location) {
        return getReference().child(location);
    }

    /** Takes gs://bucket/path or a download URL of the form .../b/bucket/o/path-encoded. */
    @NonNull
    public StorageReference getReferenceFromUrl(@NonNull String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            return new StorageReference(this, uri.getAuthority(), path != null ? path : "");
        }
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            java.util.List<String> segments = uri.getPathSegments();
            int b = segments.indexOf("b");
            int o = segments.indexOf("o");
            if (b >= 0 && o == b + 2 && segments.size() > o + 1) {
                return new StorageReference(this, segments.get(b + 1), segments.get(o + 1));
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
    }

    File fileOf(String bucket, String path) {
        return new File(new File(root, bucket), path);
    }
}
