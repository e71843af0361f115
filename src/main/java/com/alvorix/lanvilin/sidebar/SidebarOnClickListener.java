package com.alvorix.lanvilin.sidebar;

/**
 * Interface used for operation with
 * Save and Delete buttons from SideBar
 */
public interface SidebarOnClickListener {

    // Press on Save button
    public void onSaveClick();

    // Press on Delete button
    public void onDeleteClick();
}
