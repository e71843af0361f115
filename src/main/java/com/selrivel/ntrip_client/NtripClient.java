/*
 * Turns a caster host, port and optional login into NTRIP requests that either download the source
 * table or open a correction data stream. Both paths build a GET request in makeConnection over
 * the cached base URL from getUrl, connect, then check the HTTP status and the protocol token of
 * the status line. A source table response is parsed line by line into three record lists that
 * replace the stored ones. A data stream connection is kept in dataStreamConnection, and that
 * field is the only connection state that getDataStream, sendNmea, isConnected and
 * disconnectDataStream read.
 */
package com.selrivel.ntrip_client;

import com.selrivel.ntrip_client.http.HttpException;
import com.selrivel.ntrip_client.http.NtripException;
import com.selrivel.ntrip_client.http.NtripURLConnection;
import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.Record;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;
import com.selrivel.ntrip_client.record.parser.DefaultRecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordParseException;
import com.selrivel.ntrip_client.record.parser.RecordParser;
import com.selrivel.ntrip_client.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Позволяет получить поток данных коррекций для RTK устройства через HTTP Ntrip
 */
public class NtripClient extends GnssDataClient {

    /**
     * Start as empty lists so the getters never return null before the first source table is
     * loaded.
     */
    private List<CasterSpecificationRecord> casterRecords = Collections.emptyList();
    private List<NetworkSpecificationRecord> networkRecords = Collections.emptyList();
    private List<StreamSpecificationRecord> streamRecords = Collections.emptyList();

    /**
     * Non-null exactly while a data stream is open; it is set only after every check in
     * connectDataStream passes and cleared by disconnectDataStream.
     */
    private NtripURLConnection dataStreamConnection;
    private URL url;

    private String login;
    private String password;
    private String mountpoint;

    public NtripClient(String host, int port) {
        super(host, port);
    }

    @Override
    public void setCredentials(String login, String password) {
        this.login = login;
        this.password = password;
    }

    @Override
    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    @Override
    public List<NetworkSpecificationRecord> getNetworkRecords() {
        return networkRecords;
    }

    @Override
    public List<CasterSpecificationRecord> getCasterRecords() {
        return casterRecords;
    }

    @Override
    public List<StreamSpecificationRecord> getStreamRecords() {
        return streamRecords;
    }

    @Override
    public void loadSourceTable(RecordFactory factory, RecordParserExceptionListener listener) throws IOException {
        // The source table is requested at the caster root, with no mountpoint in the path.
        NtripURLConnection connection = makeConnection(getUrl());

        connection.connect();

        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new HttpException(connection.getResponseCode(), connection.getResponseMessage());
        }

        // A caster answers a source table request with a "SOURCETABLE" status line, so any other
        // token, even with code 200, is rejected.
        if (!connection.getProtocol().equals(NtripURLConnection.SOURCETABLE)) {
            connection.disconnect();
            throw new NtripException("Expected response protocol "
                    + NtripURLConnection.SOURCETABLE + " but was " + connection.getProtocol());
        }

