/*
 * Keeps the track setup that several screens share, and attaches a section matrix file to a saved
 * track. Screens write values through the setters and read them back by collecting the read-only
 * StateFlows. clearParams puts most slots back to their starting values before a new setup begins.
 * Each setter replaces the whole value, and no setter checks its input or changes another slot.
 * updateTrackMatrixInDb is the only member that touches files and the database: it returns a cold
 * Flow that does its work on the IO dispatcher each time it is collected and emits one Boolean.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.Event
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

/**
 * Holds the track setup state as StateFlows. Each StateFlow is a read-only view of a private
 * MutableStateFlow, and only the setters and clearParams change it. Values live only in memory in
 * this instance; only updateTrackMatrixInDb writes to the database. Paired slots are independent, and setting
 * one never changes another. These pairs are field and newField, vehicle, newVehicle and
 * temporaryVehicle, and multiHeadland and newMultiHeadland.
 */
class TrackParamsRepositoryImpl(private val context: Context) : TrackParamsRepository {

    private val repoJob = SupervisorJob()
    private val repoScope = CoroutineScope(Dispatchers.Main + repoJob)

    /**
     * Most slots start at the same value that clearParams writes back. The exceptions are vehicle
     * width, distance to implement and implement offset, which start at 0.0 here but get
     * lanviLinSettings defaults after a clear.
     */
    private val _taskStateFlow = MutableStateFlow(TaskParam())
    override val taskStateFlow: StateFlow<TaskParam> = _taskStateFlow

    private val _trackStateFlow = MutableStateFlow(TrackParam())
    override val trackStateFlow: StateFlow<TrackParam> = _trackStateFlow

    private val _fieldStateFlow = MutableStateFlow(FieldParam())
    override val fieldStateFlow: StateFlow<FieldParam> = _fieldStateFlow

    private val _newFieldStateFlow = MutableStateFlow(FieldParam())
    override val newFieldStateFlow: StateFlow<FieldParam> = _newFieldStateFlow

    private val _vehicleStateFlow = MutableStateFlow(VehicleParam())
    override val vehicleStateFlow: StateFlow<VehicleParam> = _vehicleStateFlow

    private val _implementStateFlow = MutableStateFlow(ImplementParam())
    override val implementStateFlow: StateFlow<ImplementParam> = _implementStateFlow

    private val _newVehicleStateFlow = MutableStateFlow(VehicleParam())
    override val newVehicleStateFlow: StateFlow<VehicleParam> = _newVehicleStateFlow

    /**
     * Stays 0.0 until setVehicleWidth or clearParams is called. After that it holds either the
     * caller's value or the lanviLinSettings default.
     */
    private val _vehicleWidthStateFlow = MutableStateFlow(0.0)
    override val vehicleWidthStateFlow: StateFlow<Double> = _vehicleWidthStateFlow

    private val _temporaryVehicleMinimalTurnRadiusStateFlow = MutableStateFlow(0.0)
    override val temporaryVehicleMinimalTurnRadiusStateFlow: StateFlow<Double> = _temporaryVehicleMinimalTurnRadiusStateFlow

    private val _distanceToImplementStateFlow = MutableStateFlow(0.0)
    override val distanceToImplementStateFlow: StateFlow<Double> = _distanceToImplementStateFlow

    private val _implementOffsetStateFlow = MutableStateFlow(0.0)
    override val implementOffsetStateFlow: StateFlow<Double> = _implementOffsetStateFlow

    /**
     * AB_STRAIGHT is both the starting pattern and the pattern restored by clearParams, so the
     * pattern is never unset.
     */
    private val _patternStateFlow = MutableStateFlow(Pattern(NavPattern.AB_STRAIGHT))
    override val patternStateFlow: StateFlow<Pattern> = _patternStateFlow

    /**
     * Starts as Event(false), and clearParams writes a new Event(false).
     */
    private val _trackParamsConfirmedStateFlow = MutableStateFlow(Event(false))
    override val trackParamsConfirmedStateFlow: StateFlow<Event<Boolean>> = _trackParamsConfirmedStateFlow

    private val _routeStateFlow = MutableStateFlow(RouteParam())
    override val routeStateFlow: StateFlow<RouteParam> = _routeStateFlow

    /**
     * Null until setTramLine supplies a value, and clearParams returns it to null.
     */
    private val _tramLineStateFlow = MutableStateFlow<TramLine?>(null)
    override val tramLineStateFlow: StateFlow<TramLine?> = _tramLineStateFlow

