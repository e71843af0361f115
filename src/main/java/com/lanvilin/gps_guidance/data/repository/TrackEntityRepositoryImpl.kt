/*
 * Stores, deletes, recovers and syncs recorded tracks, and fetches the section matrix files
 * attached to them, all through the app's content resolver. Reads and writes go through the shared
 * DBHelper singletons. Track changes are passed to DocumentChange or DocumentSync for syncing, and
 * U-turn parameter events are sent to DataHub. Matrix files are downloaded into
 * ExternalDataManager.SECTION_FOLDER_PATH, and every target path is checked by sectionFile.
 * recoverTrack ties these together: it rebuilds the track from its segments, finds or creates its
 * task, saves progress, and syncs the track, its route and its headlands.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.lanvilin.gps_guidance.recorder.saver.TrackRouteSaver
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.enums.FieldOperationType
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Calendar

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class TrackEntityRepositoryImpl(private val context: Context) : TrackEntityRepository {
    override fun getTrackWithOperation(
        taskId: Int,
        fieldId: Int,
        isSortDataAscending: Boolean
    ): List<TrackEntity> {
        return DBHelper.TRACK_DB_HELPER.getTrackWithOperation(
            context.contentResolver,
            taskId.toLong(), fieldId.toLong(), isSortDataAscending
        )
    }

    override fun updateTrack(trackEntity: TrackEntity) {
        try {
            // startModification is called before the update, and endModification gets the entity
            // read back afterwards. The sync change therefore records the stored row, not the
            // in-memory object.
            val change = DocumentChange.startModification(trackEntity)
            DBHelper.TRACK_DB_HELPER.update(context.contentResolver, trackEntity)
            // The DataHub UPDATE event is sent only when the track carries U-turn parameters.
            trackEntity.trackUTurnParameters?.apply {
                DataHub.receiveTrackUTurnParametersEvent(TrackUTurnParametersEvent(TrackParametersEventType.UPDATE, this));
            }
            change.endModification(
                DBHelper.TRACK_DB_HELPER.getEntity(
                    context.contentResolver,
                    trackEntity.foId.toLong()
                )
            )
        } catch (e: Exception) {
            // Any failure is logged and swallowed. If the update throws, endModification is never
            // called for this change.
            CrashlyticsUtils.logThrowable(e)
        }
    }

    override fun deleteTrack(trackId: Int) {
        // Segments are deleted before the track row.
        DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(context.contentResolver, trackId.toLong())
        // The DELETE event carries the track id, and every other parameter is zero or empty.
        DataHub.receiveTrackUTurnParametersEvent(TrackUTurnParametersEvent(TrackParametersEventType.DELETE,
                TrackUTurnParameters(
                        trackId, 0, 0,
                        0.0,
                        0.0,
                        0.0,
                        0, "", 0, 0
                )

        ));
        DBHelper.TRACK_DB_HELPER.delete(context.contentResolver, trackId)
    }

    override fun getTrackSectionControlMatrixFile(trackId: Int): String {
        val track =
            DBHelper.TRACK_DB_HELPER.getEntity(context.contentResolver, trackId.toLong())
        // Returns the attachment name only if the newest matrix file for the track's task is
        // already on disk. A missing file starts a download and falls through to "". A missing
        // track or attachment also gives "".
        track?.let {
            DBHelper.ATTACHMENT_DB_HELPER.getLastMatrixFileByTaskId(
                context.contentResolver,
                it.taskId.toInt()
            )
                ?.apply {
                    val f = File(ExternalDataManager.SECTION_FOLDER_PATH, this.name)
                    if (f.exists()) {
                        return name
                    } else {
                        downloadFile(this)
                    }
                }

        }
        return ""
    }

    override fun loadTrackSectionControlMatrixFile(trackIds: List<Int>): Boolean {
        try {
            Log.i("MatrixFile_LOAD", "ENTER $trackIds")
            // The folder is created once up front. It is checked again before each download.
            val folder =
                File(ExternalDataManager.SECTION_FOLDER_PATH).also {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
            // Each track is looked up by its uri, and only its first SECTION_MATRIX attachment is
            // used. A track with none is skipped, and the result is still true.
            trackIds.forEach { trackId ->
                DBHelper.ATTACHMENT_DB_HELPER.getAttachmentsByFkUri(
                    context.contentResolver,
                    DBHelper.TRACK_DB_HELPER.getEntity(
                        context.contentResolver,
                        trackId.toLong()
                    ).uri
                ).firstOrNull { it.attachmentType == "SECTION_MATRIX" }?.apply {
                    val f = File(ExternalDataManager.SECTION_FOLDER_PATH, name)
                    if (!f.exists()) {
                        Log.i("MatrixFile", "Download start " + url)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        val target = sectionFile(name)
                        try {
                            URL(url).openStream().use { input ->
                                target
                                    .outputStream().use { output ->
                                        input.copyTo(output)
                                    }
                            }
                        } catch (e: Exception) {
                            // A partly written file is removed so that the exists() check will not
                            // count it as downloaded. The rethrow then ends the whole loop, and
                            // the method returns false.
                            target.delete()
                            throw e
                        }
                        Log.i("MatrixFile_e", "Download end " + f.absolutePath)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            Log.e("MatrixFile_ERROR", "NOot created  created ${e}")
            return false
        }
    }

    override fun recoverTrack(trackId: Int): Boolean {
        val contentResolver = context.contentResolver
        val trackEntity = DBHelper.TRACK_DB_HELPER.getEntity(contentResolver, trackId.toLong())
        // A track with status 0 or 1 is left unchanged, and the method reports success.
        if (trackEntity.status == 0
            || trackEntity.status == 1
        ) {
            return true
        }

        val trackIdList =
            DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(
                contentResolver,
                trackId.toLong()
            )
        // The segment query returns a pair: first holds the segment ids, second holds the track
        // built from them.
        trackEntity.track = trackIdList.second
        trackEntity.segmentsId = trackIdList.first
        trackEntity.status = 0
        trackEntity.endTime = Calendar.getInstance().time

        Log.i("SAVE_TRACK_R", "--> " + trackEntity.length)
        val area =
            DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsArea(
                contentResolver,
                trackId.toLong()
            )
        Log.v("SAVE_TRACK_R", "-->" + area)
        trackEntity.area = area.toDouble()

        // The name is captured before a new task can overwrite trackEntity.name.
        val taskEndName = trackEntity.name

        val progressDBHelper = ProgressDBHelper("Area", contentResolver)


        // A taskId of -1 means the track has no task. A new OTHER-operation task is created, named
        // after the track or, if the name is null, after the current time.
        if (trackEntity.taskId == -1L) {
            //create new task
            val taskDBHelper =
                TaskDBHelper.TaskInsertUpdateHelper(context, -1L)
            taskDBHelper.newOperation(FieldOperationType.OTHER.operationName)
            taskDBHelper.setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal)
            taskDBHelper.setTaskName((taskEndName ?: Calendar.getInstance().time).toString())
            // The task id, name and uri are copied only if saveTask succeeds.
            if (taskDBHelper.saveTask()) {
                trackEntity.taskId = taskDBHelper.task.foId.toLong()
                trackEntity.name = taskDBHelper.task.taskName
                trackEntity.taskUri = taskDBHelper.task.uri
            }


            val fieldEntity =
                FieldDBHelper.FIELD_DB_HELPER.getEntity(
                    contentResolver,
                    trackEntity.fieldId.toLong()
                )
            if (fieldEntity != null) {
                taskDBHelper.setFields(fieldEntity.foId.toLong())
                taskDBHelper.saveFields()
                trackEntity.fieldUri = fieldEntity.uri
            }


            val taskEntity =
                TaskDBHelper.getTaskEntitiesById(
                    context.contentResolver,
                    taskDBHelper.task.foId
                )
            if (taskEntity != null) {
                // Progress is saved with the segment area and -1.0 for the task that was just
                // created.
                progressDBHelper.saveTaskProgress(taskEntity, area.toDouble(), -1.0)
            }

        } else {
            val taskEntity =
                TaskDBHelper.getTaskEntitiesById(
                    context.contentResolver,
                    trackEntity.taskId.toInt()
                )


            trackEntity.name = taskEndName
            taskEntity?.
            let {
                trackEntity.taskUri = it.uri
            }

            if (taskEntity != null) {
                progressDBHelper.saveTaskProgress(taskEntity, area.toDouble(), -1.0)
            }
        }


        // The track is saved locally before it is synced. The worker and field progress below use
        // the track returned by syncTrack, so they are skipped if the sync returns null.
        DBHelper.TRACK_SEGMENT_DB_HELPER.saveTrack(context, trackEntity)
        val track = TrackSaver.syncTrack(context, trackEntity, null)

        if (track != null) {
            progressDBHelper.saveTaskWorkerProgress(
                track.taskId.toInt(), track.area
            )

            progressDBHelper.saveTaskFieldProgress(
                track.taskId.toInt(), track.fieldId.toInt(), track.area
            )
        }

        val loadRouteByTrack = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(contentResolver, trackId)

        // The route is synced only when its status is 2, 102 or 103.
        if (loadRouteByTrack != null
            && (loadRouteByTrack.status == 2
                    || loadRouteByTrack.status == 102
                    || loadRouteByTrack.status == 103)
        ) {
            val trackRouteSaver = TrackRouteSaver(context)
            trackRouteSaver.syncTrackRoute(trackEntity)
        }


        saveTrackFieldHeadlandFinal(trackId)

        // After the status check at the top, the method always returns true.
        return true
    }



    @Throws(DocumentProccessException::class)
    private fun saveTrackFieldHeadlandFinal(trackId: Int) {
        val contentResolver = context.contentResolver
        //1. Get all headland by track
        val tracks = DBHelper.TRACK_HEAD_LENDS_DB_HELPER.getTrackHeadLandByTrackId(
            contentResolver,
            trackId
        )
        //2. set status 0 on each headland, offer it for sync and store it
        tracks.forEach { trackHeadLand ->
            trackHeadLand.fillMoData(contentResolver)
            trackHeadLand.status = 0
            DocumentSync.offer(DocumentChange.creation(trackHeadLand))
            DBHelper.TRACK_HEAD_LENDS_DB_HELPER.update(contentResolver, trackHeadLand)
        }

    }

    /**
     * Download errors are logged and not passed on. A partial file is deleted first.
     */
    private fun downloadFile(documentAttachment: DocumentAttachmentEntity) {
        try {
            val folder =
                File(ExternalDataManager.SECTION_FOLDER_PATH)
            Log.i("MatrixFile", documentAttachment.url.toString())
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val target = sectionFile(documentAttachment.name)
            try {
                URL(documentAttachment.url).openStream().use { input ->
                    target
                        .outputStream().use { output ->
                            input.copyTo(output)
                        }
                }
            } catch (e: Exception) {
                target.delete()
                throw e
            }
        } catch (e: Exception) {
            Log.e("MatrixFile", "NOot created  created ${e}")
        }
    }

    /**
     * Canonical paths are compared so that a name cannot leave the folder. For example, "m.bin"
     * resolves inside the folder and is accepted. "../m.bin" resolves to the parent and is
     * rejected. An empty name resolves to the folder itself and is also rejected.
     */
    private fun sectionFile(name: String?): File {
        val base = File(ExternalDataManager.SECTION_FOLDER_PATH, "").canonicalFile
        val file = File(ExternalDataManager.SECTION_FOLDER_PATH, name).canonicalFile
        if (file == base || !file.toPath().startsWith(base.toPath())) {
            throw IOException("Invalid section file name: $name")
        }
        return file
    }

}
