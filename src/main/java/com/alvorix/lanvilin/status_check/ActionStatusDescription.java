/*
 * Base for status descriptions that always report a required user action.
 */
package com.alvorix.lanvilin.status_check;

public abstract class ActionStatusDescription extends StatusDescription {
    @Override
    public boolean hasAction() {
        return true;
    }
}
