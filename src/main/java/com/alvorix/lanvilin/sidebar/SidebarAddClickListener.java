/*
 * Single no-argument callback for an add action from the sidebar.
 */
package com.alvorix.lanvilin.sidebar;

public interface SidebarAddClickListener {
    public void onAddClick();
}
