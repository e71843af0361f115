package mobi.lanvilin.sync.client;

import com.maximchuk.json.exception.JsonException;
import com.maximchuk.rest.api.client.content.JsonRestApiContent;
import com.maximchuk.rest.api.client.content.OctetStreamRestApiContent;
import com.maximchuk.rest.api.client.core.RestApiMethod;
import com.maximchuk.rest.api.client.core.RestApiResponse;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

import mobi.lanvilin.sync.exception.SyncSystemException;
import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.sync.util.MD5Generator;

/**
 * REST Service client for Session Attachment.
 * 
 * @deprecated
 */
@Deprecated
public class DocumentAttachmentClient extends AbstractSyncClient {
    
    public static final String SESSION_PARAM = "session";
    public static final String MAX_PART_SIZE_PARAM = "max_part_size";
    public static final String MD5_PARAM = "md5";
    public static final String DOC_URI_PARAM = "doc_uri";
    public static final String DOC_FIELD_PARAM = "doc_field";

    private static final String CONTROLLER_NAME = "RESTService/document/attachment";

    /**
     * Constructor.
     * 
     * <p>
     * If serverUrl is <code>null</code> used default serverUrl (<code>https://sync-server.example:8080/RESTService</code>).
     * </p>
     * 
     * @param serverUrl
     *            Server address.
     * @param credentials
     *            OAuth credentials.
     */
    public DocumentAttachmentClient(String serverUrl, OAuthCredentials credentials) {
        super(serverUrl, credentials, CONTROLLER_NAME);
    }

    /**
     * Constructor.
     * 
     * @param credentials
     *            OAuth credentials.
     */
    public DocumentAttachmentClient(OAuthCredentials credentials) {
        super(credentials, CONTROLLER_NAME);
    }

    /**
     * Create session for sending document attachment and store its session ID.
     * 
     * @param session
     *            Attachment session.
     * @return The session with its ID set.
     * @throws SyncSystemException
     *             on system or connection error.
     * @throws HttpException
     *             on http error. Can include following errors:<br>
     *             404 - Not Found <code>documentUri</code> or <code>fieldName</code> not found.<br>
     *             409 - Conflict. Field content changed. For protection of content mess <br>
     *             application should cancel session<br>
     *             and start new session to ensure the integrity of the attachment.<br>
     *             501 - Not Implemented Attachment cannot be obtained in the <code>fieldName</code>.
     *             Field is not attach type.
     */
    public DocumentAttachmentSession startWriteSession(DocumentAttachmentSession session) throws SyncSystemException, HttpException {
        try {
            RestApiMethod requestMethod;
            if (session.documentAttachment != null) {
                requestMethod = new RestApiMethod("start-write-session", RestApiMethod.Type.POST);
                requestMethod.setContent(JsonRestApiContent.create(session.documentAttachment.toJSON().toString()));
            } else {
                requestMethod = new RestApiMethod("start-write-session", RestApiMethod.Type.GET);
                requestMethod.putParam(DOC_URI_PARAM, session.documentUri);
                requestMethod.putParam(DOC_FIELD_PARAM, session.fieldName);
            }
            session.setSessionUid(execute(requestMethod).getString());
            return session;
        } catch (JsonException | IOException e) {
            throw new SyncSystemException(e);
        }
    }

    /**
     * Create session for receiving document attachment and store its session ID.
     * 
     * @param session
     *            Attachment session holding document URI, field name and maximum part size (bytes).
     * @return The session with its ID set.
     * @throws IOException
     *             on connection error.
     * @throws HttpException
     *             on http error. Can include following errors:<br>
     *             404 - Not Found <code>documentUri</code> or <code>fieldName</code> not found.<br>
     *             409 - Conflict Field content changed. For protection of content mess application should cancel session<br>
     *             and start new session to ensure the integrity of the attachment.<br>
     *             501 - Not Implemented Attachment cannot be obtained in the <code>fieldName</code>.<br>
     *             Field is not attach type.
     */
    public DocumentAttachmentSession startReadSession(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod requestMethod = new RestApiMethod("start-read-session", RestApiMethod.Type.GET);
        requestMethod.putParam(DOC_URI_PARAM, session.documentUri);
        requestMethod.putParam(DOC_FIELD_PARAM, session.fieldName);
        requestMethod.putParam(MAX_PART_SIZE_PARAM, session.maxPartSize);
        session.setSessionUid(execute(requestMethod).getString());
        return session;
    }

