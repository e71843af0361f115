/*
 * Genders with a lookup for their label. getKey resolves a string resource named "user_gender_"
 * plus the constant name, for example user_gender_MALE, and returns 0 when no such resource
 * exists.
 */
package com.alvorix.lanvilin.enums;

import android.content.Context;

public enum Gender {

    MALE, FEMALE;

    private static String PREF = "user_gender_";

    public int getKey(Context context) {
        return context.getResources().getIdentifier(PREF + name(), "string", context.getPackageName());
    }
}
