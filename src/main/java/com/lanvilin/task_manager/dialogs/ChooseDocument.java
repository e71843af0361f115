/*
 * Gives, for each list position, a list of items, an int value and a name.
 */
package com.lanvilin.task_manager.dialogs;

import java.util.List;

public interface ChooseDocument<T> {

    List<T> getChooseDocumentList(int position);
    int getIs(int position);
    String getName(int position);

}
