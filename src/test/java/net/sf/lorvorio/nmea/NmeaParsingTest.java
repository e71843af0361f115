/*
 * Feeds a byte stream of one non-NMEA line and three NMEA sentences through a SentenceReader and
 * checks what each kind of listener sees. The reader's raw-data listener, its sentence listener
 * and a PositionProvider built on the reader are all attached before the reader starts. A latch
 * counting the three sentences lets the test stop the reader and then inspect what was collected.
 * A second test parses a PEFR0602 fix whose heights are given in feet.
 */
package net.sf.lorvorio.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selrivel.nmea_parser.nmea.sentence.FB1Sentence;
import com.selrivel.nmea_parser.provider.PositionProvider;
import com.selrivel.nmea_parser.provider.event.PositionEvent;

import net.sf.lorvorio.nmea.event.SentenceEvent;
import net.sf.lorvorio.nmea.event.SentenceListener;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.parser.EFR0602Parser;
import net.sf.lorvorio.nmea.sentence.Checksum;
import net.sf.lorvorio.nmea.sentence.GGASentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceValidator;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.GpsFixQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A receiver's lines go into a SentenceReader; typed sentences and a position event come out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NmeaParsingTest {

    /**
     * Fix quality 4 is RTK, and 4807.038,N is 48° 7.038′, so latitude is 48 + 7.038/60 = 48.1173;
     * 01131.000,E gives 11 + 31/60 ≈ 11.516667.
     */
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,4,08,0.9,545.4,M,46.9,M,1.0,0000*6D";
    /**
     * Speed 022.4 knots becomes 22.4 × 1.852 = 41.4848 km/h, and date 230394 is 23 March 1994; the
     * position event takes speed, course and date from here and fix quality and altitude from GGA.
     */
    private static final String RMC = "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W,R*14";
    /**
     * Checksum.add gives the sentence its checksum without a hand-written one; its fourth field,
     * 0.25, is read back as cross-track error.
     */
    private static final String FB1 = Checksum.add("$PFB1,1,1,5,0.25,0,0,0");

    @Test
    public void linesBecomeTypedSentencesAndAPositionEvent() throws Exception {
        assertTrue(SentenceValidator.isValid(GGA));
        assertTrue(SentenceValidator.isValid(RMC));
        // Only the checksum changes, from *6D to *00, and that alone makes the validator reject
        // the otherwise identical line.
        assertFalse(SentenceValidator.isValid(GGA.replace("*6D", "*00")));

        // The first line is not NMEA, so it reaches the data listener but not the sentence
        // listener; that leaves three sentences for the latch.
        String data = "boot message\r\n" + GGA + "\r\n" + RMC + "\r\n" + FB1 + "\r\n";
        SentenceReader reader = new SentenceReader(new ByteArrayInputStream(data.getBytes(StandardCharsets.US_ASCII)));

        // Thread-safe lists, because the latch wait below implies the listeners may run on the
        // reader's own thread.
        List<Sentence> sentences = new CopyOnWriteArrayList<>();
        List<String> rawData = new CopyOnWriteArrayList<>();
        CountDownLatch allSentences = new CountDownLatch(3);
        reader.addSentenceListener(new SentenceListener() {
            @Override
            public void readingPaused() {
            }

            @Override
            public void readingStarted() {
            }

            @Override
            public void readingStopped() {
            }

            @Override
            public void sentenceRead(SentenceEvent event) {
                sentences.add(event.getSentence());
                allSentences.countDown();
            }
        });
        reader.setDataListener(rawData::add);

        PositionProvider provider = new PositionProvider(reader);
        List<PositionEvent> positions = new CopyOnWriteArrayList<>();
        provider.addListener(positions::add);

        // Every listener, the provider included, is attached before start, so none misses an early
        // line.
        reader.start();
        assertTrue(allSentences.await(5, TimeUnit.SECONDS));
        reader.stop();

        assertEquals("boot message", rawData.get(0));

        // Indexes follow arrival order: 0 is GGA, 1 is RMC and 2 is FB1.
        GGASentence gga = (GGASentence) sentences.get(0);
        assertEquals(TalkerId.GP, gga.getTalkerId());
        assertEquals(GpsFixQuality.RTK, gga.getFixQuality());
        assertEquals(8, gga.getSatelliteCount());
        assertEquals(48.1173, gga.getPosition().getLatitude(), 1e-6);
        assertEquals(11.516667, gga.getPosition().getLongitude(), 1e-6);
        // Serializing the parsed sentence reproduces the input exactly, checksum included.
        assertEquals(GGA, gga.toSentence());

        FB1Sentence fb1 = (FB1Sentence) sentences.get(2);
        assertEquals(0.25, fb1.getCrossTrackError(), 1e-9);

        // GGA and RMC together yield a single event, and the checks below show it merges fields of
        // both.
        assertEquals(1, positions.size());
        PositionEvent position = positions.get(0);
        assertEquals(GpsFixQuality.RTK, position.getFixQuality());
        assertEquals(48.1173, position.getPosition().getLatitude(), 1e-6);
        assertEquals(545.4, position.getPosition().getAltitude(), 1e-6);
        // 22.4 knots over ground
        assertEquals(41.4848, position.getSpeed(), 1e-4);
        assertEquals(84.4, position.getCourse(), 1e-9);
        assertEquals(1994, position.getDate().getYear());
        // Time 123519 is 12:35:19, which is 43200 + 2100 + 19 = 45319 s, or 45,319,000 ms.
        assertEquals((12 * 3600 + 35 * 60 + 19) * 1000L, position.getTime().getMilliseconds());
    }

    @Test
    public void tiltedFixInFeetGivesItsAltitudeInMeters() {
        // Both height fields carry unit f, for feet, and the expected value is their total times
        // 0.3048 m per foot.
        EFR0602Parser fix = new EFR0602Parser(Checksum.add("$PEFR0602,123519,4807.038,N,01131.000,E,4,08,0.9,1000.0,f,100.0,f,1.0,0000"));
        // altitude plus geoidal height, 1100 ft
        assertEquals(335.28, fix.getPosition().getAltitude(), 1e-6);
    }
}
