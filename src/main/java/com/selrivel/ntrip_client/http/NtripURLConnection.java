/*
 * Implements HttpURLConnection over a plain Socket so that a caster's status line can start with
 * "ICY" or "SOURCETABLE" as well as an HTTP version. Request headers are collected in an
 * HttpHeaders object and can only be changed before connect(). connect() writes the request line
 * and headers, reads the status line, and stores it under a null name at position 0 of the
 * response headers, followed by any header lines. getResponseCode parses its code and message from
 * that stored line. getInputStream and getOutputStream then expose the socket directly.
 */
package com.selrivel.ntrip_client.http;

import net.sf.lorvorio.nmea.io.LineInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NtripURLConnection extends HttpURLConnection {

    public final static String HTTP_1_0 = "HTTP/1.0";
    public final static String HTTP_1_1 = "HTTP/1.1";
    public final static String ICY = "ICY";
    public final static String SOURCETABLE = "SOURCETABLE";

    private final static String USER_AGENT = "User-Agent";
    private final static String NTRIP = "NTRIP";

    private final static List<String> SUPPORTED_PROTOCOLS = Arrays.asList(
            HTTP_1_0, HTTP_1_1,
            ICY, SOURCETABLE
    );

    private final HttpHeaders requestHeaders = new HttpHeaders();

    private final HttpHeaders responseHeaders = new HttpHeaders();
    private final Socket socket;
    /**
     * Sent as the version in the request line, then replaced by the response's protocol token once
     * connect() runs.
     */
    private String protocol = HTTP_1_0;

    public NtripURLConnection(URL url) {
        super(url);
        socket = new Socket();
    }

    @Override
    public void connect() throws IOException {
        checkNotConnected();
        // The connected flag is set before any I/O, so a second connect() call throws even if this
        // one failed.
        connected = true;

        final URL url = getURL();

        // getPort() returns -1 when the URL has no explicit port; the scheme default is then used,
        // 80 for http.
        final int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        socket.connect(new InetSocketAddress(url.getHost(), port), getConnectTimeout());
        socket.setSoTimeout(getReadTimeout());

        final OutputStream out = socket.getOutputStream();
        out.write(buildRequest());

        final LineInputStream in = new LineInputStream(socket.getInputStream());

        final String statusLine = in.readLine();
        if (statusLine == null) {
            throw new IOException("No response from server " + url);
        }

        // For "ICY 200 OK" the first space is at index 3, so the protocol is "ICY".
        final int statusLineEnd = statusLine.indexOf(' ');
        if (statusLineEnd == -1) {
            throw new ProtocolException("Cannot identify response protocol");
        }

        protocol = statusLine.substring(0, statusLineEnd);

        if (!SUPPORTED_PROTOCOLS.contains(protocol)) {
            throw new ProtocolException("Unsupported protocol: " + protocol);
        }

        // The response headers are still empty at this point, so the status line lands at position
        // 0, where getResponseCode and getHeaderField(0) look for it.
        responseHeaders.set(null, statusLine);

        // нет шапки у ICY
        if (!ICY.equals(protocol)) {
            while (true) {
                final String header = in.readLine();
                // A blank line or end of stream ends the header block.
                if (isEmpty(header)) {
                    break;
                }

                // "Content-Type: text/plain" gives key "Content-Type" and value "text/plain"; a
                // line without a colon gets a null key, and its whole trimmed text becomes the
                // value because the index -1 + 1 is 0.
                final int headerKeyEnd = header.indexOf(':');
                final String key = headerKeyEnd == -1 ? null : header.substring(0, headerKeyEnd).trim();
                final String value = header.substring(headerKeyEnd + 1, header.length()).trim();

                responseHeaders.add(key, value);
            }
        }
    }

    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    @Override
    public void disconnect() {
        try {
            socket.close();
        } catch (IOException e) {
            // Errors while closing are only printed and never reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    /**
     * Headers are written by buildRequest inside connect(), so changes made after connecting could
     * never be sent and are refused.
     */
    @Override
    public final void addRequestProperty(String field, String newValue) {
        checkNotConnected();
        requestHeaders.add(field, newValue);
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {
        checkNotConnected();
        requestHeaders.set(field, newValue);
    }

    @Override
    public String getRequestProperty(String field) {
        checkNotConnected();
        return requestHeaders.getValue(field);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        checkNotConnected();
        return requestHeaders.toMultiMap();
    }

    @Override
    public String getHeaderField(int pos) {
        // Position 0 holds the status line; positions outside the list give null instead of
        // throwing.
        return withinBounds(pos, responseHeaders.size()) ? responseHeaders.getValue(pos) : null;
    }

    @Override
    public String getHeaderField(String key) {
        return responseHeaders.getValue(key);
    }

    @Override
    public String getHeaderFieldKey(int position) {
        return withinBounds(position, responseHeaders.size()) ? responseHeaders.getName(position) : null;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return responseHeaders.toMultiMap();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Connects lazily, so callers can skip an explicit connect().
        if (!connected) {
            connect();
        }
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    private void checkNotConnected() {
        if (connected) {
            throw new IllegalStateException("Already connected");
        }
    }

    @Override
    public String getContentType() {
        // ICY responses carry no headers, so a fixed binary content type is reported for them.
        if (ICY.equals(protocol)) {
            return "application/octet-stream";
        }
        return super.getContentType();
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public int getResponseCode() throws IOException {
        // A cached code is returned at once; -1 means it has not been parsed yet.
        if (responseCode != -1) {
            return responseCode;
        }

        if (!connected) {
            connect();
        }

        final String response = getHeaderField(0);
        if (response == null) {
            return -1;
        }

        // For "ICY 200 OK" the spaces are at 3 and 7, so the message is "OK" and the code is
        // parsed from "200"; without a second space, the code runs to the end of the line.
        final int firstSpace = response.indexOf(' ');
        if (firstSpace > 0) {
            final int nextSpace = response.indexOf(' ', firstSpace + 1);
            if (nextSpace > 0 && nextSpace < response.length()) {
                responseMessage = response.substring(nextSpace + 1);
            }
            int end = nextSpace < 0 ? response.length() : nextSpace;
            try {
                responseCode = Integer.parseInt(response.substring(firstSpace + 1, end));
                return responseCode;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    private byte[] buildRequest() {
        // For the path "/MP" this produces "GET /MP HTTP/1.0\r\n"; an empty path is sent as "/".
        final String request = getRequestMethod()
                + ' '
                + (isEmpty(url.getPath()) ? "/" : url.getPath())
                + (url.getQuery() == null ? "" : "?" + url.getQuery())
                + ' '
                + protocol
                + "\r\n";

        // The User-Agent is made to start with NTRIP, checked without regard to case, e.g. "App/1"
        // becomes "NTRIP App/1"; when none is set, the http.agent system property is used after
        // the prefix.
        final String userAgent = requestHeaders.getValue(USER_AGENT);
        if (userAgent == null) {
            requestHeaders.set(USER_AGENT, NTRIP + ' ' + System.getProperty("http.agent"));
        } else if (!userAgent.toUpperCase().startsWith(NTRIP)) { // добавляем префикс NTRIP, если его нет
            requestHeaders.set(USER_AGENT, NTRIP + ' ' + userAgent);
        }

        // The final CRLF ends the header block.
        return (request + requestHeaders.toRequestString() + "\r\n").getBytes();
    }

    private boolean withinBounds(int pos, int size) {
        return pos >= 0 && pos < size;
    }
}
