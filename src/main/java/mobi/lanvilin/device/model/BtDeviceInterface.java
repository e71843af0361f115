/*
 * Parcelable DeviceInterface that identifies a Bluetooth device by address and opens a
 * BtSerialConnection to it. The parcel layout is the class name, then the name, then the address.
 * DeviceInterface.CREATOR uses the class name to pick this class reflectively, while this class's
 * own CREATOR skips it. Equality and hash use only the address, so two instances with different
 * names but the same address are equal.
 */
package mobi.lanvilin.device.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.BtSerialConnection;
import mobi.lanvilin.device.logger.Logger;

public class BtDeviceInterface implements DeviceInterface {

    private String btName;
    private String btAddress;

    /**
     * Required by DeviceInterface.CREATOR, which instantiates through the no-argument constructor
     * and then calls readFromParcel.
     */
    public BtDeviceInterface() {
    }

    public BtDeviceInterface(String btAddress) {
        this.btAddress = btAddress;
    }

    protected BtDeviceInterface(Parcel in) {
        // skip class name written by writeToParcel
        in.readString();
        readFromParcel(in);
    }

    /**
     * Expects the parcel to be positioned after the class name; the fields must be read in the
     * order they were written, name and then address.
     */
    @Override
    public void readFromParcel(Parcel in) {
        this.btName = in.readString();
        this.btAddress = in.readString();
    }

    @Override
    public AbstractConnection createConnection(Context context, Logger logger) {
        return new BtSerialConnection(context, logger, btAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(btName);
        dest.writeString(btAddress);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BtDeviceInterface that = (BtDeviceInterface) o;

        return btAddress != null ? btAddress.equals(that.btAddress) : that.btAddress == null;
    }

    @Override
    public int hashCode() {
        return btAddress != null ? btAddress.hashCode() : 0;
    }

    public static final Parcelable.Creator<BtDeviceInterface> CREATOR = new Parcelable.Creator<BtDeviceInterface>() {

        @Override
        public BtDeviceInterface createFromParcel(Parcel source) {
            return new BtDeviceInterface(source);
        }

        @Override
        public BtDeviceInterface[] newArray(int size) {
            return new BtDeviceInterface[size];
        }
    };
}
