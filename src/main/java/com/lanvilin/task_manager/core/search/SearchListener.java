/*
 * Callbacks a search bar invokes; SearchView calls only search, on each edit.
 */
package com.lanvilin.task_manager.core.search;

public interface SearchListener {
    void search(String searchWord);
    void refreshList();
    void startSearch();
    void endSearch();
}
