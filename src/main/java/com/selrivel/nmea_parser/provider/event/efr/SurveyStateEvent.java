/*
 * Carries one survey-state reading as an immutable event: a SurveyStatus plus four long values,
 * all set once in the constructor and read back through getters. No value is checked or converted
 * on the way in, so units and ranges are whatever the creator passes.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class SurveyStateEvent extends ProviderEvent {
    private final SurveyStatus surveyStatus;
    private final long actuallyAccuracy;
    private final long observationTime;
    private final long referenceAccuracy;
    private final long referenceTime;

    /**
     * Stores each argument as given; surveyStatus must be non-null, because toString calls name()
     * on it and would throw otherwise.
     */
    public SurveyStateEvent(Object source, SurveyStatus surveyStatus, long actuallyAccuracy, long observationTime, long referenceAccuracy, long referenceTime) {
        super(source);
        this.surveyStatus = surveyStatus;
        this.actuallyAccuracy = actuallyAccuracy;
        this.observationTime = observationTime;
        this.referenceAccuracy = referenceAccuracy;
        this.referenceTime = referenceTime;
    }

    public SurveyStatus getSurveyStatus() {
        return surveyStatus;
    }

    public long getActuallyAccuracy() {
        return actuallyAccuracy;
    }

    public long getObservationTime() {
        return observationTime;
    }

    public long getReferenceAccuracy() {
        return referenceAccuracy;
    }

    public long getReferenceTime() {
        return referenceTime;
    }

    @Override
    public String toString() {
        // Prints the enum constant's name() rather than its toString result.
        return "SurveyStateEvent{" +
                "surveyStatus=" + surveyStatus.name() +
                ", actuallyAccuracy=" + actuallyAccuracy +
                ", observationTime=" + observationTime +
                ", referenceAccuracy=" + referenceAccuracy +
                ", referenceTime=" + referenceTime +
                '}';
    }
}