        // The finally block closes the socket whether parsing finishes or a read fails.
        try {
            readSourceTable(connection.getInputStream(), factory, listener);
        } finally {
            connection.disconnect();
        }
    }

    private void readSourceTable(InputStream stream, RecordFactory factory, RecordParserExceptionListener listener)
            throws IOException {

        RecordParser parser = new RecordParser(factory);
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        ArrayList<CasterSpecificationRecord> tempCasterRecords = new ArrayList<>();
        ArrayList<NetworkSpecificationRecord> tempNetworkRecords = new ArrayList<>();
        ArrayList<StreamSpecificationRecord> tempStreamRecords = new ArrayList<>();

        String line;
        // Reading stops at end of stream or at the ENDSOURCETABLE marker line, whichever comes
        // first.
        while ((line = reader.readLine()) != null && !line.equals("ENDSOURCETABLE")) {
            try {
                Record record = parser.parse(line);

                // Record types other than CAS, NET and STR are dropped silently; STR needs no
                // break because it is the last case.
                switch (record.getType()) {
                    case CAS:
                        tempCasterRecords.add((CasterSpecificationRecord) record);
                        break;
                    case NET:
                        tempNetworkRecords.add((NetworkSpecificationRecord) record);
                        break;
                    case STR:
                        tempStreamRecords.add((StreamSpecificationRecord) record);
                }
            } catch (RecordParseException e) {
                // A line that fails to parse is reported and skipped, and reading goes on; with a
                // null listener such lines are ignored.
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

        tempCasterRecords.trimToSize();
        tempNetworkRecords.trimToSize();
        tempStreamRecords.trimToSize();

        // The stored lists are replaced only after the whole table is read, so an IOException
        // partway through leaves the previous lists in place.
        casterRecords = Collections.unmodifiableList(tempCasterRecords);
        networkRecords = Collections.unmodifiableList(tempNetworkRecords);
        streamRecords = Collections.unmodifiableList(tempStreamRecords);
    }


    @Override
    public void connectDataStream() throws IOException {
        if (dataStreamConnection != null) {
            throw new IllegalStateException("Data stream already connected");
        }

        if (mountpoint == null) {
            throw new IllegalStateException("Mountpoint wasn't specified");
        }

        NtripURLConnection connection = makeConnection(new URL(getUrl(), mountpoint));

        connection.connect();

        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            HttpException exception = new HttpException(connection.getResponseCode(), connection.getResponseMessage());
            connection.disconnect();
            throw exception;
        }

        // A caster sends its source table instead of ICY when the mountpoint is unknown; that
        // table is parsed, which refreshes the stored record lists, before the error is thrown.
        if (!connection.getProtocol().equals(NtripURLConnection.ICY)) {
            if (connection.getProtocol().equals(NtripURLConnection.SOURCETABLE)) {
                try {
                    readSourceTable(connection.getInputStream(), new DefaultRecordFactory(), null);
                } finally {
                    connection.disconnect();
                }
                throw new NtripException("Mountpoint doesn't exist");
            }
            connection.disconnect();
            throw new NtripException("Expected response protocol "
                    + NtripURLConnection.ICY + " but was " + connection.getProtocol());
        }

        // Stored only here, so a failed attempt leaves the client disconnected and
        // connectDataStream can be called again.
        dataStreamConnection = connection;
    }

    @Override
    public void disconnectDataStream() {
        // Safe to call repeatedly; once the field is null, later calls do nothing.
        if (dataStreamConnection != null) {
            dataStreamConnection.disconnect();
            dataStreamConnection = null;
        }
    }

    @Override
    public InputStream getDataStream() throws IOException {
        if (dataStreamConnection == null) {
            throw new IllegalStateException("You are not connected to stream");
        }
        // Returns the socket's raw stream, so every read on it is bounded by the read timeout set
        // at connect time.
        return dataStreamConnection.getInputStream();
    }

    @Override
    public boolean isConnected() {
        return (dataStreamConnection != null);
    }

    @Override
    public void sendNmea(String nmea) throws IOException {
        if (dataStreamConnection == null) {
            throw new IllegalStateException("You are not connected to stream");
        }
        // Surrounding whitespace is trimmed and exactly one CRLF is appended, e.g. "$GPGGA,...\n"
        // is sent as "$GPGGA,...\r\n"; the bytes use the platform default charset.
        nmea = nmea.trim() + "\r\n";

        // The sentence goes out on the same socket that carries the correction data.
        dataStreamConnection.getOutputStream().write(nmea.getBytes());
    }

    /**
     * The URL is built once and cached, so later changes to host or port do not affect it.
     */
    private URL getUrl() throws MalformedURLException {
        if (url == null) {
            String strUrl = host.startsWith("http://") ? host : "http://" + host;
            strUrl += ":" + port + "/";
            url = new URL(strUrl);
        }
        return url;
    }

    private NtripURLConnection makeConnection(URL url) throws ProtocolException {
        NtripURLConnection connection = new NtripURLConnection(url);

        connection.setRequestMethod("GET");
        // The same timeout value bounds both the socket connect and every later read.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Connection", "close");

        if (login != null && password != null) {
            // The Authorization header is added only when both login and password are set; they
            // are joined as "login:password" and Base64 encoded for Basic authentication.
            String auth = Base64.encodeToString((login + ":" + password).getBytes(), 2);
            connection.setRequestProperty("Authorization", "Basic " + auth);
        }

        return connection;
    }
}