    /**
     * Receive a part of the attachment. Calculated using MD5 hash sent directly sending parts.
     * 
     * @param session
     *            Attachment session.
     * @return <code>true</code> if all right, <code>false</code> otherwise.
     * @throws IOException
     *             on connection error.
     * @throws HttpException
     *             on http error. Can include following errors:<br>
     *             404 – Not Found <code>sessionId</code> not found.<br>
     *             406 – Not Acceptable <code>sessionId</code> not initialized exception.<br>
     *             410 – Gone Session is closed.
     */
    public boolean loadContentPart(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod getContentPartMethod = new RestApiMethod(RestApiMethod.Type.GET);
        getContentPartMethod.putParam(SESSION_PARAM, session.sessionUid);
        RestApiResponse contentPartResponse = execute(getContentPartMethod);

        ByteBuffer buffer = ByteBuffer.wrap(contentPartResponse.getBytes());
        int remains = buffer.get();
        byte[] part = new byte[buffer.limit() - 1];
        buffer.get(part);
        try {
            RestApiMethod method = new RestApiMethod("accepted", RestApiMethod.Type.GET);
            method.putParam(SESSION_PARAM, session.sessionUid);
            method.putParam(MD5_PARAM, MD5Generator.generateValue(part));
            RestApiResponse response = execute(method);
            session.addContentPart(part);
            session.setRemains(remains);
            return response.getStatusCode() == HttpURLConnection.HTTP_OK;
        } catch (HttpException e) {
            if (e.getErrorCode() == 417) { // 417
                return false;
            } else {
                throw e;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Send part of the attachment. Calculated using MD5 hash and transmit it on receipt of the part.
     * 
     * @param session
     *            Attachment session.
     * @return <code>true</code> if the MD5 returned by the server matches the sent part.
     * @throws IOException
     *             on connection error.
     * @throws HttpException
     *             on http error. Can include following errors:<br>
     *             404 – Not Found <code>sessionId</code> not found.<br>
     *             406 – Not Acceptable <code>sessionId</code> not initialized exception.<br>
     *             410 – Gone Session is closed.
     */
    public boolean sendContentPart(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod(RestApiMethod.Type.PUT);
        method.forceQueryParams(true);
        method.putParam(SESSION_PARAM, session.sessionUid);
        method.setContent(OctetStreamRestApiContent.create(session.packContentPart()));
        String md5 = execute(method).getString();
        try {
            return MD5Generator.generateValue(session.currentContentPart()).equals(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Save attachment and closes the session Attached session.
     * 
     * @param session
     *            Attachment session.
     * @return Server response for the committed attachment.
     * @throws IOException
     *             on connection error.
     * @throws HttpException
     *             on http error. Can occur for following errors:<br>
     *             409 – Conflict Can occur on the writing session.<br>
     *             Field content changed. For protection of content mess application.<br>
     *             Should cancel session and start new session to ensure the integrity of the attachment.<br>
     *             404 – Not Found sessionId not found.<br>
     *             406 – Not Acceptable sessionId not initialized exception.<br>
     *             410 – Gone Session is closed or not found.
     */
    public String commitSession(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("commit", RestApiMethod.Type.GET);
        method.putParam(SESSION_PARAM, session.sessionUid);
        RestApiResponse response = execute(method);
        return response.getString();
    }

    /**
     * Close session without saving of attachment.
     * 
     * @param session
     *            Attachment session.
     * @throws IOException
     *             on connection error.
     * @throws HttpException
     *             on http error. Can occur for following errors:<br>
     *             404 – Not Found <code>sessionId</code> not found.<br>
     *             ErrorMessage.GONE <code>sessionId</code> not initialized exception.
     */
    public void invalidateSession(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("invalidate-session", RestApiMethod.Type.GET);
        method.putParam(SESSION_PARAM, session.sessionUid);
        execute(method);
    }

}
