package com.alvorix.lanvilin.sidebar;

/**
 * Callback executed when a mail is sent
 */
public interface OnMailSendListener {

    /**
     * Takes no arguments, so implementers get no details of the mail.
     */
    public void onMailSend();

}
