/*
 * Converts NTRIP presets between the device controller entity, the datastore model NTRIPPresets
 * and the sync model NtripPresetsSync. Each mapping copies the connection fields one by one. The
 * owning organisation comes from the caller, as an id for the datastore and as a URI for sync.
 */
package com.lanvilin.gps_guidance.utils

import com.lanvilin.datastore.model.NTRIPPresets
import com.selrivel.device.controller.db.entity.NtripPreset

import mobi.lanvilin.sync.data.NtripPresetsSync

/**
 * The isRadioMode Boolean is stored as a number, so true gives 1 and false gives 0.
 */
fun NtripPreset.mapToNtripPresets(
    orgId: Int,
    isRadioMode: Boolean = false,
) : NTRIPPresets {
   return NTRIPPresets(
        name = name,
        orgId = orgId,
        mountPoint = mountPoint,
        serverIp = serverIp,
        serverUrl = serverUrl,
        addressType = addressType,
        port = port,
        username = username,
        password = password,
        isRadioMode = if (isRadioMode) 1 else 0
    )
}

/**
 * Ownership is given only by orgUri; the preset's orgId is not carried over.
 */
fun NTRIPPresets.mapToNtripPresetSync(orgUri: String): NtripPresetsSync {
  return NtripPresetsSync(
         orgUri = orgUri,
         name = name,
         mountPoint = mountPoint,
         serverIp = serverIp,
         serverUrl = serverUrl,
         addressType = addressType,
         port = port,
         username = username,
         password = password ,
         radioMode = isRadioMode
     )
}

/**
 * The sync record's uri is copied into the datastore model, which the entity mapping does not set.
 */
fun NtripPresetsSync.mapToNtripPresetDB(orgId: Int): NTRIPPresets {
    return NTRIPPresets(
        orgId = orgId,
        name = name,
        mountPoint = mountPoint,
        serverIp = serverIp,
        serverUrl = serverUrl,
        addressType = addressType,
        port = port,
        username = username,
        password = password ,
        isRadioMode = radioMode,
        uri = uri
    )
}
