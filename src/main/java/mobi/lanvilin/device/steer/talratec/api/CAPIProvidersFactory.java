/*
 * Chooses the CAPIProvider implementation for a TypeAPI. JNI builds a JNICAPIProvider bound to the
 * given Autosteer, while JAVA throws UnsupportedOperationException.
 */
package mobi.lanvilin.device.steer.talratec.api;

public class CAPIProvidersFactory {

    public static CAPIProvider getCAPIProvider(
            TypeAPI type,
            Autosteer autosteerObj) {
        CAPIProvider provider = null;
        // A null type throws NullPointerException from the switch. A value matching neither case
        // returns null.
        switch (type) {
            case JNI: {
                provider = new JNICAPIProvider(autosteerObj);
                break;
            }
            case JAVA: {
                //TODO : JAVA implementation CAPI
                throw new UnsupportedOperationException("JAVA methods not supported now");
            }
        }
        return provider;
    }
}
