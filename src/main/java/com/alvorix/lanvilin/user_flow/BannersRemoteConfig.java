/*
 * Reads the option banners from a remote config string that holds a JSON array, and parses it with
 * Gson.
 */
package com.alvorix.lanvilin.user_flow;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.alvorix.lanvilin.user_flow.model.OptionBanner;

import java.util.Arrays;
import java.util.List;

public class BannersRemoteConfig {

    public static final String SHOW_BANNERS = "show_banners";
    private static final String OPTION_BANNERS_JSON_DATA = "option_banners_json_data";

    @NonNull
    public static List<OptionBanner> getOptionBannersFromRemoteConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        // Gson returns null for an empty string, as when the key has no value, so the result falls
        // back to an empty fixed-size list.
        OptionBanner[] array = new Gson().fromJson(firebaseRemoteConfig.getString(OPTION_BANNERS_JSON_DATA), OptionBanner[].class);
        return Arrays.asList(array != null ? array : new OptionBanner[0]);
    }
}
