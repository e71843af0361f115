// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

/** A document of a query result, which always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }

    @NonNull
    @Override
    public <T> T toObject(@NonNull Class<T> valueType) {
        return super.toObject(valueType);
    }
}
