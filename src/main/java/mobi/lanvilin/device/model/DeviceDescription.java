/*
 * Describes a supported device and moves it between processes as a Parcelable. writeToParcel
 * writes the type name, class name, display name and code as four strings. The Parcel constructor,
 * reached through CREATOR, reads them back in the same order, resolving the type by enum name and
 * the class by Class.forName.
 */
package mobi.lanvilin.device.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supported device: its type, the class that drives it, the name shown to the user and the code
 * it is stored under. Parcelable so that it can cross to the device manager service.
 */
public class DeviceDescription implements Parcelable {

    private final DeviceType type;
    private final Class<?> implementingClass;
    private final String name;
    private final String code;

    public DeviceDescription(DeviceType type, Class<?> implementingClass, String name, String code) {
        this.type = type;
        this.implementingClass = implementingClass;
        this.name = name;
        this.code = code;
    }

    protected DeviceDescription(Parcel in) {
        // valueOf throws IllegalArgumentException if the parcel names a type that DeviceType
        // lacks.
        this.type = DeviceType.valueOf(in.readString());
        try {
            // The class must load in the receiving process. ClassNotFoundException is checked, so
            // it is rethrown unchecked here.
            this.implementingClass = Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Error unmarshalling DeviceDescription", e);
        }
        this.name = in.readString();
        this.code = in.readString();
    }

    public DeviceType getType() {
        return type;
    }

    public Class<?> getImplementingClass() {
        return implementingClass;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, or fields are read into the wrong places.
        dest.writeString(type.name());
        dest.writeString(implementingClass.getName());
        dest.writeString(name);
        dest.writeString(code);
    }

    @Override
    public String toString() {
        // Only the display name, not the type or code.
        return name;
    }

    public static final Creator<DeviceDescription> CREATOR = new Creator<DeviceDescription>() {
        @Override
        public DeviceDescription createFromParcel(Parcel in) {
            return new DeviceDescription(in);
        }

        @Override
        public DeviceDescription[] newArray(int size) {
            return new DeviceDescription[size];
        }
    };
}
