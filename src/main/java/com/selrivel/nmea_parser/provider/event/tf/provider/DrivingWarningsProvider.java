/*
 * Builds DrivingWarningsEvent objects from TF02 sentences through AbstractProvider, passing the
 * reader and the TF02 id to the base constructor. createProviderEvent takes the first TF02Sentence
 * from getSentences(). It copies that sentence's two emergency-stop getters and four obstacle
 * getters into the event, in the order the event constructor declares them.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF02Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent;

public class DrivingWarningsProvider extends AbstractProvider<DrivingWarningsEvent> {

    public DrivingWarningsProvider(SentenceReader reader) {
        super(reader, SentenceId.TF02);
    }

    /**
     * Returns true unconditionally; no readiness check is added here.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    /**
     * Returns true unconditionally, so warning values are never filtered before use.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected DrivingWarningsEvent createProviderEvent() {
        // Stops at the first TF02Sentence; any further ones are not read.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof TF02Sentence) {
                final TF02Sentence tf02Sentence = (TF02Sentence) sentence;

                // The sentence's emergency-stop getters map onto the event's shorter emStop names.
                final int emStopOnWarning = tf02Sentence.getEmergencyStopOnWarning();
                final int emStopOnHazard = tf02Sentence.getEmergencyStopOnHazard();

                final int frontObstacleDetect = tf02Sentence.getFrontObstacle();
                final int rearObstacleDetect = tf02Sentence.getRearObstacle();

                final int rightObstacleDetect = tf02Sentence.getRightObstacle();
                final int leftObstacleDetect = tf02Sentence.getLeftObstacle();

                return new DrivingWarningsEvent(this, emStopOnWarning, emStopOnHazard,
                        frontObstacleDetect, rearObstacleDetect,
                        rightObstacleDetect, leftObstacleDetect);
            }
        }
        // With no TF02Sentence among the sentences, the method returns null rather than an event.
        return null;
    }
}
