/*
 * Parcelable pairing a banner string with an array of DetailView elements. The banner is written
 * first, then the views as a typed array, and the constructor must read them back in that same
 * order. Each element is rebuilt through DetailView.CREATOR.
 */
package com.alvorix.lanvilin.user_flow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionDetails implements Parcelable {

    public String banner;
    public DetailView[] views;

    protected OptionDetails(Parcel in) {
        banner = in.readString();
        // If a null array was written, createTypedArray returns null, so views can be null after
        // unparcelling.
        views = in.createTypedArray(DetailView.CREATOR);
    }

    public static final Creator<OptionDetails> CREATOR = new Creator<OptionDetails>() {
        @Override
        public OptionDetails createFromParcel(Parcel in) {
            return new OptionDetails(in);
        }

        @Override
        public OptionDetails[] newArray(int size) {
            return new OptionDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banner);
        dest.writeTypedArray(views, flags);
    }
}
