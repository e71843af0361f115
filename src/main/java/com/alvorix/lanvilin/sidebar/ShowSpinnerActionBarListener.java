package com.alvorix.lanvilin.sidebar;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Interface used for convert Layout to Spinner on Actionbar
 */
public interface ShowSpinnerActionBarListener {

    // Returns object which extends BaseAdapter
    BaseAdapter getAdapter(Context context);
    // Returns object which implements OnItemSelectedListener
    AdapterView.OnItemSelectedListener OnItemSelectedListener();
    // Returns Gravity position of title for spinner
    int getGravitySpinner();
    }
