/*
 * Builds short uppercase codes from text and remembers every code it returns, so a repeated code
 * is replaced by one built from the first word. The remembered list lives in the instance until
 * clearAddedStrings empties it.
 */
package com.lanvilin.task_manager.helpers;

import com.alvorix.lanvilin.lanviLinHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortTextHelper {

    private List<String> addedString = new ArrayList<>();

    public String getShortText(final String text) {
        // Empty input returns "NO" without recording it.
        if (text.equals("")) {
            return "NO";
        }
        final String[] split = text.split(" ");
        String result = "";
        // Takes one initial per word, up to three; empty parts from repeated spaces are skipped,
        // so "big red tractor" gives "BRT".
        for (String str : split) {
            String newStr;
            if (!str.equals("")) {
                newStr = str.substring(0, 1).toUpperCase();
                // If lanviLinHelper.checkSymbol accepts the first letter, the word's second letter
                // is used in its place.
                if (lanviLinHelper.checkSymbol(newStr) && str.length() > 1) {
                    newStr = str.substring(1, 2).toUpperCase();
                }
                if (result.length() < 3) {
                    result += newStr;
                }
            }
        }
        if (!addedString.contains(result)) {
            addedString.add(result);
            return result;
        } else {
            // On a repeat it tries the first two letters of the first word ("big" gives "BI"),
            // then its first and third letters ("BG"); a one-letter first word takes the next
            // word's initial instead.
            String newStr;
            if (split[0].length() > 1) {
                newStr = "" + split[0].substring(0, 2).toUpperCase();
            } else {
                newStr = "" + split[0].toUpperCase();
            }
            if (addedString.contains(newStr)) {
                if (split[0].length() > 1) {
                    newStr = "" + split[0].substring(0, 1).toUpperCase();
                    if (split[0].length() > 2)
                        newStr += split[0].substring(2, 3).toUpperCase();
                } else {
                    newStr = ""
                            + split[0].toUpperCase()
                            + (split.length > 1 ? split[1].substring(0, 1)
                            .toUpperCase() : "");
                }
            }
            addedString.add(newStr);
            return newStr;
        }
    }

    public void clearAddedStrings(){
        addedString.clear();
    }
}
