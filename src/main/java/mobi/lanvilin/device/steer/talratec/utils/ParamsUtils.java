/*
 * Finds an IParams enum constant by its int value with a linear scan.
 */
package mobi.lanvilin.device.steer.talratec.utils;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public class ParamsUtils {

    public static <E extends Enum<E> & IParams> E getParamsByValue(Class<E> paramEnum, int value) {

        if (!paramEnum.isEnum()) throw new IllegalArgumentException("paramEnum is not enum");

        // The first match in declaration order wins; null is returned when none matches.
        for (E param : paramEnum.getEnumConstants()) {
            if (param.getValue() == value) return param;
        }

        return null;
    }

}
