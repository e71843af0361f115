/*
 * Immutable, Parcelable value for a keyed progress report with a value and a reserve flag, built
 * either directly or from EfrProtocolProcessor.TimeoutProgress.
 */
package mobi.lanvilin.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.protocol.efr.EfrProtocolProcessor;

public class Progress implements Parcelable {

    public final int key;
    public final boolean isReserve;
    public final int value;

    public Progress(int key, boolean isReserve, int value) {
        this.key = key;
        this.isReserve = isReserve;
        this.value = value;
    }
    /**
     * Copies isReserve and value from the timeout progress, while the key is supplied separately.
     */
    public Progress(int key, EfrProtocolProcessor.TimeoutProgress timeoutProgress) {
        this.key = key;
        this.isReserve = timeoutProgress.isReserve;
        this.value = timeoutProgress.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.key);
        // The boolean is written as a byte, 1 for true and 0 for false. The parcel constructor
        // reads any non-zero byte as true, and it must read the fields in the same int, byte, int
        // order.
        dest.writeByte(this.isReserve ? (byte) 1 : (byte) 0);
        dest.writeInt(this.value);
    }

    protected Progress(Parcel in) {
        this.key = in.readInt();
        this.isReserve = in.readByte() != 0;
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<Progress> CREATOR = new Parcelable.Creator<Progress>() {

        @Override
        public Progress createFromParcel(Parcel source) {
            return new Progress(source);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };
}