    private val _multiHeadlandStateFlow = MutableStateFlow(MultiHeadlandParam())
    override val multiHeadlandStateFlow: StateFlow<MultiHeadlandParam> = _multiHeadlandStateFlow

    private val _newMultiHeadlandStateFlow = MutableStateFlow(MultiHeadlandParam())
    override val newMultiHeadlandStateFlow: StateFlow<MultiHeadlandParam> = _newMultiHeadlandStateFlow

    private val _gpsSourceDeviceStateFlow = MutableStateFlow("")
    override val gpsSourceDeviceStateFlow: StateFlow<String> = _gpsSourceDeviceStateFlow

    private val _isContinueTrackStateFlow = MutableStateFlow(false)
    override val isContinueTrackStateFlow: StateFlow<Boolean> = _isContinueTrackStateFlow

    private val _routeParametersInfoStateFlow = MutableStateFlow("")
    override val routeParametersInfoStateFlow: StateFlow<String> = _routeParametersInfoStateFlow

    private val _uTurnParametersStateFlow = MutableStateFlow(UTurnParam())
    override val uTurnParametersStateFlow: StateFlow<UTurnParam> = _uTurnParametersStateFlow

    private val _temporaryVehicleStateFlow = MutableStateFlow(VehicleParam())
    override val temporaryVehicleStateFlow: StateFlow<VehicleParam> = _temporaryVehicleStateFlow

    private val _temporaryImplementStateFlow = MutableStateFlow(ImplementParam())
    override val temporaryImplementStateFlow: StateFlow<ImplementParam> = _temporaryImplementStateFlow

    /**
     * These three temporary values use null, not 0.0, as their empty state. Their setters accept
     * only non-null Doubles, so clearParams is the only call that makes them null again.
     */
    private val _temporaryVehicleWidthStateFlow = MutableStateFlow<Double?>(null)
    override val temporaryVehicleWidthStateFlow: StateFlow<Double?> = _temporaryVehicleWidthStateFlow

    private val _temporaryDistanceStateFlow = MutableStateFlow<Double?>(null)
    override val temporaryDistanceStateFlow: StateFlow<Double?> = _temporaryDistanceStateFlow

    private val _temporaryOffsetStateFlow = MutableStateFlow<Double?>(null)
    override val temporaryOffsetStateFlow: StateFlow<Double?> = _temporaryOffsetStateFlow

    private val _offsetMoreThenWidthAlertStateFlow = MutableStateFlow(false)
    override val offsetMoreThenWidthAlertStateFlow: StateFlow<Boolean> = _offsetMoreThenWidthAlertStateFlow

    private val _asbInstallationErrorStateFlow = MutableStateFlow<ErrorData?>(null)
    override val asbInstallationErrorStateFlow: StateFlow<ErrorData?> = _asbInstallationErrorStateFlow

    private val _isDualKitStateFlow = MutableStateFlow(false)
    override val isDualKitStateFlow: StateFlow<Boolean> = _isDualKitStateFlow

    private val _isCurveAvailableStateFlow = MutableStateFlow(false)
    override val isCurveAvailableStateFlow: StateFlow<Boolean> = _isCurveAvailableStateFlow

    /**
     * These availability results start as null, so a collector sees null until a result is set.
     */
    private val _isUTurnAvailableStateFlow = MutableStateFlow<UTurnAvailabilityResult?>(null)
    override val isUTurnAvailableStateFlow: StateFlow<UTurnAvailabilityResult?> = _isUTurnAvailableStateFlow

    private val _calibrationStateStateFlow = MutableStateFlow<CalibrationMandatoryType?>(null)
    override val calibrationStateStateFlow: StateFlow<CalibrationMandatoryType?> = _calibrationStateStateFlow

    private val _algorithmTypeStateFlow = MutableStateFlow<AlgorithmType?>(null)
    override val algorithmTypeStateFlow: StateFlow<AlgorithmType?> = _algorithmTypeStateFlow

    private val _selectedHeadlandStateFlow = MutableStateFlow<SelectedHeadland?>(null)
    override val selectedHeadlandStateFlow: StateFlow<SelectedHeadland?> = _selectedHeadlandStateFlow

