/*
 * Pairs a task's material records with a list of material entity types in one mutable result
 * object.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity

data class TaskMaterialsQueryResult (
    var taskMaterials : List<TaskMaterialsEntity>,
    var materialTypes : List<EntityType>
)
