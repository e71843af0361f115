/*
 * Fills an ArrayAdapter with the items of a menu resource so they can be listed. Every constructor
 * passes its layout ids to ArrayAdapter and then runs init with menuRes.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public abstract class MenuAdapter extends ArrayAdapter<MenuItemImpl> {

    public MenuAdapter(Context context, int menuRes) {

        this(context, 0, menuRes);
    }

    public MenuAdapter(Context context, int textViewResourceId, int menuRes) {

        super(context, textViewResourceId);

        init(context, menuRes);
    }

    public MenuAdapter(Context context, int resource, int textViewResourceId, int menuRes) {

        super(context, resource, textViewResourceId);

        init(context, menuRes);
    }

    /**
     * The MenuBuilder is never attached to a window; it only receives the inflated items, and only
     * those getNonActionItems returns are added.
     */
    private void init(Context context, int menuRes) {

        MenuBuilder menuBuilder = new MenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(menuRes, menuBuilder);

        addAll(menuBuilder.getNonActionItems());
    }
}
