/*
 * Carries a map of which NMEA sentence types were seen, stamped with its creation time, and
 * answers yes/no for each of the five types.
 */
package com.alvorix.lanvilin.diagnostic;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.util.HashMap;

public class NmeaDebugEvent extends ProviderEvent {

    /**
     * Wall-clock milliseconds taken when this object is constructed, not when the sentences were
     * received.
     */
    private final long timestamp = System.currentTimeMillis();
    private HashMap<SentenceId, Boolean> sentenceAvailability;

    public NmeaDebugEvent(HashMap<SentenceId, Boolean> sentenceAvailability) {
        super(sentenceAvailability);
        this.sentenceAvailability = sentenceAvailability;
    }

    public boolean hasGGA(){
        // An absent key counts as unavailable, so a map with no GGA entry yields false without
        // calling get.
        return sentenceAvailability.containsKey(SentenceId.GGA) && sentenceAvailability.get(SentenceId.GGA);
    }

    public boolean hasGLL(){
        return sentenceAvailability.containsKey(SentenceId.GLL) && sentenceAvailability.get(SentenceId.GLL);
    }

    public boolean hasRMC(){
        return sentenceAvailability.containsKey(SentenceId.RMC) && sentenceAvailability.get(SentenceId.RMC);
    }

    public boolean hasGSA(){
        return sentenceAvailability.containsKey(SentenceId.GSA) && sentenceAvailability.get(SentenceId.GSA);
    }

    public boolean hasGSV(){
        return sentenceAvailability.containsKey(SentenceId.GSV) && sentenceAvailability.get(SentenceId.GSV);
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the same map instance given to the constructor, so callers' changes are seen by the
     * has methods.
     */
    public HashMap<SentenceId, Boolean> getSentenceAvailability() {
        return sentenceAvailability;
    }
}
