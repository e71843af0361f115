/*
 * Pairs one FieldMapLayerEntity with a list of LayerLegendEntity records.
 */
package com.lanvilin.domain.entity.layer

data class FieldLayerData(
    val fieldMapLayer: FieldMapLayerEntity,
    val layerLegend: List<LayerLegendEntity>
)
