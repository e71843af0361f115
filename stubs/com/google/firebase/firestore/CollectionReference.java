// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.<Object[]>emptyList());
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
