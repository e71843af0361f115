/*
 * Small array helpers: comma-separated strings and placeholder lists, int-to-String conversion,
 * and removal of columns that hold NaN from a two-dimensional double array.
 */
package com.alvorix.lanvilin.utils;

import java.util.Arrays;

public class ArrayUtils {

	/**
	 * For example, count 3 gives "?, ?, ?" and count 0 gives an empty string.
	 */
	public static String generatePlaceholdersString(int count){
		String[] placeholder = new String[count];
		Arrays.fill(placeholder, "?");

		return convertToString(placeholder);
	}

	public static String convertToString(String[] array) {
		// Arrays.toString yields "[a, b]"; stripping every bracket leaves "a, b", and also removes
		// any bracket inside an element.
		String result = java.util.Arrays.toString(array);

		//remove brackets
		return result.replace("[", "").replace("]", "");
	}


	public static String[] toStringArray(int[] array) {
		String[] stringArray = new String[array.length];

		for (int i = 0; i < array.length; i++) {
			stringArray[i] = String.valueOf(array[i]);
		}

		return stringArray;
	}

    /**
     * Treats each inner array as a row. A column is dropped from every row when row 0 or row 1
     * holds NaN there, so at least two rows are needed. Rows are replaced in the given outer
     * array, which is also returned. Example: rows [1, NaN, 3] and [4, 5, NaN] end as [1] and [4].
     */
    public static double[][] removeNan(double[][] array) {
        if (array.length <= 0) {return array;}
        for (double[] row : array) {
            if (row.length <= 0) {return array;}
        }
        // Index of the last column kept; the next candidate is always the one after it.
        int indexToRemove = -1;
        while (indexToRemove < array[0].length) {
            int next = indexToRemove + 1;
            if (next >= array[0].length) {break;}
            if (!Double.isNaN(array[0][next])
                    && !Double.isNaN(array[1][next])
            ) {
                indexToRemove = next;
                continue;
            }
            // drop the column at "next" from every row, then check the same position again
            for (int i = 0; i < array.length; i++) {
                array[i] = removeItemAt(array[i], next);
            }
        }
        return array;
    }

	/**
	 * An out-of-range index returns the same array. Otherwise, for example, [a, b, c] at index 1
	 * copies a, then c, into a new array [a, c].
	 */
	public static double[] removeItemAt(double[] input, int index) {
		int arrayLength = input.length;

		if (index < 0 || index >= arrayLength) {return input;}
		double[] output = new double[arrayLength - 1];

		System.arraycopy(input, 0, output, 0, index);
		System.arraycopy(input, index + 1, output, index, (arrayLength - index - 1));
		return output;
	}
}
