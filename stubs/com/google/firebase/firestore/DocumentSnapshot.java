// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): documents are
// held in this process (see FirebaseFirestore), so what the code reads is what was stored.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields of the document, or null when the document does not exist. */
    @Nullable
    public Map<String, Object> getData() {
        return data;
    }

    /** A field, or a nested field given as "a.b"; null when absent. */
    @Nullable
    public Object get(@NonNull String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    @Nullable
    public String getString(@NonNull String field) {
        Object value = get(field);
        return value != null ? (String) value : null;
    }

    @Nullable
    public Boolean getBoolean(@NonNull String field) {
        Object value = get(field);
        return value != null ? (Boolean) value : null;
    }

    @Nullable
    public Long getLong(@NonNull String field) {
        Object value = get(field);
        return value != null ? ((Number) value).longValue() : null;
    }

    /** The document mapped onto a new T, field by field; null when the document does not exist. */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data != null ? DocumentMapper.toObject(data, valueType) : null;
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + id + ", data=" + data + "}";
    }
}
