/*
 * Broad category of a map layer, kept in the nullable FieldMapLayers.layerType field.
 */
package com.lanvilin.datastore.model.field_layer

enum class LayerType {
    YIELD,
    TOPOGRAPHY,
    APPLICATION,
    WATER,
    VEGETATION,
    CHLOROPHYLL,
    LEAF_AREA,
    NITROGEN,
    TRUE_COLOR,
    SOIL
}
