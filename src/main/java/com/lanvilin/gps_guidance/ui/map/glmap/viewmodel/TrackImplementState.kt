package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * note: не добавлять сюда реактивных флоу
 */
data class TrackImplementState (
  val currentImplementAreaNew: List<Pair<Double, Double>> = emptyList(),
  val currentImplementArea: List<Pair<Double, Double>> = emptyList(),
  val savedImplementArea: Map<String, List<Pair<Double, Double>>> = hashMapOf()
)
