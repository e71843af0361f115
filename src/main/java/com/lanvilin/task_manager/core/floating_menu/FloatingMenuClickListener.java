/*
 * Callback for taps on a floating menu entry and for menu reloads.
 */
package com.lanvilin.task_manager.core.floating_menu;

public interface FloatingMenuClickListener {

    void onFloatingMenuClick(FloatingMenuData floatingMenuData);

    void onFloatingMenuReload();
}
