// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
//
// The store lives as long as the process. A run can seed it from a JSON file named by the system
// property "firestore.seed" (or the environment variable FIRESTORE_SEED), shaped
// {"collection": {"documentId": {"field": value, ...}, ...}, ...}. Listeners are called on the
// main thread: once when added and again after each write to their collection.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<Runnable>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed();
        }
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Runs updateFunction while no other transaction or write runs, then applies its writes. An
     * exception from the function fails the task and writes nothing.
     */
    @NonNull
    public synchronized <TResult> Task<TResult> runTransaction(@NonNull Transaction.Function<TResult> updateFunction) {
        Transaction transaction = new Transaction();
        try {
            TResult result = updateFunction.apply(transaction);
            transaction.commit();
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** A copy of the documents of a collection, by document id. */
    synchronized Map<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        return documents == null ? Collections.<String, Map<String, Object>>emptyMap() : new TreeMap<>(documents);
    }

    void put(String collectionPath, String id, Map<String, Object> data) {
        List<Runnable> toNotify;
        synchronized (this) {
            TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
            if (documents == null) {
                documents = new TreeMap<>();
                collections.put(collectionPath, documents);
            }
            documents.put(id, Collections.unmodifiableMap(data));
            List<Runnable> registered = listeners.get(collectionPath);
            toNotify = registered == null ? Collections.<Runnable>emptyList() : new ArrayList<>(registered);
        }
        for (Runnable listener : toNotify) {
            mainHandler.post(listener);
        }
    }

    ListenerRegistration listen(final String collectionPath, final Runnable listener) {
        synchronized (this) {
            List<Runnable> registered = listeners.get(collectionPath);
            if (registered == null) {
                registered = new CopyOnWriteArrayList<>();
                listeners.put(collectionPath, registered);
            }
            registered.add(listener);
        }
        mainHandler.post(listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    List<Runnable> registered = listeners.get(collectionPath);
                    if (registered != null) {
                        registered.remove(listener);
                    }
                }
                mainHandler.removeCallbacks(listener);
            }
        };
    }

    private void seed() {
        String path = System.getProperty("firestore.seed");
        if (path == null) {
            path = System.getenv("FIRESTORE_SEED");
        }
        if (path == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> c = root.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject documents = root.getJSONObject(collection);
                for (Iterator<String> d = documents.keys(); d.hasNext(); ) {
                    String id = d.next();
                    put(collection, id, DocumentMapper.fromJson(documents.getJSONObject(id)));
                }
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("Cannot read the Firestore seed " + path, e);
        }
    }
}
