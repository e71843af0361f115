/*
 * Check that publishes IN_PROGRESS with a live progress description on start; subclasses must
 * supply the message.
 */
package com.alvorix.lanvilin.status_check;

import android.content.Context;

public abstract class ProgressStatusCheck extends StatusCheck {
    @Override
    public void startCheck() {
        updateAndNotify(StatusCode.IN_PROGRESS, new ProgressDescription(this));
    }

    @Override
    protected abstract String getProgressMessage(Context context);
}
