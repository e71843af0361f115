/*
 * Finer classification of a map layer, kept in the nullable FieldMapLayers.layerSubType field.
 */
package com.lanvilin.datastore.model.field_layer

/**
 * Nothing here ties a subtype to a LayerType, so any subtype can be stored with any type.
 */
enum class LayerSubType {
    HISTORICAL_YIELD,
    ELEVATION,
    VARIABLE_RATE_GRID,
    VARIABLE_RATE_POLYGONS,
    VEGETATION_HEALTH_INDEX,
    FOLIAR_WATER_CONTENT,
    ENHANCED_VEGETATION_INDEX,
    ADJUSTED_VEGETATION_INDEX,
    CHLOROPHYLL_CONCENTRATION,
    FOLIAR_AREA,
    NITROGEN_STRESS,
    RGB_COLOR_REPRESENTATION,
    NITROGEN_MAP,
    PHOSPHORUS_MAP,
    POTASSIUM_MAP,
    ACIDITY,
    MOISTURE_CONTENT,
    COMPACTION,
    TEXTURE,
    ORGANIC_MATTER,
    SALINITY,
    WATER_RETENTION
}