    private val _isMultiHeadlandAvailableStateFlow = MutableStateFlow<MultiHeadlandAvailabilityResult?>(null)
    override val isMultiHeadlandAvailableStateFlow: StateFlow<MultiHeadlandAvailabilityResult?> = _isMultiHeadlandAvailableStateFlow

    private val _isTramLineUseStateFlow = MutableStateFlow(false)
    override val isTramLineUseStateFlow: StateFlow<Boolean> = _isTramLineUseStateFlow

    private val _fieldLayerDataStateFlow = MutableStateFlow<FieldLayerData?>(null)
    override val fieldLayerDataStateFlow: StateFlow<FieldLayerData?> = _fieldLayerDataStateFlow

    /**
     * This is the backing flow for taskFieldLayerDataStateFlow, even though its private name
     * differs.
     */
    private val _taskFieldLayersStateFlow = MutableStateFlow<List<TaskFieldLayerEntity>>(emptyList())
    override val taskFieldLayerDataStateFlow: StateFlow<List<TaskFieldLayerEntity>> = _taskFieldLayersStateFlow

    private val _sectionsStateFlow = MutableStateFlow<List<SectionEntity>>(emptyList())
    override val sectionsStateFlow: StateFlow<List<SectionEntity>> = _sectionsStateFlow

    /**
     * The update lambda ignores the old value, so this is a plain replace. StateFlow skips a value
     * equal to the current one, so setting an equal TaskParam again does not notify collectors.
     */
    override fun setTask(taskParam: TaskParam) {
        _taskStateFlow.update {
            taskParam
        }
    }

    override fun setTrack(trackParam: TrackParam) {
        _trackStateFlow.update {
            trackParam
        }
    }

    override fun setField(fieldParam: FieldParam) {
        _fieldStateFlow.update {
            fieldParam
        }
    }

    override fun setNewField(fieldParam: FieldParam) {
        _newFieldStateFlow.update {
            fieldParam
        }
    }

    /**
     * Writes only the main vehicle slot. newVehicle and temporaryVehicle stay as they were.
     */
    override fun setVehicle(vehicleParam: VehicleParam) {
        _vehicleStateFlow.update {
            vehicleParam
        }
    }

    override fun setImplement(implementParam: ImplementParam) {
        _implementStateFlow.update {
            implementParam
        }
    }

    override fun setNewVehicle(vehicleParam: VehicleParam) {
        _newVehicleStateFlow.update {
            vehicleParam
        }
    }

    /**
     * The width is stored as given, with no range check. For example, 0.0 or a negative width
     * reaches collectors unchanged.
     */
    override fun setVehicleWidth(width: Double) {
        _vehicleWidthStateFlow.update {
            width
        }
    }

    override fun setTemporaryVehicleMinimalTurnRadius(radius: Double) {
        _temporaryVehicleMinimalTurnRadiusStateFlow.update {
            radius
        }
    }

    /**
     * Stored without any check against the vehicle width or the offset.
     */
    override fun setDistanceToImplement(distance: Double) {
        _distanceToImplementStateFlow.update {
            distance
        }
    }

    override fun setImplementOffset(offset: Double) {
        _implementOffsetStateFlow.update {
            offset
        }
    }

    override fun setPattern(pattern: Pattern) {
        _patternStateFlow.update {
            pattern
        }
    }

    /**
     * The caller builds the Event, and this method stores it as is.
     */
    override fun setTrackParamsConfirmed(event: Event<Boolean>) {
        _trackParamsConfirmedStateFlow.update {
            event
        }
    }

    override fun setRoute(routeParam: RouteParam) {
        _routeStateFlow.update {
            routeParam
        }
    }

    /**
     * Passing null clears the tram line, the same way clearParams does.
     */
    override fun setTramLine(tramLine: TramLine?) {
        _tramLineStateFlow.update {
            tramLine
        }
    }

    override fun setMultiHeadland(multiHeadlandParam: MultiHeadlandParam) {
        _multiHeadlandStateFlow.update {
            multiHeadlandParam
        }
    }

    override fun setNewMultiHeadland(multiHeadlandParam: MultiHeadlandParam) {
        _newMultiHeadlandStateFlow.update {
            multiHeadlandParam
        }
    }

    override fun setGpsSourceDevice(source: String) {
        _gpsSourceDeviceStateFlow.update {
            source
        }
    }

    override fun setIsContinueTrack(isContinue: Boolean) {
        _isContinueTrackStateFlow.update {
            isContinue
        }
    }

