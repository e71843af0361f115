/*
 * Calls a document REST controller on behalf of one device: uploading queued changes, loading
 * initial and per-case change sets into a DocumentSyncDao, rolling back or resetting sync state,
 * and listing documents. Each request adds any extra headers given at construction, the device and
 * build parameters it needs, and the optional timeout, then runs through AbstractSyncClient's
 * execute. IO and JSON failures are wrapped in SyncSystemException, while HttpException passes
 * through. setOrgUri and setTimeout affect only requests made after they are called.
 */
package mobi.lanvilin.sync.client;

import android.util.Pair;

import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.http.HttpException;
import com.maximchuk.rest.api.client.http.HttpHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.sync.exception.ChangesSaveException;
import mobi.lanvilin.sync.exception.DocumentProccessException;
import mobi.lanvilin.sync.exception.SyncSystemException;
import mobi.lanvilin.sync.queue.DocumentChangesQueue;

import org.json.JSONArray;
import org.json.JSONException;

public class DocumentSyncClient extends AbstractSyncClient {

    private static final String CONTROLLER_NAME = "RESTService/document";
    private static final String DEVICE_ID_PARAM = "device_id";
    private static final String BUILD_PARAM = "build";
    private static final String CASE_PARAM = "case";
    private static final String SHARED_PARAM = "shared";
    private static final String ORG_URI_PARAM = "org_uri";
    private static final String JSON_CONTENT_TYPE = "application/json";

    /**
     * Sent as org_uri only by init and syncCase, and only when non-null.
     */
    private String orgUri;
    private String deviceId;
    /**
     * Null until setTimeout is called; while it is null, no timeout is set on any request.
     */
    private Integer timeout;
    /**
     * Stays null unless a non-empty header list was given, which is why every request checks for
     * null before adding headers.
     */
    private List<HttpHeader> httpHeaders;

    public DocumentSyncClient(String deviceId, String host, OAuthCredentials credentials) {
        super(host, credentials, CONTROLLER_NAME);
        this.deviceId = deviceId;
    }

    public DocumentSyncClient(String deviceId, String host, OAuthCredentials credentials, List<Pair<String, String>> headers) {
        super(host, credentials, CONTROLLER_NAME);
        this.deviceId = deviceId;
        // An empty list leaves httpHeaders null and the loop adds nothing; a null list throws
        // NullPointerException at the size check.
        if (headers.size() > 0)
            httpHeaders = new ArrayList<HttpHeader>();
        for (Pair<String, String> header: headers) {
            httpHeaders.add(new HttpHeader(header.first, header.second));
        }
    }

    /**
     * Uses the AbstractSyncClient constructor that takes no host.
     */
    public DocumentSyncClient(String deviceId, OAuthCredentials credentials) {
        super(credentials, CONTROLLER_NAME);
        this.deviceId = deviceId;
    }

    public void setOrgUri(String orgUri) {
        this.orgUri = orgUri;
    }

    /**
     * Sends up to getMaxSend queued changes in one POST; e.g. with 250 queued and a limit of 100,
     * 100 are polled and 150 stay for the next call. Begin, commit and rollback all pass the
     * current thread as the transaction owner.
     */
    public void saveChanges(DocumentChangesQueue changesQueue) throws SyncSystemException, HttpException {
        JSONArray json = new JSONArray();
        changesQueue.beginTransaction(Thread.currentThread());
        // Stops at whichever comes first, an empty queue or the limit; an empty queue still sends
        // an empty JSON array.
        for (int itemNumber = 0; !changesQueue.isEmpty() && itemNumber < changesQueue.getMaxSend(); itemNumber++)
            json.put(changesQueue.poll().json());

        try {
            try {
                RestApiMethod method = new RestApiMethod(
                        "apply-changes",
                        RestApiMethod.Type.POST
                );
                if (httpHeaders != null) {
                    for (HttpHeader header: httpHeaders)
                        method.addHeader(header);
                }
                method.setContent(JsonRestApiContent.create(json.toString()));
                if (timeout != null)
                    method.setTimeout(timeout);
                execute(method);
                // Committed only after execute returns without throwing.
                changesQueue.commitTransaction(Thread.currentThread());
            } catch (IOException | ChangesSaveException e) {
                throw new SyncSystemException(e);
            }
        } catch (Exception e) {
            changesQueue.rollbackTransaction(Thread.currentThread());
            throw e;
        }
    }

