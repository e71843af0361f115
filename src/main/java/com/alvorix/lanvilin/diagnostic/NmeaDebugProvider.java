/*
 * Periodically builds an NmeaDebugEvent saying which of GGA, GLL, RMC, GSA and GSV the inherited
 * sentence collection holds. isReady limits event creation to one per eventPeriod milliseconds,
 * and createProviderEvent then turns getSentences and hasOne into the availability map.
 */
package com.alvorix.lanvilin.diagnostic;

import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.GSVSentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.AbstractProvider;

import java.util.HashMap;
import java.util.List;

public class NmeaDebugProvider extends AbstractProvider<NmeaDebugEvent> {

    private static final SentenceId[] sentenceIds = {
            SentenceId.GGA,
            SentenceId.GLL,
            SentenceId.RMC,
            SentenceId.GSA,
            SentenceId.GSV,
    };

    private long lastCheckTimestamp = 0;
    private long eventPeriod;

    public NmeaDebugProvider(SentenceReader sentenceReader, long eventPeriod) {
        super(sentenceReader, sentenceIds);
        this.eventPeriod = eventPeriod;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected boolean isReady() {
        // The first call only starts the clock and reports not ready; with eventPeriod 1000 and a
        // first call at t=0, the first true comes at the first call with t>=1000, which also
        // restarts the period.
        if (lastCheckTimestamp == 0){
            lastCheckTimestamp = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis()-lastCheckTimestamp)>=eventPeriod){
                lastCheckTimestamp = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    @Override
    protected NmeaDebugEvent createProviderEvent() {
        HashMap<SentenceId, Boolean> availability = new HashMap<>();

        List<Sentence> sentences = getSentences();

        for (SentenceId sentenceId : sentenceIds){
            // GSV is skipped here because one received part is not enough; it is decided from the
            // part count below.
            if (sentenceId==SentenceId.GSV) continue;
            availability.put(sentenceId, hasOne(sentenceId.name()));
        }

        // GSV is available only when every part of the multi-sentence group was received
        int totalGSVSentences = 1;
        int receivedGSVSentences = 0;
        for (Sentence sentence : sentences){
            if (sentence.getSentenceId().equals(SentenceId.GSV.name())){
                GSVSentence sentenceGSV = (GSVSentence) sentence;
                if (totalGSVSentences == 1){
                    totalGSVSentences = sentenceGSV.getSentenceCount();
                }
                // Each part index sets one bit, so duplicates collapse: count 3 with parts 1 and 3
                // gives mask 101 and bitCount 2, so GSV is false; with no GSV at all, total 1
                // against 0 bits is also false.
                receivedGSVSentences |= 1 << ((sentenceGSV.getSentenceIndex())-1);
            }
        }
        availability.put(SentenceId.GSV, Integer.bitCount(receivedGSVSentences) == totalGSVSentences);

        return new NmeaDebugEvent(availability);
    }

}
