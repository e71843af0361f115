/*
 * Forwards each NMEA sentence from the device to a remote INmeaListener as the sentence's toString
 * text. A RemoteException is printed and swallowed, so it does not reach the device's dispatch.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import net.sf.lorvorio.nmea.sentence.Sentence;

import mobi.lanvilin.device.nmea.NmeaListener;

public class NmeaListenerTransport implements NmeaListener {

    private final INmeaListener listener;

    public NmeaListenerTransport(INmeaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNmeaReceived(Sentence sentence) {
        try {
            listener.onNmeaReceived(sentence.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
