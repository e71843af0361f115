/*
 * Two callbacks, updateSidebarMenu and onBackMenuPress, for a sidebar host.
 */
package com.lanvilin.task_manager.core.sidebar;

public interface SidebarListener {
    void updateSidebarMenu();
    void onBackMenuPress();
}
