/*
 * Callback that receives the id or URL list from ImageUploadHelper when an upload ends.
 */
package com.alvorix.lanvilin.helper;

import java.util.List;

public interface OnImageUploadListener {

    void onImageUpload(List<String> uuidList);
}
