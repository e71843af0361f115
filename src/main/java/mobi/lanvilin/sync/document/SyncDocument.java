package mobi.lanvilin.sync.document;

import org.json.JSONObject;

import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * A document that the sync server keeps: its type, its uri and its JSON form.
 */
public interface SyncDocument {

    String getType();

    String getUri();

    void setUri(String uri);

    JSONObject toJson() throws DocumentProccessException;

    void updateFromJson(JSONObject json) throws DocumentProccessException;

    /**
     * The fields that changed since the given JSON form of this document.
     */
    JSONObject diff(JSONObject oldDocumentJson) throws DocumentProccessException;
}
