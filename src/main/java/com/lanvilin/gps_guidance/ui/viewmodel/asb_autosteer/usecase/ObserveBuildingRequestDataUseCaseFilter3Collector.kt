/*
 * Wraps a downstream collector and filters the character sequences sent to it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class ObserveBuildingRequestDataUseCaseFilter3Collector<T : CharSequence>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    // Only sequences with at least one character go downstream, unchanged and in order.
    if (value.length > 0) {
      downstream.emit(value)
    }
  }

  
}
