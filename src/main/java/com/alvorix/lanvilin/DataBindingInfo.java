/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvorix.lanvilin;

public class DataBindingInfo {
}
