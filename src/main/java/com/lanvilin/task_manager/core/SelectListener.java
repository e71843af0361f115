/*
 * Callback that switches selection on and receives the integer id of a chosen item.
 */
package com.lanvilin.task_manager.core;

public interface SelectListener  {
    void activateSelect();

    void onSelect(int id);
}
