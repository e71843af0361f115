/*
 * Receives raw NMEA sentence strings from the service as binder callbacks and delivers them to a
 * local NmeaListener as parsed Sentence objects. The binder method only posts a message; parsing
 * and the listener call happen in _handleMessage on the Handler's looper thread.
 */
package mobi.lanvilin.device.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import net.sf.lorvorio.nmea.parser.SentenceFactory;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.sentence.Sentence;

import mobi.lanvilin.device.nmea.NmeaListener;
import mobi.lanvilin.device.service.INmeaListener;

public class NmeaListenerTransport extends INmeaListener.Stub {

    private final static int TYPE_NMEA_RECEIVED = 1;

    private final NmeaListener listener;
    private final Handler listenerHandler;


    public NmeaListenerTransport(NmeaListener listener) {
        this.listener = listener;
        // The Handler constructor without a looper binds to the constructing thread's Looper, so
        // this constructor must run on a thread that has one.
        this.listenerHandler = new Handler(this::_handleMessage);
    }

    public NmeaListenerTransport(NmeaListener listener, Looper looper) {
        this.listener = listener;
        this.listenerHandler = new Handler(looper, this::_handleMessage);
    }

    private boolean _handleMessage(Message message) {
        // Returning false for unknown message codes lets the Handler fall back to its own
        // handleMessage.
        switch (message.what) {
            case TYPE_NMEA_RECEIVED:
                String nmeaSentence = (String) message.obj;
                Sentence sentence;
                try {
                    sentence =
                            SentenceFactory.getInstance().createParser(nmeaSentence);
                } catch (IllegalArgumentException e) {
                    // When the factory rejects the sentence with IllegalArgumentException, a
                    // generic SentenceParser is used instead, so the listener still receives the
                    // sentence.
                    sentence = new SentenceParser(nmeaSentence);
                }

                listener.onNmeaReceived(sentence);
                return true;
        }

        return false;
    }

    @Override
    public void onNmeaReceived(String nmeaSentence) throws RemoteException {
        // Binder callbacks run on a binder thread; a pooled Message moves delivery onto the
        // handler's thread.
        Message message = Message.obtain();
        message.what = TYPE_NMEA_RECEIVED;
        message.obj = nmeaSentence;

        listenerHandler.sendMessage(message);
    }
}
