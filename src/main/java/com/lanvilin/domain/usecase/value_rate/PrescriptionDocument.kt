/*
 * Pairs a field URI and file name with raw file bytes, with equality and hashing based on byte
 * content rather than array identity.
 */
package com.lanvilin.domain.usecase.value_rate

data class PrescriptionDocument(
    val fieldUri: String,
    val fileName: String,
    val fileBody: ByteArray
) {
    // Compares the file body by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrescriptionDocument

        if (fieldUri != other.fieldUri) return false
        if (fileName != other.fileName) return false
        if (!fileBody.contentEquals(other.fileBody)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fieldUri.hashCode()
        result = 31 * result + fileName.hashCode()
        // Folds in the three fields in the same order that equals checks them, multiplying by 31
        // at each step, so equal instances always hash alike.
        result = 31 * result + fileBody.contentHashCode()
        return result
    }
}