    /**
     * Fetches the device's starting change set as a JSON array and loads it into the given dao,
     * returning the same object.
     */
    public <T extends DocumentSyncDao> T init(T dao) throws SyncSystemException, HttpException {
        try {
            RestApiMethod method = new RestApiMethod(
                    "init",
                    RestApiMethod.Type.GET
            );
            if (httpHeaders != null) {
                for (HttpHeader header: httpHeaders)
                    method.addHeader(header);
            }
            method.putParam(DEVICE_ID_PARAM, deviceId);
            method.putParam(BUILD_PARAM, dao.buildVersion());
            if (orgUri != null)
                method.putParam(ORG_URI_PARAM, orgUri);
            if (timeout != null)
                method.setTimeout(timeout);
            // The response body must parse as a JSON array; otherwise the JSONException is wrapped
            // in SyncSystemException.
            JSONArray json = new JSONArray(execute(method, JSON_CONTENT_TYPE).getString());
            dao.setChanges(json);
            return dao;
        } catch (IOException | JSONException e) {
            throw new SyncSystemException(e);
        }
    }

    /**
     * Sends only the device id and does not read the response body.
     */
    public void resetSyncState() throws SyncSystemException, HttpException {
        try {
            RestApiMethod method = new RestApiMethod(
                    "reset-state",
                    RestApiMethod.Type.GET
            );
            if (httpHeaders != null) {
                for (HttpHeader header: httpHeaders)
                    method.addHeader(header);
            }
            method.putParam(DEVICE_ID_PARAM, deviceId);
            if (timeout != null)
                method.setTimeout(timeout);
            execute(method);
        } catch (IOException e) {
            throw new SyncSystemException(e);
        }
    }

    /**
     * Called by syncCase after any failure; unlike syncCase, it sends no shared or org_uri
     * parameter.
     */
    public <T extends DocumentSyncDao> void rollbackSyncCase(String syncCase, T dao) throws SyncSystemException, HttpException {
        try {
            RestApiMethod method = new RestApiMethod(
                    "sync-case/rollback",
                    RestApiMethod.Type.GET
            );
            if (httpHeaders != null) {
                for (HttpHeader header: httpHeaders)
                    method.addHeader(header);
            }
            method.putParam(DEVICE_ID_PARAM, deviceId);
            method.putParam(CASE_PARAM, syncCase);
            method.putParam(BUILD_PARAM, dao.buildVersion());
            if (timeout != null)
                method.setTimeout(timeout);
            execute(method);
        } catch (IOException e) {
            throw new SyncSystemException(e);
        }
    }

    /**
     * Same as the three-argument form with shared set to false.
     */
    public <T extends DocumentSyncDao> T syncCase(String syncCase, T dao) throws SyncSystemException, HttpException {
        return syncCase(syncCase, dao, false);
    }

    /**
     * Any failure once the try starts, including HttpException, JSON parse errors and runtime
     * exceptions, first triggers rollbackSyncCase for the same case; HttpException is then
     * rethrown as is and everything else is wrapped.
     */
    public <T extends DocumentSyncDao> T syncCase(String syncCase, T dao, boolean shared) throws SyncSystemException, HttpException {
        try {
            RestApiMethod method = new RestApiMethod(
                    "sync-case",
                    RestApiMethod.Type.GET
            );
            if (httpHeaders != null) {
                for (HttpHeader header: httpHeaders)
                    method.addHeader(header);
            }
            method.putParam(DEVICE_ID_PARAM, deviceId);
            method.putParam(CASE_PARAM, syncCase);
            method.putParam(SHARED_PARAM, shared);
            method.putParam(BUILD_PARAM, dao.buildVersion());
            if (orgUri != null)
                method.putParam(ORG_URI_PARAM, orgUri);
            if (timeout != null)
                method.setTimeout(timeout);
            JSONArray json = new JSONArray(execute(method, JSON_CONTENT_TYPE).getString());
            dao.setChanges(json);
            return dao;
        } catch (HttpException e) {
            // If the rollback request itself throws, that exception propagates instead of the
            // original one.
            rollbackSyncCase(syncCase, dao);
            throw e;
        } catch (Exception e) {
            rollbackSyncCase(syncCase, dao);
            throw new SyncSystemException(e);
        }
    }

    /**
     * Posts the string form of the dao's nextUriPart as the JSON body, with no device id, and
     * passes the returned JSON array to updateDocuments.
     */
    public <T extends DocumentSyncDao> T getDocuments(T dao) throws SyncSystemException, HttpException, DocumentProccessException {
        try {
            RestApiMethod method = new RestApiMethod(
                    "list",
                    RestApiMethod.Type.POST
            );
            if (httpHeaders != null) {
                for (HttpHeader header: httpHeaders)
                    method.addHeader(header);
            }
            if (timeout != null)
                method.setTimeout(timeout);
            method.setContent(JsonRestApiContent.create(dao.nextUriPart().toString()));
            String response = execute(method, JSON_CONTENT_TYPE).getString();
            JSONArray json = new JSONArray(response);
            dao.updateDocuments(json);
            return dao;
        } catch (IOException | JSONException e) {
            throw new SyncSystemException(e);
        }
    }

    /**
     * Applies to requests made after this call; no method resets the timeout to unset.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
