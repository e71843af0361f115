package com.alvorix.lanvilin.sidebar;

/**
 * Interface used for helping SideBar functionality
 */
public interface SidebarHelper {

    /**
     * Implementers close the sidebar; no arguments and no return value.
     */
    public void closeSidebar();

}
