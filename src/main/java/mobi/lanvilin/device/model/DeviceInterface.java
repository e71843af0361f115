/*
 * Polymorphic Parcelable for device connection descriptions: each implementation writes its class
 * name first, so that the shared CREATOR can rebuild the right type.
 */
package mobi.lanvilin.device.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.logger.Logger;

public interface DeviceInterface extends Parcelable {

    void readFromParcel(Parcel in);

    AbstractConnection createConnection(Context context, Logger logger);

    Parcelable.Creator<DeviceInterface> CREATOR = new Parcelable.Creator<DeviceInterface>() {

        @Override
        public DeviceInterface createFromParcel(Parcel source) {
            // Read name of the class to instantiate
            try {
                // Reads the class name, builds that class through its public no-argument
                // constructor, and then lets it read the remaining fields; any failure, such as an
                // unknown class, becomes a RuntimeException.
                DeviceInterface di = (DeviceInterface) Class.forName(source.readString()).newInstance();
                di.readFromParcel(source);
                return di;
            } catch (Exception exc) {
                throw new RuntimeException("Error unmarshalling DeviceInterface", exc);
            }
        }

        @Override
        public DeviceInterface[] newArray(int size) {
            return new DeviceInterface[size];
        }
    };
}
