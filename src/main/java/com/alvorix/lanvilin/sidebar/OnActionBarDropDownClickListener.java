package com.alvorix.lanvilin.sidebar;

/**
 * Callback executed on a click on an item of the action bar drop-down,
 * indicating the position and id of the element
 */
public interface OnActionBarDropDownClickListener {
    /**
     * Position is the item's index in the drop-down; id is its adapter id.
     */
    public void OnDropDownClick(int position, long id);
}
