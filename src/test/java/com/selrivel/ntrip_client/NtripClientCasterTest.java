/*
 * Runs a minimal caster on a free local port in a daemon thread while the test thread acts as the
 * client. `serve` accepts exactly two connections in order: first the source-table request, then
 * the mount-point stream. The client's calls must follow that same order. The caster thread
 * records request lines and received lines in thread-safe lists, and the test thread asserts on
 * them after joining.
 */
package com.selrivel.ntrip_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrivel.ntrip_client.record.StreamSpecificationRecord;
import com.selrivel.ntrip_client.record.parser.DefaultRecordFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The NTRIP client against a small caster on this machine: the source table lists one mount
 * point, the mount point streams correction bytes and receives the rover's GGA.
 */
public class NtripClientCasterTest {

    /**
     * Bytes the caster writes after reading the client's line; the client must read them back byte
     * for byte.
     */
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x02, 0x3E, (byte) 0xD0, 0x11, 0x22, 0x33};
    /**
     * The sentence the client sends once connected; the caster reads it as one line and records
     * it.
     */
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,4,08,0.9,545.4,M,46.9,M,1.0,0000*6D";

    /**
     * Written by the caster thread and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Test
    public void readsSourceTableAndStreamsCorrections() throws Exception {
        // Port 0 lets the system choose a free port. Closing the socket at the end of the try also
        // ends a caster still blocked in `accept`.
        try (ServerSocket caster = new ServerSocket(0)) {
            Thread thread = new Thread(() -> serve(caster));
            // As a daemon, a stuck caster thread cannot keep the JVM alive.
            thread.setDaemon(true);
            thread.start();

            NtripClient client = new NtripClient("127.0.0.1", caster.getLocalPort());
            client.setTimeout(5000);
            client.setCredentials("user", "pass");

            // Any source-table parse error is rethrown as an assertion failure, so it fails the
            // test.
            client.loadSourceTable(new DefaultRecordFactory(), e -> { throw new AssertionError(e); });
            List<StreamSpecificationRecord> streams = client.getStreamRecords();
            assertEquals(1, streams.size());
            assertEquals("FIELD1", streams.get(0).getMountpoint());
            // Both values come from the fields of the single STR line that `serve` sends.
            assertEquals("RTCM 3.2", streams.get(0).getFormat());

            client.setMountpoint("FIELD1");
            client.connectDataStream();
            assertTrue(client.isConnected());
            client.sendNmea(GGA);

            byte[] data = new byte[RTCM.length];
            new DataInputStream(client.getDataStream()).readFully(data);
            assertArrayEquals(RTCM, data);
            client.disconnectDataStream();

            // The caster finishes when the client's disconnect ends its second connection. Joining
            // first means both lists are complete before they are checked.
            thread.join(5000);
            // Any HTTP/1.x version is accepted; the request line is the failure message.
            assertTrue(requests.get(0), requests.get(0).startsWith("GET / HTTP/1."));
            assertTrue(requests.get(1), requests.get(1).startsWith("GET /FIELD1 HTTP/1."));
            assertEquals(GGA, received.get(0));
        }
    }

    private void serve(ServerSocket caster) {
        try {
            for (int i = 0; i < 2; i++) {
                try (Socket socket = caster.accept()) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    String requestLine = in.readLine();
                    requests.add(requestLine);
                    // Skips header lines up to the blank line that ends them, or up to the end of
                    // the stream.
                    for (String header = in.readLine(); header != null && !header.isEmpty(); ) {
                        header = in.readLine();
                    }
                    OutputStream out = socket.getOutputStream();
                    // The trailing space tells the root request apart from `GET /FIELD1`.
                    if (requestLine.startsWith("GET / ")) {
                        String table = "STR;FIELD1;Field base;RTCM 3.2;1004(1),1006(10);2;GPS+GLO;SNIP;UKR;50.45;30.52;1;0;sNTRIP;none;B;N;9600;\r\n"
                                + "ENDSOURCETABLE\r\n";
                        // `Content-Length` uses the string's length, which equals its byte count
                        // because the text is ASCII.
                        out.write(("SOURCETABLE 200 OK\r\nServer: test caster\r\nContent-Type: text/plain\r\n"
                                + "Content-Length: " + table.length() + "\r\n\r\n" + table)
                                .getBytes(StandardCharsets.US_ASCII));
                    } else {
                        out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
                        // The status line is flushed before the caster reads, so the client sees
                        // the stream accepted before it sends its sentence.
                        out.flush();
                        received.add(in.readLine());
                        out.write(RTCM);
                    }
                    out.flush();
                    // On the stream connection, the caster waits for more input or end of stream
                    // before closing. The socket therefore stays open until the client disconnects
                    // and does not race the client's read of the bytes.
                    if (i == 1) socket.getInputStream().read();
                }
            }
        } catch (Exception ignored) {
            // the test's assertions report what went wrong
        }
    }
}
