package mobi.lanvilin.gpx;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * A GPX document: its tracks (trk), each made of segments (trkseg) of track points (trkpt).
 * Elements this class does not map (metadata, waypoints, routes, names) are skipped on reading.
 */
@Root(name = "gpx", strict = false)
public class Gpx {

    @Attribute(name = "version", required = false)
    private String version = "1.1";

    @Attribute(name = "creator", required = false)
    private String creator;

    @ElementList(name = "trk", entry = "trk", inline = true, required = false)
    private List<Track> tracks = new ArrayList<>();

    /** Reads a GPX file. */
    public static Gpx read(File file) throws Exception {
        return new Persister().read(Gpx.class, file, false);
    }

    /** Reads a GPX document from a stream (left open). */
    public static Gpx read(InputStream input) throws Exception {
        return new Persister().read(Gpx.class, input, false);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /** All track points of all tracks and segments, in document order. */
    public List<TrackPoint> getTrackPoints() {
        List<TrackPoint> points = new ArrayList<>();
        if (tracks == null) return points;
        for (Track track : tracks) {
            if (track.segments == null) continue;
            for (TrackSegment segment : track.segments) {
                if (segment.points != null) points.addAll(segment.points);
            }
        }
        return points;
    }

    public String getCreator() {
        return creator;
    }

    @Root(name = "trk", strict = false)
    public static class Track {
        @ElementList(name = "trkseg", entry = "trkseg", inline = true, required = false)
        private List<TrackSegment> segments = new ArrayList<>();

        public List<TrackSegment> getSegments() {
            return segments;
        }
    }

    @Root(name = "trkseg", strict = false)
    public static class TrackSegment {
        @ElementList(name = "trkpt", entry = "trkpt", inline = true, required = false)
        private List<TrackPoint> points = new ArrayList<>();

        public List<TrackPoint> getPoints() {
            return points;
        }
    }
}
