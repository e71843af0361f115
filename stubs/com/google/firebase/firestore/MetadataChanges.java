// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
