/*
 * Parses an in-memory GPX 1.1 document with Gpx.read and checks the flat list of track points it
 * returns. Points from both track segments come back as one list in document order. Elevation,
 * satellite count, time and the app-namespace speed extension are read where a point has them, and
 * are null where it does not.
 */
package mobi.lanvilin.gpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** A recorded GPX track reads back as its points, in order, with the app's speed extension. */
public class GpxReadTest {

    /**
     * The single track holds two segments. The first segment's second point has no speed
     * extension. The third point is alone in the second segment and has no children at all, so it
     * covers the missing-time case.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"lanviLin\" xmlns=\"http://www.topografix.com/GPX/1/1\""
            + " xmlns:ef=\"http://lanvilin.mobi/GPX/1/0\">\n"
            + "  <metadata><name>Field 7</name></metadata>\n"
            + "  <trk><name>Pass 1</name>\n"
            + "    <trkseg>\n"
            + "      <trkpt lat=\"50.4501\" lon=\"30.5234\"><ele>179.5</ele><time>2024-05-01T06:30:00Z</time>"
            + "<sat>12</sat><extensions><ef:speed>2.5</ef:speed></extensions></trkpt>\n"
            + "      <trkpt lat=\"50.4502\" lon=\"30.5236\"><time>2024-05-01T06:30:01Z</time></trkpt>\n"
            + "    </trkseg>\n"
            + "    <trkseg><trkpt lat=\"50.4510\" lon=\"30.5240\"/></trkseg>\n"
            + "  </trk>\n"
            + "</gpx>\n";

    @Test
    public void readsTrackPointsInOrder() throws Exception {
        Gpx gpx = Gpx.read(new ByteArrayInputStream(GPX.getBytes(StandardCharsets.UTF_8)));
        List<TrackPoint> points = gpx.getTrackPoints();

        // A count of three shows that the second segment is appended after the first rather than
        // dropped.
        assertEquals(3, points.size());
        TrackPoint first = points.get(0);
        assertEquals(50.4501, first.getLatitude(), 1e-9);
        assertEquals(30.5234, first.getLongitude(), 1e-9);
        assertEquals(179.5, first.getHeight(), 1e-9);
        assertEquals(Integer.valueOf(12), first.getSattelites());
        assertEquals(2.5, first.getSpeed(), 1e-9);
        // Times are UTC epoch milliseconds. The second point's value is exactly 1000 higher,
        // matching the one-second step between the fixture's two times.
        assertEquals(1714545000000L, first.getTime().getTime());
        assertEquals(1714545001000L, points.get(1).getTime().getTime());
        assertNull(points.get(1).getSpeed());
        assertNull(points.get(2).getTime());
        assertEquals(50.4510, points.get(2).getLatitude(), 1e-9);
    }
}
