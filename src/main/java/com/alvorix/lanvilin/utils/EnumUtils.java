package com.alvorix.lanvilin.utils;

public class EnumUtils {

    /**
     * Tries to convert a string to an enum constant
     *
     * @param enumType The enum type to convert to
     * @param value The value to convert
     * @return The enum constant of <see cref="value"/>'s type or
     * null if <see cref="value"/> was not a valid enum constant name
     */
    public static <T extends Enum<T>> T safeValueOf(Class<T> enumType, String value){
        // A null value or enum type raises NullPointerException, and an unknown name raises
        // IllegalArgumentException; both return null. Names are case-sensitive.
        try {
            return Enum.valueOf(enumType, value);
        } catch (NullPointerException|IllegalArgumentException e){
            return null;
        }
    }
}
