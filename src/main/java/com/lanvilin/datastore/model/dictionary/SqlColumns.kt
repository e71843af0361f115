package com.lanvilin.datastore.model.dictionary

/**
 * Column names of the implements_dictionary table that differ from their property names.
 */
object SqlColumns {
    const val orgId = "org_id"
    const val operationType = "operation_type"
    const val description = "name"
    const val sectionAble = "section_able"
}
