/*
 * Base for listeners that only react to success; errors are ignored here and surface only through
 * ErrorHandlerRequestListener's dialogs when wrapped.
 */
package com.alvorix.lanvilin.billing;

import org.solovyev.android.checkout.RequestListener;

public abstract class SuccessRequestListener<T> implements RequestListener<T> {
    @Override
    public void onError(int response, Exception e) { /*NOP*/ }
}
