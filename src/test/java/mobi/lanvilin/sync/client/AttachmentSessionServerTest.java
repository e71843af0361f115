/*
 * Runs OAuthCredentials and DocumentAttachmentClient against a com.sun HttpServer on loopback with
 * two handlers. The token handler returns access and refresh tokens. The session handler records
 * the Authorization header and the JSON body, and answers with a plain-text session id. authorize
 * must run before startWriteSession so the Bearer header carries the issued token. The handlers
 * append to seen in call order, so the token request sits at index 0, the header at 1 and the body
 * at 2.
 */
package mobi.lanvilin.sync.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.lanvilin.client.oauth.OAuthCredentials;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sync attachment client against a server stand-in on this machine: the OAuth password grant
 * gives a token, and the attachment session starts with the attachment's description under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachmentSessionServerTest {

    /**
     * The handlers run on server threads and the asserts on the test thread, so a copy-on-write
     * list is used.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Test
    public void authorizesAndStartsAnAttachmentWriteSession() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/token", exchange -> {
            seen.add("token " + read(exchange));
            respond(exchange, 200, "application/json",
                    "{\"access_token\":\"tok-1\",\"refresh_token\":\"ref-1\",\"user\":{\"name\":\"Field user\"}}");
        });
        server.createContext("/RESTService/document/attachment/start-write-session", exchange -> {
            seen.add("auth " + exchange.getRequestHeaders().getFirst("Authorization"));
            seen.add("body " + read(exchange));
            respond(exchange, 200, "text/plain", "session-42");
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            OAuthCredentials credentials = OAuthCredentials.builder()
                    .url(url).clientId("tablet").clientSecret("secret")
                    .username("farmer").password("pw").build();
            // The returned tokens are kept on the credentials object, as the two asserts below
            // check.
            credentials.authorize();
            assertEquals("tok-1", credentials.getAccessToken());
            assertEquals("ref-1", credentials.getRefreshToken());

            DocumentAttachmentClient client = new DocumentAttachmentClient(url, credentials);
            DocumentAttachment attachment = new DocumentAttachment(
                    "bitmap.png", "doc://track/7", new byte[]{1, 2, 3}, "SECTION_BITMAP", null);
            // The session's uid is the text body of the start-write-session response.
            DocumentAttachmentSession session = client.startWriteSession(new DocumentAttachmentSession(attachment));

            assertEquals("session-42", session.sessionUid);
            // The token request is form-encoded, so the password grant and username appear as
            // key=value pairs.
            assertTrue(seen.get(0), seen.get(0).contains("grant_type=password") && seen.get(0).contains("username=farmer"));
            assertEquals("auth Bearer tok-1", seen.get(1));
            // Only name, doc_uri and type are checked. The attachment bytes and the trailing null
            // argument are not inspected.
            JSONObject body = new JSONObject(seen.get(2).substring("body ".length()));
            assertEquals("bitmap.png", body.getString("name"));
            assertEquals("doc://track/7", body.getString("doc_uri"));
            assertEquals("SECTION_BITMAP", body.getString("type"));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Reads the request body in 1024-byte chunks until read returns -1, then decodes the whole
     * body as UTF-8.
     */
    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void respond(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of 0 would switch HttpServer to chunked encoding. Every caller here passes
        // non-empty text, so a fixed length is always sent.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
