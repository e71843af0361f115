package com.lanvilin.domain.entity.layer

data class FieldMapLayerEntity(
    val id: Int = 0,
    val uri: String = "",
    val name: String,
    val fieldId: Int = -1,
    val isShowOnMap: Boolean = false,
    val importedDate: Long? = null,
    val layerType: String? = null,
    val layerSubType: String? = null,
    val layerImageURL: String? = null,
    val bbox: String? = null,
    val valueName: String = "",
    val valueMeasurement: String = ""
) {
    /**
     * The link always gets z-index 1. id and fieldId are copied as-is, including defaults 0 and -1.
     */
    fun toNewTaskFieldMapLayer(taskId: Int): TaskFieldLayerEntity {
        return TaskFieldLayerEntity(taskId = taskId, fieldId = this.fieldId, fieldMapLayerId = this.id, zIndex = 1)
    }
}
