/*
 * Turns a FloatingMenuLoader's entries into buttons of a FloatingActionMenu and forwards taps to a
 * FloatingMenuClickListener together with the tapped entry's data. createMenu must run before any
 * click, because it stores the list that onClick searches and tags each button with its
 * FloatingMenuData. The listener is either passed in directly or taken from the activity when the
 * activity implements the interface. Without a listener, clicks are ignored.
 */
package com.lanvilin.task_manager.core.floating_menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;

import java.util.List;

/**
 * Class which is used to show floating menu.
 *
 */

public class FloatingMenuAdapter implements View.OnClickListener {

    private FloatingMenuLoader floatingMenuLoader;
    /**
     * Set by createMenu; onClick searches it when a label is tapped.
     */
    private List<FloatingMenuData> floatingMenuDataList;

    private FloatingActionMenu floatingActionsMenu;
    private FloatingMenuClickListener clickListener;

    public FloatingMenuAdapter(FloatingMenuLoader floatingMenuLoader, FloatingActionMenu floatingActionsMenu, Activity activity) {
        this.floatingMenuLoader = floatingMenuLoader;
        this.floatingActionsMenu = floatingActionsMenu;
        // If the activity does not implement the interface, clickListener stays null and onClick
        // does nothing.
        if (activity instanceof FloatingMenuClickListener) {
            clickListener = (FloatingMenuClickListener) activity;
        }
    }

    public FloatingMenuAdapter(FloatingMenuLoader floatingMenuLoader, FloatingActionMenu floatingActionsMenu, FloatingMenuClickListener clickListener) {
        this.floatingMenuLoader = floatingMenuLoader;
        this.floatingActionsMenu = floatingActionsMenu;
        this.clickListener = clickListener;
    }

    /**
     * Each call appends another full set of buttons to the menu; it does not remove existing ones.
     */
    public void createMenu(Context context) {
        floatingMenuDataList = floatingMenuLoader.getFloatingMenuDataList();
        for (FloatingMenuData floatingMenuData : floatingMenuDataList) {
            FloatingActionButton floatingActionButton = new FloatingActionButton(context);
            floatingActionButton.setLabelText(floatingMenuData.getTitle());
            floatingActionButton.setImageDrawable(ContextCompat.getDrawable(context, floatingMenuData.getImage()));
            // -1 means no normal color resource, use the plain color instead
            if (floatingMenuData.getNormalColorResId() != -1) {
                floatingActionButton.setColorNormalResId(floatingMenuData.getNormalColorResId());
            } else {
                floatingActionButton.setColorNormal(floatingMenuData.getColor());
            }
            floatingActionButton.setColorPressedResId(floatingMenuData.getPressedColorResId());
            floatingActionButton.setOnClickListener(this);
            // This tag is what onClick hands to the listener when the button itself is tapped.
            floatingActionButton.setTag(floatingMenuData);
            // mini button size
            floatingActionButton.setButtonSize(1);
            floatingActionsMenu.addMenuButton(floatingActionButton);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            // Labels are not tagged by createMenu, so the entry is found by matching the label
            // text to titles; the first equal title wins, so with duplicate titles the earlier
            // entry is chosen.
            if (v instanceof Label) {
                String tag = ((Label) v).getText().toString();
                for (FloatingMenuData item : floatingMenuDataList) {
                    if (item.getTitle().equals(tag)) {
                        v.setTag(item);
                        break;
                    }
                }
            }
            // For a label whose text matches no title, the view's own existing tag, possibly null,
            // is passed on.
            clickListener.onFloatingMenuClick((FloatingMenuData) v.getTag());
        }
    }
}
