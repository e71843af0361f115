/*
 * Describes one element of an option detail screen and can travel in a Parcel. The type is one of
 * the TYPE_ values, and action is one of the ACTION_ values. The public fields may each be null,
 * because writeString and readString carry null through. OptionDetails holds these in an array and
 * rebuilds them with CREATOR.
 */
package com.alvorix.lanvilin.user_flow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailView implements Parcelable {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_CALL_BACK = "call_back";

    /**
     * Action value that pairs with actionUrl.
     */
    public static final String ACTION_VIEW_URL = "view_url";

    public static final String TYPE_STATIC_BUTTON = "static_button";
    public static final String TYPE_FLOAT_BUTTON = "float_button";
    /**
     * Action values a button element can carry.
     */
    public static final String ACTION_BUY = "buy";
    public static final String ACTION_START_TRIAL = "start_trial";
    public static final String ACTION_START_DEMO = "start_demo";
    public static final String ACTION_START_FREE = "start_free";


    public String type;
    public String text;
    public String icon;
    public String action;
    public String actionUrl;

    /**
     * Fields are read in the order writeToParcel writes them: type, text, icon, action, actionUrl. Changing
     * one side without the other shifts every field after it.
     */
    protected DetailView(Parcel in) {
        type = in.readString();
        text = in.readString();
        icon = in.readString();
        action = in.readString();
        actionUrl = in.readString();
    }

    /**
     * Used by OptionDetails through Parcel.createTypedArray to rebuild its views array.
     */
    public static final Creator<DetailView> CREATOR = new Creator<DetailView>() {
        @Override
        public DetailView createFromParcel(Parcel in) {
            return new DetailView(in);
        }

        @Override
        public DetailView[] newArray(int size) {
            return new DetailView[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(icon);
        dest.writeString(action);
        dest.writeString(actionUrl);
    }
}
