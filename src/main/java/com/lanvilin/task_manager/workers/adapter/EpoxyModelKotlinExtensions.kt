/*
 * Creates a WorkerModelN_, runs the caller's initializer on it, then adds it to the collector.
 */
package com.lanvilin.task_manager.workers.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.workerModelN(modelInitializer: WorkerModelNBuilder.() -> Unit) {
  val model = WorkerModelN_()
  modelInitializer.invoke(model)
  add(model)
}
