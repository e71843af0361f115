// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Replaces the document with the fields of data (a Map or an object mapped field by field). */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        firestore.put(collectionPath, id, DocumentMapper.toDocument(data));
        return Tasks.forResult(null);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull MetadataChanges metadataChanges,
                                                    @NonNull final EventListener<DocumentSnapshot> listener) {
        return firestore.listen(collectionPath, new Runnable() {
            @Override
            public void run() {
                listener.onEvent(snapshot(), null);
            }
        });
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(id, firestore.documents(collectionPath).get(id));
    }
}
