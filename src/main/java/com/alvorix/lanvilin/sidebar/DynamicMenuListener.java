/*
 * Callback that receives an Android Menu for the implementer to fill.
 */
package com.alvorix.lanvilin.sidebar;

import android.view.Menu;

public interface DynamicMenuListener {

    public void createMenu(Menu menu);

}
