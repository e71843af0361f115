/*
 * Holds the log tag shared by the section control package.
 */
package com.selrivel.section_control

const val TAG = "SectionControl"