    override fun setRouteParametersInfo(info: String) {
        _routeParametersInfoStateFlow.update {
            info
        }
    }

    override fun setUTurnParameters(uTurnParam: UTurnParam) {
        _uTurnParametersStateFlow.update {
            uTurnParam
        }
    }

    override fun setTemporaryVehicle(vehicleParam: VehicleParam) {
        _temporaryVehicleStateFlow.update {
            vehicleParam
        }
    }

    override fun setTemporaryImplement(implementParam: ImplementParam) {
        _temporaryImplementStateFlow.update {
            implementParam
        }
    }

    /**
     * Writes only the temporary width. vehicleWidthStateFlow keeps its own value.
     */
    override fun setTemporaryVehicleWidth(width: Double) {
        _temporaryVehicleWidthStateFlow.update {
            width
        }
    }

    override fun setTemporaryDistance(distance: Double) {
        _temporaryDistanceStateFlow.update {
            distance
        }
    }

    override fun setTemporaryOffset(offset: Double) {
        _temporaryOffsetStateFlow.update {
            offset
        }
    }

    /**
     * Stores the flag as given. Nothing in this class compares the offset with the width to set
     * it.
     */
    override fun setOffsetMoreThenWidthAlert(isAlert: Boolean) {
        _offsetMoreThenWidthAlertStateFlow.update {
            isAlert
        }
    }

    /**
     * Passing null removes any stored installation error.
     */
    override fun setAsbInstallationError(errorData: ErrorData?) {
        _asbInstallationErrorStateFlow.update {
            errorData
        }
    }

    override fun setIsDualKit(isDual: Boolean) {
        _isDualKitStateFlow.update {
            isDual
        }
    }

    override fun setIsCurveAvailable(isAvailable: Boolean) {
        _isCurveAvailableStateFlow.update {
            isAvailable
        }
    }

    override fun setIsUTurnAvailable(result: UTurnAvailabilityResult?) {
        _isUTurnAvailableStateFlow.update {
            result
        }
    }

    /**
     * Null is accepted and stored, the same state clearParams leaves.
     */
    override fun setCalibrationState(state: CalibrationMandatoryType?) {
        _calibrationStateStateFlow.update {
            state
        }
    }

    override fun setAlgorithmType(algorithmType: AlgorithmType?) {
        _algorithmTypeStateFlow.update {
            algorithmType
        }
    }

    override fun setSelectedHeadland(selectedHeadland: SelectedHeadland?) {
        _selectedHeadlandStateFlow.update {
            selectedHeadland
        }
    }

    override fun setIsMultiHeadlandAvailable(result: MultiHeadlandAvailabilityResult?) {
        _isMultiHeadlandAvailableStateFlow.update {
            result
        }
    }

    override fun setIsTramLineUse(isUse: Boolean) {
        _isTramLineUseStateFlow.update {
            isUse
        }
    }

    override fun setFieldLayerData(fieldLayerData: FieldLayerData?) {
        _fieldLayerDataStateFlow.update {
            fieldLayerData
        }
    }

    /**
     * Writes the list behind taskFieldLayerDataStateFlow.
     */
    override fun setTaskFieldLayerData(taskFieldLayerData: List<TaskFieldLayerEntity>) {
        _taskFieldLayersStateFlow.update {
            taskFieldLayerData
        }
    }

    /**
     * Stores the list reference as passed, without a copy.
     */
    override fun setSections(sections: List<SectionEntity>) {
        _sectionsStateFlow.update { sections }
    }

