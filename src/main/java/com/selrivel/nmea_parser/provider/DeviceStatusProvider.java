/*
 * Turns a collected EFR0000 sentence into a DeviceStatusEvent with power, charger, GNSS,
 * Bluetooth, LoRa and WiFi readings plus five health values. The id goes to the superclass as a
 * plain string, not as a SentenceId constant. Readiness and validity are unconditional, so
 * createProviderEvent alone decides what is produced.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.EFR0000Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;

/**
 * Builds device status events (power, charger, GNSS, radio and WiFi state and health) from
 * EFR0000 sentences.
 */
public class DeviceStatusProvider extends AbstractProvider<DeviceStatusEvent> {

    public DeviceStatusProvider(SentenceReader reader) {
        super(reader, "EFR0000");
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected DeviceStatusEvent createProviderEvent() {
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof EFR0000Sentence) {
                EFR0000Sentence s = (EFR0000Sentence) sentence;
                // The event receives the sentence itself as its second argument as well as the
                // copied fields. Only the first EFR0000 found is used, and null follows when there
                // is none.
                return new DeviceStatusEvent(this, s, s.getPowerSource(), s.getPowerLevel(),
                        s.getStateOfCharge(), s.getChargerStatus(), s.getGnssStatus(),
                        s.getBluetoothStatus(), s.getLoraRssi(), s.getLoraSnr(), s.getWifiStatus(),
                        s.getWifiRssi(), s.getGnssHealth(), s.getRadioHealth(), s.getWifiHealth(),
                        s.getMcuHealth(), s.getPowerHealth());
            }
        }
        return null;
    }
}
