/*
 * Produces the upstream strings that are not empty, with each collect call routing values through
 * a new filtering collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ObserveBuildingRequestDataUseCaseFilter4(
  private val upstream: Flow<String>,
) : Flow<String> {

  override suspend fun collect(collector: FlowCollector<String>) {
    upstream.collect(ObserveBuildingRequestDataUseCaseFilter4Collector(collector))
  }

  
}
