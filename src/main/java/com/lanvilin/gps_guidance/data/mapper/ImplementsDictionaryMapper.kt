/*
 * Converts implement dictionary entries between sync payloads and database rows. Name, operation
 * type, image URL and sectionAble are copied unchanged. The caller resolves the organisation,
 * passing its local id into the row and its URI into the payload.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.dictionary.ImplementsDictionary

import mobi.lanvilin.sync.data.ImplementsDictionarySync

fun ImplementsDictionarySync.toDictionaryTranslationDB(orgId: Int): ImplementsDictionary {
    return ImplementsDictionary(
        uri = uri,
        orgId = orgId,
        operationType = operationType,
        name = name,
        imageUrl = imageUrl,
        sectionAble = sectionAble
    )
}

fun ImplementsDictionary.toDictionaryTranslationSync(orgUri: String): ImplementsDictionarySync {
    return ImplementsDictionarySync(
        syncUri = uri,
        orgUri = orgUri,
        name = name,
        operationType = operationType,
        imageUrl = imageUrl,
        sectionAble = sectionAble
    )
}
