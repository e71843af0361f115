/*
 * Callback that receives the FloatingMenuData entry picked in the types selector.
 */
package com.lanvilin.task_manager.dialogs.types_selector;

import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;

public interface TypesSelectorListener {

    public void onTypesSelect(FloatingMenuData data);
}
