/*
 * Kinds of attachment file, with UNKNOWN for any other kind.
 */
package com.alvorix.lanvilin.enums;

public enum AttachmentFileType {
    GEOMETRY, PICTURE, DOCUMENT, UNKNOWN
}
