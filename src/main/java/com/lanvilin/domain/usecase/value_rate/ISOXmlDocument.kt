/*
 * Pairs a file name with raw file bytes as one value, with equality and hashing based on byte
 * content, so copies built from separate arrays compare equal.
 */
package com.lanvilin.domain.usecase.value_rate

data class ISOXmlDocument(
    val fileName: String,
    val fileBody: ByteArray
) {
    // Compares the file body by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ISOXmlDocument

        if (fileName != other.fileName) return false
        if (!fileBody.contentEquals(other.fileBody)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileName.hashCode()
        // Uses contentHashCode to match the contentEquals check in equals.
        result = 31 * result + fileBody.contentHashCode()
        return result
    }
}
