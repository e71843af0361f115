package mobi.lanvilin.sync.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;
import mobi.lanvilin.sync.exception.SyncSystemException;

/**
 * Receives a sync case from the server: first the list of changed documents (type, uri and
 * status), then the documents themselves, fetched by uri in parts of at most maxSyncCount. A
 * subclass creates the empty document of each type and saves the entries.
 */
public abstract class DocumentSyncDao {

    private static final String TYPE = "type";
    private static final String URI = "uri";
    private static final String STATUS = "status";
    private static final String DOCUMENT = "document";

    private final Map<String, DocumentSyncEntry> entries = new LinkedHashMap<>();
    private final List<String> pendingUris = new ArrayList<>();
    private int maxSyncCount = Integer.MAX_VALUE;

    /**
     * The build of the app, sent to the server with each sync request.
     */
    public abstract String buildVersion();

    /**
     * An empty document of the given type, to be filled from its JSON form.
     */
    public abstract SyncDocument createDocument(String documentType) throws SyncSystemException;

    public int getMaxSyncCount() {
        return maxSyncCount;
    }

    public void setMaxSyncCount(int maxSyncCount) {
        this.maxSyncCount = maxSyncCount;
    }

    /**
     * Takes the list of changes the server has for this device; deleted documents need no
     * download, the others are fetched by {@link #nextUriPart()} and {@link #updateDocuments}.
     */
    public void setChanges(JSONArray changes) throws JSONException, SyncSystemException {
        entries.clear();
        pendingUris.clear();
        for (int i = 0; i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i);
            String type = change.getString(TYPE);
            String uri = change.getString(URI);
            DocumentChange.Status status = DocumentChange.Status.valueOf(change.getString(STATUS));
            SyncDocument document = createDocument(type);
            if (document == null) {
                continue;
            }
            document.setUri(uri);
            entries.put(uri, new DocumentSyncEntry(document, status));
            if (status != DocumentChange.Status.DELETED) {
                pendingUris.add(uri);
            }
        }
    }

    /**
     * The uris of the next documents to fetch, at most maxSyncCount of them.
     */
    public JSONArray nextUriPart() {
        JSONArray part = new JSONArray();
        for (int i = 0; i < pendingUris.size() && i < maxSyncCount; i++) {
            part.put(pendingUris.get(i));
        }
        return part;
    }

    /**
     * Fills the entries from the documents the server sent for a uri part.
     */
    public void updateDocuments(JSONArray documents) throws JSONException, SyncSystemException, DocumentProccessException {
        for (int i = 0; i < documents.length(); i++) {
            JSONObject json = documents.getJSONObject(i);
            String uri = json.getString(URI);
            DocumentSyncEntry entry = entries.get(uri);
            if (entry == null) {
                SyncDocument document = createDocument(json.getString(TYPE));
                if (document == null) {
                    continue;
                }
                document.setUri(uri);
                entry = new DocumentSyncEntry(document, DocumentChange.Status.NEW);
                entries.put(uri, entry);
            }
            JSONObject data = json.optJSONObject(DOCUMENT);
            entry.getDocument().updateFromJson(data != null ? data : json);
            entry.getDocument().setUri(uri);
            pendingUris.remove(uri);
        }
        if (documents.length() == 0) {
            // The server has none of the asked documents; asking again would not end.
            int count = Math.min(maxSyncCount, pendingUris.size());
            pendingUris.subList(0, count).clear();
        }
    }

    /**
     * Tells if every document of the sync case has been fetched.
     */
    public boolean isCompleted() {
        return pendingUris.isEmpty();
    }

    public List<DocumentSyncEntry> getDocumentSyncEntries() {
        return Collections.unmodifiableList(new ArrayList<>(entries.values()));
    }

    /**
     * One document of a sync case with what happened to it on the server.
     */
    public static class DocumentSyncEntry {

        private final SyncDocument document;
        private final DocumentChange.Status status;

        public DocumentSyncEntry(SyncDocument document, DocumentChange.Status status) {
            this.document = document;
            this.status = status;
        }

        public SyncDocument getDocument() {
            return document;
        }

        public DocumentChange.Status getStatus() {
            return status;
        }

        public String getType() {
            return document.getType();
        }

        public String getUri() {
            return document.getUri();
        }
    }
}
