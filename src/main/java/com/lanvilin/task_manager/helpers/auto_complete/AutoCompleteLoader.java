/*
 * Holds the full suggestion list and a result list that search refills with case-insensitive
 * substring matches; getCount, getItem and getSearchCompleteDataList all read that result list.
 */
package com.lanvilin.task_manager.helpers.auto_complete;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteLoader {

    List<AutoCompleteData> autoCompleteDataList;
    List<AutoCompleteData> searchCompleteDataList;

    public AutoCompleteLoader(List<AutoCompleteData> autoCompleteDataList) {
        this.autoCompleteDataList = autoCompleteDataList;
        searchCompleteDataList = new ArrayList<>();
    }


    public int getCount() {
        return searchCompleteDataList.size();
    }

    public AutoCompleteData getItem(int position) {
        return searchCompleteDataList.get(position);
    }

    public void search(String inputSearchString) {
        searchCompleteDataList.clear();
        for (AutoCompleteData data : autoCompleteDataList) {
            if (data.getName().toLowerCase().contains(inputSearchString.toLowerCase())) {
                searchCompleteDataList.add(data);
            }
        }

        // With no match, the typed text itself becomes the only result with id -1, so "xyz" gives
        // one entry (-1, "xyz").
        if (searchCompleteDataList.size() == 0) {
            searchCompleteDataList.add(new AutoCompleteData(-1, inputSearchString));
        }
    }

    /**
     * Returns the live list, which the next search clears and refills.
     */
    public List<AutoCompleteData> getSearchCompleteDataList() {
        return searchCompleteDataList;
    }

}
