/*
 * Carries a CorrectionDataFormat enum value across the binder. It writes the constant's name to a
 * Parcel, and the reading side looks the constant up again by that name.
 */
package mobi.lanvilin.device.service;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.correction.CorrectionDataFormat;

public class CorrectionDataFormatParcelable implements Parcelable {

    public final CorrectionDataFormat correctionDataFormat;

    public CorrectionDataFormatParcelable(CorrectionDataFormat correctionDataFormat) {
        this.correctionDataFormat = correctionDataFormat;
    }

    protected CorrectionDataFormatParcelable(Parcel in) {
        // The string must be a name written by writeToParcel; valueOf throws on an unknown name or
        // on null.
        correctionDataFormat = CorrectionDataFormat.valueOf(in.readString());
    }

    public static final Creator<CorrectionDataFormatParcelable> CREATOR = new Creator<CorrectionDataFormatParcelable>() {
        @Override
        public CorrectionDataFormatParcelable createFromParcel(Parcel in) {
            return new CorrectionDataFormatParcelable(in);
        }

        @Override
        public CorrectionDataFormatParcelable[] newArray(int size) {
            return new CorrectionDataFormatParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing name() pairs with valueOf on the read side, and a null field throws here.
        dest.writeString(correctionDataFormat.name());
    }
}
