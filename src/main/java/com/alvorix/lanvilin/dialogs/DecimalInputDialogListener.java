/*
 * Callback that receives a decimal value once the user accepts it.
 */
package com.alvorix.lanvilin.dialogs;

public interface DecimalInputDialogListener {
    void onValueAccept(double value);
}
