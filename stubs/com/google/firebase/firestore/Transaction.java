// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** Reads see the store as it is; writes are kept and applied together once the function returns. */
public class Transaction {

    public interface Function<TResult> {
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final List<DocumentReference> references = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    Transaction() {
    }

    @NonNull
    public DocumentSnapshot get(@NonNull DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.get().getResult();
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Object data) {
        references.add(documentRef);
        values.add(data);
        return this;
    }

    void commit() {
        for (int i = 0; i < references.size(); i++) {
            references.get(i).set(values.get(i));
        }
    }
}
