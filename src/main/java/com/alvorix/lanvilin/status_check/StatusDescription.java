package com.alvorix.lanvilin.status_check;

import android.content.Context;

/**
 * By default no user action: hasAction is false and the action text is null. Action descriptions
 * override hasAction, getActionDescription and performAction.
 */
public abstract class StatusDescription {

    /**
     * Returns true when an user action is required in order to continue a {@link StatusCheck} process
     */
    public boolean hasAction() {
        return false;
    }

    /**
     * Returns description of the status with actual message provided by the implementers.
     * Additionally, the description must include to whom the current status description belonged
     *
     * @param context an {@link Context} instance is required to obtain external resources
     * @return the status description
     */
    public abstract String getDescription(Context context);

    /**
     * Returns description of an action that an user is required to make in order to continue
     * {@link StatusCheck} process
     *
     * @param context an {@link Context} instance is required to obtain external resources
     * @return description of an action that an user is required to make
     */
    public String getActionDescription(Context context) {
        // Null means there is no action text to show.
        return null;
    }

    /**
     * Performs the action that an user is required to make
     */
    public void performAction(Context context) {
    }

}
