/*
 * Category and error code of a generic reject; BasicListener drops the request's other details.
 */
package mobi.lanvilin.device.autosteer;

public class GenericReject {
    public final int category;
    public final int errorCode;

    public GenericReject(int category, int errorCode) {
        this.category = category;
        this.errorCode = errorCode;
    }
}
