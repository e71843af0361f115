/*
 * Sets the shared static log tag to the simple name of whichever subclass was constructed last.
 */
package com.alvorix.lanvilin.managers;

public abstract class CustomManager {
 
 protected static String LOGTAG;
 
 public CustomManager() {
  LOGTAG = getClass().getSimpleName();
 }
}
