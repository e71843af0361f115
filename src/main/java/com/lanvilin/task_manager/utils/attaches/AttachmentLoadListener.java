/*
 * Callback that receives an attachment entity once its downloaded image file has been written.
 */
package com.lanvilin.task_manager.utils.attaches;

import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;

public interface AttachmentLoadListener {

	void onAttachmentLoad(DocumentAttachmentEntity attachmentEntity);

}
