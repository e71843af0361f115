/*
 * A preference group whose visible children change with a dependency. Inflated preferences are
 * kept in a map by key instead of being added. Each time the dependency changes, the group is
 * emptied and refilled with the keys the provider returns, in the provider's order. All refilled
 * preferences are then enabled or disabled together.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

public class DynamicalPreferenceGroup extends PreferenceGroup {

    /**
     * When inflation gives duplicate keys, only the last preference is kept.
     */
    private HashMap<String, Preference> preferences = new HashMap<>();
    private PreferenceProvider provider;
    private View blankView;

    public interface PreferenceProvider {
        List<String> getAvailablePreferences(Preference dependencyManager);
    }

    public DynamicalPreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        blankView = new View(context);
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        // With no provider, the group stays empty after any dependency change.
        removeAll();
        if(provider != null) {
            List<String> preferenceList = provider.getAvailablePreferences(dependency);
            int i = 0;
            for (String key : preferenceList) {
                if (preferences.containsKey(key)) {
                    Preference preference = preferences.get(key);
                    preference.setEnabled(!disableDependent);
                    // The counter grows only for added keys, so unknown keys leave no gap in the
                    // order.
                    preference.setOrder(i++);
                    addPreference(preference);
                }
            }
        }
    }

    public PreferenceProvider getPreferenceProvider() {
        return provider;
    }

    public void setPreferenceProvider(PreferenceProvider provider) {
        this.provider = provider;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // An empty view, so the group itself shows no row.
        return blankView;
    }

    @Override
    public void addItemFromInflater(Preference preference) {
        preferences.put(preference.getKey(), preference);
    }

    @Override
    public Preference findPreference(CharSequence searchKey) {
        // The map is searched first, so preferences that are not currently shown can still be
        // found.
        if(preferences.containsKey(searchKey)){
            return preferences.get(searchKey);
        } else {
            return super.findPreference(searchKey);
        }
    }

}