    /**
     * Each slot is updated on its own, one after another. A collector running on another thread
     * may briefly see some slots cleared and others still holding old values.
     */
    override fun clearParams() {
        _taskStateFlow.update {
            TaskParam()
        }
        _trackStateFlow.update {
            TrackParam()
        }
        _fieldStateFlow.update {
            FieldParam()
        }
        _newFieldStateFlow.update {
            FieldParam()
        }
        _vehicleStateFlow.update {
            VehicleParam()
        }
        _implementStateFlow.update {
            ImplementParam()
        }
        _newVehicleStateFlow.update {
            VehicleParam()
        }
        // After a clear, vehicle width, distance to implement and implement offset take their
        // values from lanviLinSettings defaults. A fresh instance starts all three at 0.0, so
        // callers cannot assume the same starting value in both cases.
        _vehicleWidthStateFlow.update {
            lanviLinSettings.getDefaultTrackWidth()
        }
        // Unlike the other numeric setup values, the minimal turn radius goes back to 0.0, not to
        // a settings default.
        _temporaryVehicleMinimalTurnRadiusStateFlow.update {
            0.0
        }
        _distanceToImplementStateFlow.update {
            lanviLinSettings.getDefaultDistanceToImplement()
        }
        _implementOffsetStateFlow.update {
            lanviLinSettings.getDefaultImplementOffset()
        }
        // A new Pattern instance is written, matching the starting value.
        _patternStateFlow.update {
            Pattern(NavPattern.AB_STRAIGHT)
        }
        // Writes a new Event(false), so collectors see the confirmation reset.
        _trackParamsConfirmedStateFlow.update {
            Event(false)
        }
        _routeStateFlow.update {
            RouteParam()
        }
        _tramLineStateFlow.update {
            null
        }
        _multiHeadlandStateFlow.update {
            MultiHeadlandParam()
        }
        _newMultiHeadlandStateFlow.update {
            MultiHeadlandParam()
        }
        _gpsSourceDeviceStateFlow.update {
            ""
        }
        _isContinueTrackStateFlow.update {
            false
        }
        _routeParametersInfoStateFlow.update {
            ""
        }
        _uTurnParametersStateFlow.update {
            UTurnParam()
        }
        _temporaryVehicleStateFlow.update {
            VehicleParam()
        }
        _temporaryImplementStateFlow.update {
            ImplementParam()
        }
        // These are the only writes that return the temporary width, distance and offset to null.
        _temporaryVehicleWidthStateFlow.update {
            null
        }
        _temporaryDistanceStateFlow.update {
            null
        }
        _temporaryOffsetStateFlow.update {
            null
        }
        _offsetMoreThenWidthAlertStateFlow.update {
            false
        }
        _asbInstallationErrorStateFlow.update {
            null
        }
        _isDualKitStateFlow.update {
            false
        }
        _isCurveAvailableStateFlow.update {
            false
        }
        // Availability, calibration, algorithm and headland selections all go back to null, the
        // same as at construction.
        _isUTurnAvailableStateFlow.update {
            null
        }
        _calibrationStateStateFlow.update {
            null
        }
        _algorithmTypeStateFlow.update {
            null
        }
        _selectedHeadlandStateFlow.update {
            null
        }
        _isMultiHeadlandAvailableStateFlow.update {
            null
        }
        _isTramLineUseStateFlow.update {
            false
        }
        // Sections go back to an empty list, the same as their starting value.
        _sectionsStateFlow.update {
            emptyList()
        }
    }

    /**
     * The matrix file is copied to the attachments folder and stored as a SECTION_MATRIX attachment
     * of the track, the same way the track saver attaches it, then sent by the attachment sync.
     */
    override fun updateTrackMatrixInDb(foId: Int, absolutePath: String): Flow<Boolean> = flow {
        // Finds the stored track row by its foId. A null result means no track has that id.
        val trackUri =
            SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.TRACKS, foId)
        // If trackUri is null, the && stops here. No file is copied and no row is written, and the
        // flow emits false.
        val saved = trackUri != null && try {
            // Only the name part of absolutePath is used. For "/a/b/m.bin", the file "m.bin" is
            // read from SECTION_FOLDER_PATH, not from /a/b.
            val fileName = File(absolutePath).name
            // The copy comes before the insert, so the attachment row always names a file that
            // already exists in the attachments folder.
            lanviLinHelper.copyFileUsingFileChannels(
                File(ExternalDataManager.SECTION_FOLDER_PATH, fileName),
                File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, fileName)
            )
            // The new attachment links the copied file name to the track URI found above.
            DBHelper.ATTACHMENT_DB_HELPER.insert(
                context.contentResolver,
                DocumentAttachmentEntity(SaveFileHelper.SECTION_MATRIX, fileName, trackUri, false)
            )
            // Sync starts only after the row exists, so the worker can pick up the new attachment.
            DocumentAttachmentSyncWorker.runSync(context)
            true
        } catch (e: Exception) {
            // Any failure is logged and turns into false. Steps that already ran are not undone:
            // if runSync throws, the copied file and the inserted row both remain.
            CrashlyticsUtils.logThrowable(e)
            false
        }
        // Exactly one value is emitted per collection: true only when the copy, the insert and the
        // sync start all finished without throwing.
        emit(saved)
    }.flowOn(Dispatchers.IO)
}
