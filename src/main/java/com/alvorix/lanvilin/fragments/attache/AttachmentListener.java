/*
 * Host hooks to veto an attach and hear of list changes.
 */
package com.alvorix.lanvilin.fragments.attache;

public interface AttachmentListener {
    boolean onBeforeAttache();

    void onAttachmentListChange();
}
