/*
 * Declares an empty helper class with no fields or methods.
 */
package com.alvorix.lanvilin.helper;

public class OnlineSupportHelper {
}
