/*
 * Lets the glossary fragment pass a tapped worker's id to its host.
 */
package com.lanvilin.task_manager.workers.workers_glossary

interface WorkersGlossaryCallback {

    fun onWorkerClick(workerId:Int)
}
