/*
 * Callback for sidebar sliding, with a flag telling whether it is open.
 */
package com.alvorix.lanvilin.sidebar;

public interface SidebarUpdateListener {

	public void onSidebarSlide(boolean isSidebaropen);
}
