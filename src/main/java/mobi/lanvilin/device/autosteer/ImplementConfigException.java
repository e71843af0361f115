/*
 * Unchecked exception carrying an ImplementConfigResult, with the enum constant's name as its
 * message.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;

public class ImplementConfigException extends RuntimeException {

    private final ImplementConfigResult result;

    public ImplementConfigException(ImplementConfigResult result) {
        super(result.name());
        this.result = result;
    }

    public ImplementConfigResult getResult() {
        return result;
    }
}
