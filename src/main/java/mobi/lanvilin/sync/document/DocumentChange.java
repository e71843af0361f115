package mobi.lanvilin.sync.document;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * One change of a sync document to send to the server: a creation with the whole document, a
 * modification with the fields that changed, or a deletion. Its JSON form is what the server gets
 * and what a queue storage keeps.
 */
public class DocumentChange {

    public enum Status {
        NEW,
        MODIFIED,
        DELETED
    }

    private static final String TYPE = "type";
    private static final String URI = "uri";
    private static final String STATUS = "status";
    private static final String DOCUMENT = "document";

    private final String uuid;
    private final String type;
    private String uri;
    private final Status status;
    private JSONObject document;
    private JSONObject original;

    private DocumentChange(String uuid, String type, String uri, Status status, JSONObject document) {
        this.uuid = uuid;
        this.type = type;
        this.uri = uri;
        this.status = status;
        this.document = document;
    }

    /**
     * A document that has no uri yet gets one here, before its JSON form is taken, so the row the
     * caller stores next and the change the server gets share it: {@code syncdoc://<type>/<id>}
     * (the type is its third '/'-part, the id its last).
     */
    public static DocumentChange creation(SyncDocument document) throws DocumentProccessException {
        if (document.getUri() == null || document.getUri().isEmpty()) {
            document.setUri("syncdoc://" + document.getType() + "/" + UUID.randomUUID());
        }
        return new DocumentChange(UUID.randomUUID().toString(), document.getType(), document.getUri(),
                Status.NEW, toJson(document));
    }

    public static DocumentChange deletion(SyncDocument document) throws DocumentProccessException {
        return new DocumentChange(UUID.randomUUID().toString(), document.getType(), document.getUri(),
                Status.DELETED, null);
    }

    /**
     * Takes the document's state before it is changed; {@link #endModification} then records
     * what changed.
     */
    public static DocumentChange startModification(SyncDocument document) throws DocumentProccessException {
        DocumentChange change = new DocumentChange(UUID.randomUUID().toString(), document.getType(),
                document.getUri(), Status.MODIFIED, null);
        change.original = toJson(document);
        return change;
    }

    public DocumentChange endModification(SyncDocument document) throws DocumentProccessException {
        this.document = document.diff(original);
        if (uri == null) {
            uri = document.getUri();
        }
        return this;
    }

    /**
     * Rebuilds a change from its JSON form, or returns null when the JSON is no change.
     */
    public static DocumentChange restore(JSONObject json, String uuid) {
        try {
            Status status = Status.valueOf(json.getString(STATUS));
            JSONObject document = json.optJSONObject(DOCUMENT);
            return new DocumentChange(uuid, json.getString(TYPE), json.optString(URI, null), status, document);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject toJson(SyncDocument document) throws DocumentProccessException {
        return document.toJson();
    }

    public JSONObject json() {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE, type);
            json.put(URI, uri);
            json.put(STATUS, status.name());
            if (document != null) {
                json.put(DOCUMENT, document);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public String uuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return json().toString();
    }
}
