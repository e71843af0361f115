/*
 * Description whose text is fetched from its check's progress message at each call, so it is null
 * unless getProgressMessage is overridden.
 */
package com.alvorix.lanvilin.status_check;

import android.content.Context;

public class ProgressDescription extends StatusDescription {

    private final StatusCheck check;

    public ProgressDescription(StatusCheck check) {
        this.check = check;
    }

    @Override
    public String getDescription(Context context) {
        return check.getProgressMessage(context);
    }
}
