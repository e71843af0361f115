/*
 * Groups 28 mutable maps, one per entity kind, each from a nullable String key to a nullable Long
 * value. Each map starts empty as its own HashMap, so a new SyncDependency shares no entries with
 * another and accepts null keys and values. None of the maps is synchronized, so code that fills
 * them from several threads must coordinate access itself.
 */
package com.alvorix.lanvilin.synchronize.document_sync.transaction

class SyncDependency {
    val orgs: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val users: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val categories: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val entityTypes: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val propertyTypes: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val properties: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val seasons: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val crops: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val measureUnitTypes: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val units: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val operations: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val materials: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val vehicles: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    /**
     * rbVehicles is a separate map from vehicles, so the same key may hold different values in
     * each.
     */
    val rbVehicles: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val workers: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val fields: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val tasks: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val taskMaterials: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val taskMaterialValues: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val taskOperationParameterValues: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val poiCategories: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val traks: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val routes: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    /**
     * stock and installation have singular names but hold any number of entries, like the other
     * maps.
     */
    val stock: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val installation: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val implementsDictionary: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val fieldHeadlands: MutableMap<String?, Long?> = HashMap<String?, Long?>()
    val fieldLayers: MutableMap<String?, Long?> = HashMap<String?, Long?>()
}
