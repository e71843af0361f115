package com.lanvilin.gps_guidance.ui.map;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;

/**
 * Base fragment to manage map. Used for implement specific features like location lock.
 */
public abstract class MapManageFragment extends Fragment {

    /**
     * Set by attachMap and cleared on detach. It is null before attach and after detach, so
     * subclasses must check it.
     */
    protected GoogleMap gMap;



    public void attachMap(GoogleMap gMap) {
        this.gMap = gMap;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the map reference so a detached fragment does not keep using the map.
        gMap = null;
    }
}
