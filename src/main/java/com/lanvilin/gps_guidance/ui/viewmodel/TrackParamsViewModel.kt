/*
 * Most setters write the value into their LiveData or StateFlow through setOrPost and then pass
 * the same value to TrackParamsRepository, so both hold the same choice. Methods that take an id
 * first read the entity with Rx on DBHelper.DB_SCHEDULER_READ, then call the entity overload on
 * the main thread. Domain use cases run as coroutines in viewModelScope, and most of them change
 * state only on success. Several parameters come as a committed value plus a "new" or "temporary"
 * draft, with methods that commit a draft or restart it from the committed value. A small cojail
 * state follows whether a field and a vehicle are chosen and how far the terminal exchange has
 * gone.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.precise_calibration.SendVehicleWheelDeadBandToASBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.TaskImplementVehicleParam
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
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailAction
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub.CojailDataHub
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement.CojailSyncState
import com.lanvilin.gps_guidance.utils.translate
import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.TiltState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadLandType
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.lanvilin.datastore.model.track.TramLine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.vividsolutions.jts.geom.MultiPolygon
import kotlin.jvm.internal.Ref
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.SendWheelAngleParamsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.sendAsbInstallationToDevice as sendActiveAsbInstallationToDevice
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The track parameters chosen on the guidance screen: task, field, vehicle, implement, widths and
 * offsets, pattern, route, multi-headland, U-turn and headland selection. It is scoped to the
 * activity, so its dialogs and fragments share one instance. Every change is also written to
 * TrackParamsRepository, which the OpenGL screen and section control read.
 */
class TrackParamsViewModel(application: Application) : BaseAndroidViewModel(application), KoinComponent {

    /**
     * Koin's inject resolves each dependency lazily on first access, so a missing definition fails
     * when it is first used, not when the view model is built.
     */
    val trackParamsRepository: TrackParamsRepository by inject()
    val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase by inject()
    val sendVehicleWheelDeadBandToASBUseCase: SendVehicleWheelDeadBandToASBUseCase by inject()
    val getFieldLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase by inject()
    private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase by inject()
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase by inject()
    private val getTiltStateUseCase: GetTiltStateUseCase by inject()
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase by inject()
    private val getTiltCompensationEntityFromDBUseCase: GetTiltCompensationEntityFromDBUseCase by inject()
    private val setTiltCalibrationToAsbUseCase: SetTiltCalibrationToAsbUseCase by inject()
    private val sendWheelAngleParamsUseCase: SendWheelAngleParamsUseCase by inject()

    /**
     * The committed task. postNewTask puts a task type here instead of an entity.
     */
    private val _task = MutableLiveData<TaskParam?>(TaskParam())
    val task: LiveData<TaskParam?> = _task

    private val _track = MutableLiveData<TrackParam?>(TrackParam())
    val track: LiveData<TrackParam?> = _track

    private val _field = MutableLiveData(FieldParam())
    val field: LiveData<FieldParam> = _field

    /**
     * Holds only the field-creation request and is emptied by clearNewParams; postNewField writes
     * the same request into _field as well.
     */
    private val _newField = MutableLiveData(FieldParam())
    val newField: LiveData<FieldParam> = _newField

    private val _vehicle = MutableLiveData(VehicleParam())
    val vehicle: LiveData<VehicleParam> = _vehicle

    private val _implement = MutableLiveData(ImplementParam())
    val implement: LiveData<ImplementParam> = _implement

    /**
     * Width, distance and offset start from the defaults in lanviLinSettings, and clearParams
     * returns them to those defaults.
     */
    private val _vehicleWidth = MutableLiveData(lanviLinSettings.getDefaultTrackWidth())
    val vehicleWidth: LiveData<Double> = _vehicleWidth

    private val _implementDistance = MutableLiveData(lanviLinSettings.getDefaultDistanceToImplement())
    val implementDistance: LiveData<Double> = _implementDistance

    private val _implementOffset = MutableLiveData(lanviLinSettings.getDefaultImplementOffset())
    val implementOffset: LiveData<Double> = _implementOffset

    /**
     * The temporary values are drafts that resetTemporaryData copies from the committed ones. The
     * three numbers stay null until that call or until a postTemporary call sets them.
     */
    private val _temporaryVehicle = MutableLiveData(VehicleParam())
    val temporaryVehicle: LiveData<VehicleParam> = _temporaryVehicle

    private val _temporaryImplement = MutableLiveData(ImplementParam())
    val temporaryImplement: LiveData<ImplementParam> = _temporaryImplement

    private val _temporaryVehicleWidth = MutableLiveData<Double?>()
    val temporaryVehicleWidth: LiveData<Double?> = _temporaryVehicleWidth

    private val _temporaryDistance = MutableLiveData<Double?>()
    val temporaryDistance: LiveData<Double?> = _temporaryDistance

    private val _temporaryOffset = MutableLiveData<Double?>()
    val temporaryOffset: LiveData<Double?> = _temporaryOffset

    private val _isContinueTrack = MutableLiveData(false)
    /**
     * JvmName keeps the Java getter name getIsContinueTrack instead of the name Kotlin derives for
     * a property starting with "is".
     */
    @get:JvmName("getIsContinueTrack")
    val isContinueTrack: LiveData<Boolean> = _isContinueTrack

    private val _isCurveAvailable = MutableLiveData(true)
    @get:JvmName("getIsCurveAvailable")
    val isCurveAvailable: LiveData<Boolean> = _isCurveAvailable

    private val _pattern = MutableLiveData<Pattern>(Pattern(NavPattern.AB_STRAIGHT))
    val pattern: LiveData<Pattern> = _pattern

    /**
     * route and tramLine are public MutableLiveData, so code outside this class can write them
     * without passing the repository.
     */
    val route = MutableLiveData<RouteParam>(RouteParam())

    val tramLine = MutableLiveData<TramLine?>()

    /**
     * Has no initial value, so it stays null until postMultiHeadlandParams commits the draft or
     * clearParams resets it.
     */
    private val _multiHeadland = MutableLiveData<MultiHeadlandParam>()
    val multiHeadland: LiveData<MultiHeadlandParam> = _multiHeadland

    private val _newMultiHeadland = MutableLiveData(MultiHeadlandParam())
    val newMultiHeadland: LiveData<MultiHeadlandParam> = _newMultiHeadland

    /**
     * As a StateFlow it always holds a UTurnParam, which lets disableUTurn copy from the current
     * value.
     */
    private val _uTurn = MutableStateFlow(UTurnParam())
    val uTurn: StateFlow<UTurnParam> = _uTurn.asStateFlow()

    private val _selectedHeadland = MutableLiveData<SelectedHeadland?>()
    @get:JvmName("getSelectedHeadland")
    val selectedHeadlandLiveData: LiveData<SelectedHeadland?> = _selectedHeadland

    private val _routeParametersInfo = MutableLiveData("")
    val routeParametersInfo: LiveData<String> = _routeParametersInfo

    private val _gpsSourceDevice = MutableLiveData("")
    val gpsSourceDevice: LiveData<String> = _gpsSourceDevice

    /**
     * Starts as Event(false); each confirmation posts a new Event(true).
     */
    private val _trackParamsConfirmed = MutableLiveData(Event(false))
    val trackParamsConfirmed: LiveData<Event<Boolean>> = _trackParamsConfirmed

    private val _offsetMoreThenWidthAlert = MutableLiveData(false)
    val offsetMoreThenWidthAlert: LiveData<Boolean> = _offsetMoreThenWidthAlert

    private val _isTramLineUsed = MutableLiveData(false)
    val isTramLineUsed: LiveData<Boolean> = _isTramLineUsed

    private val _isUTurnAvailable = MutableLiveData<UTurnAvailabilityResult?>()
    val isUTurnAvailable: LiveData<UTurnAvailabilityResult?> = _isUTurnAvailable

    private val _isMultiHeadlandAvailable = MutableLiveData<MultiHeadlandAvailabilityResult?>()
    val isMultiHeadlandAvailable: LiveData<MultiHeadlandAvailabilityResult?> = _isMultiHeadlandAvailable

    private val _asbActiveInstallation = MutableLiveData<ASBInstallationEntity?>()
    val asbActiveInstallation: LiveData<ASBInstallationEntity?> = _asbActiveInstallation

    /**
     * Public holders written both here and from outside; errorLiveData carries dialogs such as the
     * profile mismatch and is emptied by cleanErrorData.
     */
    val errorLiveData = MutableLiveData<ErrorData?>()
    val calibrationStateLiveData = MutableLiveData<CalibrationMandatoryType?>()
    val algorithmTypeLiveData = MutableLiveData<AlgorithmType?>()
    val motorModeLiveData = MutableLiveData<MotorMode?>()
    val isDualKitLiveData = MutableLiveData(false)
    val cojailFieldResult = MutableLiveData<String>()

    /**
     * These getters read the repository's flows on each access, and this class keeps no copy of
     * layers or sections.
     */
    val fieldLayerDataStateFlow: StateFlow<FieldLayerData?> get() = trackParamsRepository.fieldLayerDataStateFlow
    val taskFieldLayersStateFlow: StateFlow<List<TaskFieldLayerEntity>>
        get() = trackParamsRepository.taskFieldLayerDataStateFlow
    val sections: StateFlow<List<SectionEntity>> get() = trackParamsRepository.sectionsStateFlow

    private val _tiltState = MutableStateFlow<TiltState?>(null)
    val tiltState: StateFlow<TiltState?> = _tiltState.asStateFlow()

    private val _cojailSyncState = MutableStateFlow(CojailSyncState.NOT_READY)
    val cojailSyncState: StateFlow<CojailSyncState> = _cojailSyncState.asStateFlow()

    private val _ableToSentDataCojailAction = MutableStateFlow(false)
    val ableToSentDataCojailAction: StateFlow<Boolean> = _ableToSentDataCojailAction.asStateFlow()

    /**
     * The pending request to switch a multi-headland route to its inner pattern.
     */
    private var mhlSwitchToInnerUri = ""

    /**
     * Each request overwrites the stored value, and onSwitchToInnerPattern uses it at most once
     * before clearing it. The subscription ends when onCleared clears disposables.
     */
    init {
        disposables.add(
            DataHub.observeRequestSwitchToInnerPattern().subscribe({ mhlSwitchToInnerUri = it }, CrashlyticsUtils::logThrowable)
        )
    }

    /**
     * The root Koin scope; the use-case getters of this view model resolve through it.
     */
    @OptIn(KoinInternalApi::class)
    fun getKoinScope(): Scope = getKoin().scopeRegistry.rootScope

    /**
     * JvmName renames the property getter to getSelectedHeadland, which leaves this JVM name free
     * for this function.
     */
    fun getSelectedHeadlandLiveData(): LiveData<SelectedHeadland?> = selectedHeadlandLiveData

    // ---- task, track and field

    fun postTask(taskEntity: TaskEntity?, commit: Boolean) {
        val taskParam = TaskParam(task = taskEntity)
        _task.setOrPost(taskParam)
        trackParamsRepository.setTask(taskParam)
        // LAST_GPS_TASK_ID is written only for a committed, non-null task; other calls change just
        // the current choice.
        if (commit && taskEntity != null) {
            lanviLinSettings.setPref(lanviLinSettings.LAST_GPS_TASK_ID, taskEntity.foId.toLong())
        }
        // Task field layers load only for a real task; a null task leaves the repository's task
        // layers as they were.
        taskEntity?.let { loadTaskFieldLayers(it.foId) }
        chekAllDataSetForCojailSync()
    }

    fun postNewTask(taskType: EntityType) {
        // A task of this type with no entity, used for creating one. Unlike postTask, it loads no
        // layers and does not recheck cojail readiness.
        val taskParam = TaskParam(taskType = taskType)
        _task.setOrPost(taskParam)
        trackParamsRepository.setTask(taskParam)
    }

    fun postTaskId(taskId: Int) {
        // -1 stands for no task. The loaded task is posted without commit, so LAST_GPS_TASK_ID is
        // not rewritten.
        if (taskId == -1) return
        disposables.add(
            io.reactivex.Single.fromCallable {
                TaskDBHelper.getTaskEntitiesById(getApplication<Application>().contentResolver, taskId)
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postTask(it, false) }, CrashlyticsUtils::logThrowable)
        )
    }

    fun updateCojailTaskId(cojailTaskId: String?) {
        // The qualified name calls the package-level function of the same name; an unqualified
        // call would resolve to this member and call itself.
        viewModelScope.launch { com.lanvilin.gps_guidance.ui.viewmodel.updateCojailTaskId(cojailTaskId) }
    }

    fun postTrack(trackId: Int) {
        if (trackId == -1) return
        disposables.add(
            io.reactivex.Single.fromCallable {
                DBHelper.TRACK_DB_HELPER.getEntity(getApplication<Application>().contentResolver, trackId.toLong())
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postTrack(it) }, CrashlyticsUtils::logThrowable)
        )
    }

    fun postTrack(trackEntity: TrackEntity?) {
        val trackParam = TrackParam(trackEntity)
        _track.setOrPost(trackParam)
        trackParamsRepository.setTrack(trackParam)
    }

    fun clearTrackParams() {
        // The cast selects the TrackEntity? overload rather than the id overload.
        postTrack(null as TrackEntity?)
        postIsContinueTrack(false)
    }

    fun postField(fieldEntity: FieldEntity?) {
        val fieldParam = FieldParam(field = fieldEntity)
        _field.setOrPost(fieldParam)
        trackParamsRepository.setField(fieldParam)
        // The layer update runs in a coroutine, so it may still be running when the checks below
        // start.
        viewModelScope.launch { postFieldMapLayerByField(fieldEntity?.foId) }
        checkMultiHeadlandAvailability()
        chekAllDataSetForCojailSync()
    }

    fun postFieldId(fieldId: Int) {
        if (fieldId == -1) return
        disposables.add(
            io.reactivex.Single.fromCallable {
                DBHelper.FIELD_DB_HELPER.getEntity(getApplication<Application>().contentResolver, fieldId.toLong())
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postField(it) }, CrashlyticsUtils::logThrowable)
        )
    }

    fun postNewField(geometrySource: FieldEntity.GeometrySource) {
        // Replaces the current FieldParam with one built only from the geometry source, in both
        // _field and _newField and in the repository.
        val fieldParam = FieldParam(newField = geometrySource)
        _field.setOrPost(fieldParam)
        _newField.setOrPost(fieldParam)
        trackParamsRepository.setField(fieldParam)
        trackParamsRepository.setNewField(fieldParam)
    }

    /**
     * Clears the field-creation request once the screen has handled it.
     */
    fun clearNewParams() {
        _newField.setOrPost(FieldParam())
        trackParamsRepository.setNewField(FieldParam())
    }

    /**
     * Picks the field that contains the current location when no field is chosen yet.
     */
    fun getFieldByLocation() {
        // A field that is already chosen, or a track being continued, keeps the current choice;
        // without a last known location nothing happens either.
        if (_field.value?.field != null || _isContinueTrack.value == true) return
        val location = com.alvorix.lanvilin.location.LocationService.getLastKnownLocation() ?: return
        disposables.add(
            io.reactivex.Single.fromCallable {
                // RxJava 2 Singles cannot emit null, so the closest field, which may be null, is
                // wrapped in an Optional and posted only when present.
                java.util.Optional.ofNullable(
                    DBHelper.FIELD_DB_HELPER.getClosestField(getApplication(), location)
                )
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ closest -> closest.ifPresent { postField(it) } }, CrashlyticsUtils::logThrowable)
        )
    }

    private fun loadTaskFieldLayers(taskId: Int) {
        viewModelScope.launch {
            // On failure nothing changes. On success the task layers are stored first, then the
            // field map layer is refreshed with a null field id.
            loadTaskFieldLayerEntityByTaskIdUseCase(taskId).onSuccess {
                trackParamsRepository.setTaskFieldLayerData(it)
                postFieldMapLayerByField(null)
            }
        }
    }

    fun setNewFieldLayerData(fieldLayerData: FieldLayerData?) {
        // Does the same as setFieldLayerData; both only write to the repository.
        setFieldLayerData(fieldLayerData)
    }

    fun setFieldLayerData(fieldLayerData: FieldLayerData?) {
        trackParamsRepository.setFieldLayerData(fieldLayerData)
    }

    // ---- vehicle and implement

    fun postVehicle(vehicle: VehicleDataForView?) {
        // No preference is written here; postVehicleId does that when commit is set.
        val vehicleParam = VehicleParam(vehicle = vehicle)
        _vehicle.setOrPost(vehicleParam)
        trackParamsRepository.setVehicle(vehicleParam)
        chekAllDataSetForCojailSync()
    }

    fun postNewVehicle(categoryType: CategoryTypeHelper.CategoryTypeEnum) {
        // Only setNewVehicle is called on the repository, not setVehicle, and cojail readiness is
        // not rechecked.
        val vehicleParam = VehicleParam(newVehicle = categoryType)
        _vehicle.setOrPost(vehicleParam)
        trackParamsRepository.setNewVehicle(vehicleParam)
    }

    /**
     * Loads the vehicle by its rb_vehicles id. With commit the vehicle also becomes the tracked
     * one for the next start (TRACK_VEHICLE_ID).
     */
    @JvmOverloads
    fun postVehicleId(vehicleId: Int, commit: Boolean = true) {
        // The preference is written before the load starts, so it holds this id even if the read
        // fails or finds nothing.
        if (commit) lanviLinSettings.setPref(lanviLinSettings.TRACK_VEHICLE_ID, vehicleId.toLong())
        // A missing vehicle arrives as null and clears the choice through postVehicle.
        loadVehicle(vehicleId) { postVehicle(it) }
    }

    @JvmOverloads
    fun postImplementId(implementId: Int, commit: Boolean = true) {
        // Same as postVehicleId, but stored under TRACK_IMPLEMENT_ID; implements are read through
        // the same lookup as vehicles.
        if (commit) lanviLinSettings.setPref(lanviLinSettings.TRACK_IMPLEMENT_ID, implementId.toLong())
        loadVehicle(implementId) { postImplement(it) }
    }

    fun postImplement(implement: VehicleDataForView?) {
        val implementParam = ImplementParam(implement = implement)
        _implement.setOrPost(implementParam)
        trackParamsRepository.setImplement(implementParam)
        // Sections follow the implement: they are loaded by its rbVehicleId, or emptied when there
        // is no implement.
        implement?.let { loadSections(it.rbVehicleId) } ?: trackParamsRepository.setSections(emptyList())
    }

    @JvmOverloads
    fun postTemporaryVehicleId(vehicleId: Int, commit: Boolean = true) {
        loadVehicle(vehicleId) {
            val param = VehicleParam(vehicle = it)
            _temporaryVehicle.setOrPost(param)
            // Without commit only the LiveData changes, and the repository keeps its earlier
            // temporary vehicle.
            if (commit) trackParamsRepository.setTemporaryVehicle(param)
        }
    }

    @JvmOverloads
    fun postTemporaryImplementId(implementId: Int, commit: Boolean = true) {
        loadVehicle(implementId) {
            val param = ImplementParam(implement = it)
            _temporaryImplement.setOrPost(param)
            if (commit) trackParamsRepository.setTemporaryImplement(param)
        }
    }

    /**
     * Loader shared by vehicles and implements. onLoaded runs on the main thread and receives null
     * when no row is found; errors go only to the crash log.
     */
    private fun loadVehicle(rbVehicleId: Int, onLoaded: (VehicleDataForView?) -> Unit) {
        disposables.add(
            io.reactivex.Single.fromCallable {
                java.util.Optional.ofNullable(
                    VehicleDBHelper.getVehicleDataByRbVehicleFoId(
                        getApplication<Application>().contentResolver, rbVehicleId
                    )
                )
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoaded(it.orElse(null)) }, CrashlyticsUtils::logThrowable)
        )
    }

    private fun loadSections(implementId: Int) {
        viewModelScope.launch {
            // A failed load empties the sections instead of keeping those of the previous
            // implement.
            getSectionsByImplementIdUseCase(implementId).onSuccess {
                trackParamsRepository.setSections(it)
            }.onFailure {
                trackParamsRepository.setSections(emptyList())
            }
        }
    }

    fun postVehicleWidth(width: Double) {
        _vehicleWidth.setOrPost(width)
        trackParamsRepository.setVehicleWidth(width)
        // Width and offset both feed the alert, so each of their setters rechecks it.
        checkOffsetMoreThenWidth()
    }

    fun postDistanceToImplement(distance: Double) {
        _implementDistance.setOrPost(distance)
        trackParamsRepository.setDistanceToImplement(distance)
    }

    fun postImplementOffset(offset: Double) {
        _implementOffset.setOrPost(offset)
        trackParamsRepository.setImplementOffset(offset)
        checkOffsetMoreThenWidth()
    }

    fun postTemporaryVehicleWidth(width: Double) {
        _temporaryVehicleWidth.setOrPost(width)
        trackParamsRepository.setTemporaryVehicleWidth(width)
    }

    fun postTemporaryDistance(distance: Double) {
        _temporaryDistance.setOrPost(distance)
        trackParamsRepository.setTemporaryDistance(distance)
    }

    fun postTemporaryOffset(offset: Double) {
        _temporaryOffset.setOrPost(offset)
        trackParamsRepository.setTemporaryOffset(offset)
    }

    /**
     * Starts the temporary machinery values again from the committed ones.
     */
    fun resetTemporaryData() {
        // The drafts copy the committed values, and the three numbers may be null here.
        _temporaryVehicle.setOrPost(_vehicle.value ?: VehicleParam())
        _temporaryImplement.setOrPost(_implement.value ?: ImplementParam())
        _temporaryVehicleWidth.setOrPost(_vehicleWidth.value)
        _temporaryDistance.setOrPost(_implementDistance.value)
        _temporaryOffset.setOrPost(_implementOffset.value)
        trackParamsRepository.setTemporaryVehicle(_vehicle.value ?: VehicleParam())
        trackParamsRepository.setTemporaryImplement(_implement.value ?: ImplementParam())
        // A null committed number is not passed on. In that case the LiveData draft becomes null
        // while the repository keeps its earlier temporary value.
        _vehicleWidth.value?.let { trackParamsRepository.setTemporaryVehicleWidth(it) }
        _implementDistance.value?.let { trackParamsRepository.setTemporaryDistance(it) }
        _implementOffset.value?.let { trackParamsRepository.setTemporaryOffset(it) }
    }

    /**
     * An implement offset of half the width or more puts the implement beside the pass.
     */
    private fun checkOffsetMoreThenWidth() {
        // The values are read back from the LiveData, so the check sees a just-set value only when
        // the setter ran on the main thread; a posted value is not yet readable here.
        val width = _vehicleWidth.value ?: return
        val offset = _implementOffset.value ?: return
        // Example: width 6.0 and offset -3.0 give 3.0 >= 3.0, so the alert is on; offset 2.9
        // leaves it off. A width of 0 or less never raises it.
        val alert = width > 0 && Math.abs(offset) >= width / 2
        _offsetMoreThenWidthAlert.setOrPost(alert)
        trackParamsRepository.setOffsetMoreThenWidthAlert(alert)
    }

    /**
     * Restores vehicle, implement, widths and offsets from a saved track.
     */
    fun loadVehicleAndParamsFromTrack(trackId: Long) {
        // -1 means no track.
        if (trackId == -1L) return
        disposables.add(
            io.reactivex.Single.fromCallable {
                DBHelper.TRACK_DB_HELPER.getEntity(getApplication<Application>().contentResolver, trackId)
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ track ->
                    postVehicleId(track.vehicleId, false)
                    // Vehicle and implement load without commit, so the saved ids do not overwrite
                    // TRACK_VEHICLE_ID or TRACK_IMPLEMENT_ID. They arrive after the width,
                    // distance and offset below, which are set at once.
                    postImplementId(track.implementId, false)
                    postVehicleWidth(track.coverageWidth)
                    postDistanceToImplement(track.distanceToImplement)
                    postImplementOffset(track.implementOffset)
                }, CrashlyticsUtils::logThrowable)
        )
    }

    fun onImplementStateUpdate(enable: Boolean) {
        // Runs only when both an implement and a vehicle are chosen. The coefficient for that pair
        // is looked up first and, on success, passed to the two-argument overload.
        val implementId = _implement.value?.implement?.rbVehicleId ?: return
        val vehicleId = _vehicle.value?.vehicle?.rbVehicleId ?: return
        viewModelScope.launch {
            getImplementVehicleCoefficientUseCase(TaskImplementVehicleParam(implementId = implementId, vehicleId = vehicleId)).onSuccess {
                onImplementStateUpdate(enable, it)
            }
        }
    }

    // ---- pattern, route, headlands and U-turn

    @JvmOverloads
    fun postNavPattern(navPattern: NavPattern, trackId: Long = -1L, name: String? = null, clearRoute: Boolean = true) {
        val pattern = Pattern(navPattern, trackId, name)
        _pattern.setOrPost(pattern)
        trackParamsRepository.setPattern(pattern)
        // Choosing a pattern clears the route, unless clearRoute is false or the pattern is
        // AB_RECENT_ROUTE, which keep the current route.
        if (clearRoute && navPattern != NavPattern.AB_RECENT_ROUTE) {
            route.setOrPost(RouteParam())
            trackParamsRepository.setRoute(RouteParam())
        }
        // Saved by enum name on every call, whatever trackId and name are.
        lanviLinSettings.setPref(lanviLinSettings.PREF_LAST_NAV_PATTERN, navPattern.name)
        // The route info shows the given name, or empty text when there is none.
        _routeParametersInfo.setOrPost(name ?: "")
        trackParamsRepository.setRouteParametersInfo(name ?: "")
    }

    /**
     * Loads a saved route. A tram line id other than -1 marks the route as driven on tram lines.
     */
    fun postRoute(routeId: Int, isSavedTrackPass: Boolean, tramLineId: Int) {
        disposables.add(
            io.reactivex.Single.fromCallable {
                DBHelper.ROUTE_DB_HELPER.getEntity(getApplication<Application>().contentResolver, routeId.toLong())
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ routeEntity ->
                    postRoute(routeEntity)
                    val usesTramLine = tramLineId != -1 && !isSavedTrackPass
                    _isTramLineUsed.setOrPost(usesTramLine)
                    trackParamsRepository.setIsTramLineUse(usesTramLine)
                }, CrashlyticsUtils::logThrowable)
        )
    }

    fun postRoute(routeEntity: RouteEntity?) {
        val routeParam = RouteParam(routeEntity)
        route.setOrPost(routeParam)
        trackParamsRepository.setRoute(routeParam)
        // A route without a name, or a null route, leaves the previous route info shown.
        routeEntity?.name?.let {
            _routeParametersInfo.setOrPost(it)
            trackParamsRepository.setRouteParametersInfo(it)
        }
    }

    fun postRouteByTrack(trackId: Int) {
        // There is no observeOn here; whatever thread the Single emits on, setOrPost in postRoute
        // sets or posts to match.
        disposables.add(
            RouteDBHelper.loadRouteByTrackSingle(getApplication<Application>().contentResolver, trackId)
                .subscribe({ postRoute(it) }, CrashlyticsUtils::logThrowable)
        )
    }

    fun postRouteByTask(taskId: Int, fieldId: Int) {
        disposables.add(
            RouteDBHelper.loadRouteByTaskSingle(getApplication<Application>().contentResolver, taskId, fieldId)
                .subscribe({ postRoute(it) }, CrashlyticsUtils::logThrowable)
        )
    }

    fun calculateRouteBounds(routeEntity: RouteEntity): LatLngBounds.Builder {
        // The builder is returned unbuilt. Calling build on it throws IllegalStateException when
        // the route has no base route coordinates, because no point was included.
        val builder = LatLngBounds.builder()
        routeEntity.baseRoute?.coordinates?.forEach { builder.include(Utils.toLatLng(it)) }
        return builder
    }

    fun postSelectedHeadland(selectedHeadland: SelectedHeadland?) {
        _selectedHeadland.setOrPost(selectedHeadland)
        trackParamsRepository.setSelectedHeadland(selectedHeadland)
    }

    /**
     * The headland type stored with a track and the ids of the headlands it uses.
     */
    fun getSelectedHeadlandIds(): kotlin.Pair<String, List<Int>> =
        when (val headland = _selectedHeadland.value) {
            is SelectedHeadland.SingleSelectHeadland ->
                TrackHeadLandType.WORK_ON_HEADLAND.name to listOf(headland.onlyOneHeadland.id)
            is SelectedHeadland.RoundWorkArea ->
                TrackHeadLandType.ROUND_HEADLAND.name to listOf(headland.onlyOneWorkArea.id)
            is SelectedHeadland.MultiSelectWorkArea ->
                TrackHeadLandType.LIST_HEADLAND.name to headland.multiSelectWorkAreaList.map { it.id }
            // A full work area and no selection both give an empty type and an empty list.
            // Example: a MultiSelectWorkArea of areas 4 and 9 gives LIST_HEADLAND with [4, 9].
            SelectedHeadland.FullWorkArea, null -> "" to emptyList()
        }

    /**
     * The given headlands merged into one map overlay; null when there are none. The polygons
     * are built off the main thread.
     */
    suspend fun getHeadlandsField(context: Context, headlands: List<FieldHeadLand>): MultiPolygonOverlay? {
        // An empty list returns null without starting work on Dispatchers.Default.
        if (headlands.isEmpty()) return null
        val multiPolygon = Ref.ObjectRef<MultiPolygon>()
        // The callable fills the ref on Dispatchers.Default, and its element is read only after
        // withContext returns.
        withContext(Dispatchers.Default) { HeadlandsFieldMultiPolygon(headlands, multiPolygon)() }
        return MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(context), multiPolygon.element)
    }

    fun postMultiHeadlandParams() {
        // Commits the draft; with no draft, a default MultiHeadlandParam is committed.
        val params = _newMultiHeadland.value ?: MultiHeadlandParam()
        _multiHeadland.setOrPost(params)
        trackParamsRepository.setMultiHeadland(params)
    }

    fun postNewMultiHeadlandsNumber(headlandsNumber: Int) {
        updateNewMultiHeadland { it.copy(headlandsNumber = headlandsNumber) }
    }

    fun postNewMultiHeadlandInnerPattern(innerPattern: NavPattern) {
        updateNewMultiHeadland { it.copy(innerPattern = innerPattern) }
    }

    fun postIsRoundedMultipleHeadland(isRounded: Boolean) {
        updateNewMultiHeadland { it.copy(isRoundedCorners = isRounded) }
    }

    private fun updateNewMultiHeadland(change: (MultiHeadlandParam) -> MultiHeadlandParam) {
        // Each change copies the current draft, so the other fields keep their values. Example:
        // setting the number to 3 and then rounded to true gives a draft with both.
        val params = change(_newMultiHeadland.value ?: MultiHeadlandParam())
        _newMultiHeadland.setOrPost(params)
        trackParamsRepository.setNewMultiHeadland(params)
    }

    /**
     * The new values start again from the committed multi-headland parameters.
     */
    fun clearNewMultiHeadland() {
        val params = _multiHeadland.value ?: MultiHeadlandParam()
        _newMultiHeadland.setOrPost(params)
        trackParamsRepository.setNewMultiHeadland(params)
    }

    fun resetMultiHeadland() {
        // Unlike clearNewMultiHeadland, this drops the draft to defaults and leaves the committed
        // parameters unchanged.
        _newMultiHeadland.setOrPost(MultiHeadlandParam())
        trackParamsRepository.setNewMultiHeadland(MultiHeadlandParam())
    }

    /**
     * Switching the multi-headland pattern to its inner pattern asks the route map to rebuild it.
     */
    fun onSwitchToInnerPattern() {
        // The pass type switch is sent on every call. The inner-pattern event is sent only when a
        // request is pending, and clearing the value afterwards makes sure it is sent once.
        DataHub.receiveCurrentPassTypeEvent(CurrentPassTypeEvent.SwitchPassType)
        if (mhlSwitchToInnerUri.isNotBlank()) {
            DataHub.receiveSwitchToInnerPatternEvent(Pair(mhlSwitchToInnerUri, true))
            mhlSwitchToInnerUri = ""
        }
    }

    /**
     * A pattern that PatternMapper cannot map is ignored.
     */
    fun sendResetInnerPatternEvent(pattern: NavPattern) {
        val navigationPattern = PatternMapper.map(pattern) ?: return
        DataHub.receiveInnerPatternResetValue(navigationPattern)
    }

    fun checkMultiHeadlandAvailability() {
        viewModelScope.launch {
            // A failed check leaves the last result in place; the U-turn check below follows the
            // same rule.
            checkMultiHeadlandAvailableUseCase(Unit).onSuccess {
                _isMultiHeadlandAvailable.setOrPost(it)
                trackParamsRepository.setIsMultiHeadlandAvailable(it)
            }
        }
    }

    fun checkUTurnAvailability() {
        viewModelScope.launch {
            checkUTurnAvailabilityUseCase(Unit).onSuccess {
                _isUTurnAvailable.setOrPost(it)
                trackParamsRepository.setIsUTurnAvailable(it)
            }
        }
    }

    fun enableUTurn(
        turnRadius: Double,
        initialPassIndex: Int,
        initialTurnSide: com.lanvilin.passbuilder.u_turn.common.TurnSide,
        skipPasses: Int,
        isUTurnOnTramLine: Boolean,
        wheelRotationTime: Double,
        maxTurnSpeed: Double
    ) {
        // The tram-line flag is passed on as isUTurnOnField and wheelRotationTime as
        // minWheelTurnTime. Fields not listed take UTurnParam's defaults.
        setUTurn(
            UTurnParam(
                isEnabled = true,
                vehicleTurnRadius = turnRadius,
                minWheelTurnTime = wheelRotationTime,
                maxTurnSpeed = maxTurnSpeed,
                initialPassIndex = initialPassIndex,
                initialTurnSide = initialTurnSide,
                skipPasses = skipPasses,
                isUTurnOnField = isUTurnOnTramLine
            )
        )
    }

    fun disableUTurn(turnRadius: Double) {
        // Only the flag and the radius change and the other settings stay, whereas enableUTurn
        // always builds a fresh UTurnParam.
        setUTurn(_uTurn.value.copy(isEnabled = false, vehicleTurnRadius = turnRadius))
    }

    private fun setUTurn(uTurnParam: UTurnParam) {
        // StateFlow's value setter may be called from any thread, and a value equal to the current
        // one is not emitted again.
        _uTurn.value = uTurnParam
        trackParamsRepository.setUTurnParameters(uTurnParam)
    }

    // ---- confirmation and checks before navigation

    fun postIsContinueTrack(isContinue: Boolean) {
        _isContinueTrack.setOrPost(isContinue)
        trackParamsRepository.setIsContinueTrack(isContinue)
    }

    /**
     * Sends the vehicle's active ASB installation to the controller again (the retry of the
     * failed-setup dialog).
     */
    fun sendAsbInstallationToDevice(vehicleId: Long) {
        // The import alias points at the package-level function, so this member does not call
        // itself.
        viewModelScope.launch { sendActiveAsbInstallationToDevice(vehicleId) }
    }

    /**
     * Sends the installation's stored tilt compensation to the controller; true when it was sent.
     */
    internal suspend fun setTiltToDevice(installation: ASBInstallationEntity): Boolean =
        getTiltCompensationEntityFromDBUseCase(installation.id)
            .mapCatching { setTiltCalibrationToAsbUseCase(it).getOrThrow() }
            .isSuccess

    /**
     * Sends the vehicle's wheel angle calibration to the controller; true when it was sent.
     */
    internal suspend fun setWheelAngleToDevice(vehicle: VehicleDetailsEntity): Boolean =
        sendWheelAngleParamsUseCase(
            WheelCalibrationEntity(vehicle.averageWheelAngle, vehicle.maxSteerAngle, vehicle.angleCoefficient)
        ).isSuccess

    fun postTrackParamsConfirmed(skipCalibration: Boolean) {
        // Without skipCalibration the checks decide, and they come back here with true when no
        // check applies.
        if (!skipCalibration) {
            checkRequirementsBeforeNavigation()
            return
        }
        // Each confirmation gets a fresh Event, and the LiveData and the repository share that
        // same instance.
        val event = Event(true)
        _trackParamsConfirmed.setOrPost(event)
        trackParamsRepository.setTrackParamsConfirmed(event)
    }

    /**
     * With an ASB source and a chosen vehicle the calibration and profile checks run first;
     * otherwise the parameters are confirmed at once.
     */
    fun checkRequirementsBeforeNavigation() {
        val vehicleId = _vehicle.value?.vehicle?.rbVehicleId
        // Sources other than ASB, or no chosen vehicle, skip all checks.
        if (!isAsb() || vehicleId == null) {
            postTrackParamsConfirmed(true)
            return
        }
        // The check runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch { CheckRequirementsBeforeNavigation(this@TrackParamsViewModel, vehicleId)() }
    }

    /**
     * True, after posting the dialog, when the vehicle active on the ASB is not the chosen one.
     */
    suspend fun checkProfileNoMatchVehicle(): Boolean {
        // No chosen vehicle, or no stored ASB vehicle (-1), means no mismatch.
        val vehicleId = _vehicle.value?.vehicle?.rbVehicleId ?: return false
        val activeVehicleId = lanviLinSettings.getPref(lanviLinSettings.TRACK_VEHICLE_ID, -1L).toInt()
        if (activeVehicleId == -1 || activeVehicleId == vehicleId) return false
        // Example: chosen 12 with stored 7 posts the dialog with 12, 7 and the stored wifi device
        // id, then returns true. postVehicleId with commit stores the chosen id, after which the
        // two match.
        errorLiveData.postValue(
            ErrorData.ShowProfileNoMachVehicleDialog(
                vehicleId,
                activeVehicleId,
                lanviLinSettings.getPref("wifi_device_id", "")
            )
        )
        return true
    }

    fun checkWheelAngleCalibration() {
        val vehicleId = _vehicle.value?.vehicle?.rbVehicleId ?: return
        if (!isAsb()) return
        viewModelScope.launch {
            // Only the installation is used: it is posted, and the dual-kit flag comes from its
            // type. A failed lookup leaves both unchanged.
            getVehicleWithActiveInstallationByVehicleIdUseCase(vehicleId).onSuccess { (_, installation) ->
                _asbActiveInstallation.postValue(installation)
                isDualKitLiveData.postValue(
                    installation.installationType == com.lanvilin.domain.entity.vehicle.InstallationType.DUAL_KIT
                )
            }
        }
    }

    /**
     * Shows the vehicle whose profile the ASB runs, as last stored in TRACK_VEHICLE_ID.
     */
    fun fetchVehicleProfileFromActiveAsb() {
        // Runs only for ASB sources, and only while no vehicle is chosen.
        if (!isAsb() || _vehicle.value?.vehicle != null) return
        val vehicleId = lanviLinSettings.getPref(lanviLinSettings.TRACK_VEHICLE_ID, -1L).toInt()
        if (vehicleId == -1) return
        // Posted without commit, since the id already comes from that same preference.
        postVehicleId(vehicleId, false)
        viewModelScope.launch {
            getVehicleWithActiveInstallationByVehicleIdUseCase(vehicleId).onSuccess { (_, installation) ->
                _asbActiveInstallation.postValue(installation)
            }
        }
    }

    fun cleanErrorData() {
        errorLiveData.setOrPost(null)
    }

    fun cleanCalibrationState() {
        calibrationStateLiveData.setOrPost(null)
        trackParamsRepository.setCalibrationState(null)
    }

    fun turnOnTilt() = setTilt(TiltState.ENABLED)

    fun turnOffTilt() = setTilt(TiltState.DISABLED)

    private fun setTilt(state: TiltState) {
        viewModelScope.launch {
            // The state the use case returns is stored, not the one requested; on failure
            // tiltState keeps its value.
            turnOnOffCalibrationTiltUseCase(state).onSuccess { _tiltState.value = it }
        }
    }

    fun checkTiltState() {
        viewModelScope.launch {
            getTiltStateUseCase(Unit).onSuccess { _tiltState.value = it }
        }
    }

    // ---- cojail terminal

    /**
     * Ready to share once a field and a vehicle are chosen.
     */
    fun chekAllDataSetForCojailSync() {
        val ready = _field.value?.field != null && _vehicle.value?.vehicle != null
        _ableToSentDataCojailAction.value = ready
        // Example: in FIELD_ACCEPTED with field and vehicle still chosen, the state stays
        // FIELD_ACCEPTED. If the vehicle is cleared it falls back to NOT_READY, and from NOT_READY
        // a full choice moves it to READY_TO_SYNC.
        if (_cojailSyncState.value == CojailSyncState.NOT_READY || !ready) {
            _cojailSyncState.value = if (ready) CojailSyncState.READY_TO_SYNC else CojailSyncState.NOT_READY
        }
    }

    fun loadCojailFieldTrackParam() {
        val field = _field.value ?: return
        val vehicle = _vehicle.value ?: return
        // Both a field entity and a vehicle entity must be chosen; otherwise nothing is loaded.
        if (field.field == null || vehicle.vehicle == null) return
        loadCojailFieldTrackParam(field, vehicle)
    }

    fun cancelLoadVtTerminal() {
        // Cancelling returns to READY_TO_SYNC, not NOT_READY, so the same choices can start a new
        // exchange.
        _cojailSyncState.value = CojailSyncState.READY_TO_SYNC
    }

    fun setCojailDataSyncDone() {
        _cojailSyncState.value = CojailSyncState.VEHICLE_SYNCED
    }

    /**
     * Handles what the terminal sends back: field accepted, implement parameters, task id or its
     * application version.
     */
    fun onCojailAction(data: String, action: String?) {
        // Actions are matched by exact enum name, and an unknown or null action is dropped.
        val cojailAction = CojailAction.entries.firstOrNull { it.name == action } ?: return
        viewModelScope.launch {
            when (cojailAction) {
                CojailAction.FIELD_ACCEPTED -> _cojailSyncState.value = CojailSyncState.FIELD_ACCEPTED
                CojailAction.IMPLEMENT_PARAMS -> createCojailImplementUseCase(data).onSuccess {
                    // The implement created from the terminal's data is loaded and committed as
                    // TRACK_IMPLEMENT_ID.
                    postImplementId(it, true)
                }
                // Qualified for the same reason as in updateCojailTaskId.
                CojailAction.TASK_ID -> com.lanvilin.gps_guidance.ui.viewmodel.onCojailAction(data)
                CojailAction.APPLICATION_VERSION -> collectCojailVersionUseCase(data)
            }
        }
    }

    // ---- names, logging and map overlays

    /**
     * Field name, task or pattern name and the current date.
     */
    fun generateTrackName(context: Context): String {
        // Date and time in dd.MM.yyyy HH:mm, using the device locale.
        val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
        val fieldName = _field.value?.field?.name
        val taskName = _task.value?.task?.taskName
        val patternName = _pattern.value?.navPattern?.let {
            context.getString(PatternDisplayValues.getDisplayValues(it).nameResId)
        }
        // Missing parts drop out, and a task name takes the place of the pattern name. Example:
        // field F7 with no task gives "F7", the pattern name and the date, separated by spaces.
        return listOfNotNull(fieldName, taskName ?: patternName, date).joinToString(" ")
    }

    fun logStartTrackParams(isNavType: Boolean) {
        // Logs one line with the choices navigation starts with; "null" appears where nothing is
        // chosen.
        Log.i(
            "TrackParams",
            "start: pattern=${_pattern.value?.navPattern} field=${_field.value?.field?.foId} " +
                "vehicle=${_vehicle.value?.vehicle?.rbVehicleId} implement=${_implement.value?.implement?.rbVehicleId} " +
                "width=${_vehicleWidth.value} uTurn=${_uTurn.value.isEnabled} navMap=$isNavType"
        )
    }

    suspend fun getFieldMapLayerGroundOverlayOptions(
        context: Context,
        fieldMapLayerEntity: FieldMapLayerEntity
    ): GroundOverlayOptions? = FieldMapLayerGroundOverlayOptions(fieldMapLayerEntity, this, context)()

    /**
     * Glide loads synchronously, so the load runs on the IO dispatcher.
     */
    suspend fun loadBitmapFromUrl(context: Context, imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        // Qualified so that it calls the package-level function and not this member.
        com.lanvilin.gps_guidance.ui.viewmodel.loadBitmapFromUrl(context, imageUrl)
    }

    // ---- clearing

    fun clearParams() {
        // The repository is cleared first, then the LiveData and flows go back to their initial
        // values, except that multiHeadland becomes a default MultiHeadlandParam instead of null.
        // Temporary values, tilt state, active installation, errors, availability results and the
        // calibration, algorithm, motor and dual-kit values are left unchanged.
        trackParamsRepository.clearParams()
        _task.setOrPost(TaskParam())
        _track.setOrPost(TrackParam())
        _field.setOrPost(FieldParam())
        _newField.setOrPost(FieldParam())
        _vehicle.setOrPost(VehicleParam())
        _implement.setOrPost(ImplementParam())
        _vehicleWidth.setOrPost(lanviLinSettings.getDefaultTrackWidth())
        _implementDistance.setOrPost(lanviLinSettings.getDefaultDistanceToImplement())
        _implementOffset.setOrPost(lanviLinSettings.getDefaultImplementOffset())
        _pattern.setOrPost(Pattern(NavPattern.AB_STRAIGHT))
        route.setOrPost(RouteParam())
        tramLine.setOrPost(null)
        _multiHeadland.setOrPost(MultiHeadlandParam())
        _newMultiHeadland.setOrPost(MultiHeadlandParam())
        _uTurn.value = UTurnParam()
        _selectedHeadland.setOrPost(null)
        _isContinueTrack.setOrPost(false)
        _isTramLineUsed.setOrPost(false)
        _routeParametersInfo.setOrPost("")
        _gpsSourceDevice.setOrPost("")
        _trackParamsConfirmed.setOrPost(Event(false))
        _offsetMoreThenWidthAlert.setOrPost(false)
        _cojailSyncState.value = CojailSyncState.NOT_READY
        _ableToSentDataCojailAction.value = false
    }

    /**
     * Three provider types count as ASB, and the provider type is read from settings on each
     * check.
     */
    private fun isAsb(): Boolean =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    /**
     * setValue on the main thread, so readers see the change at once; postValue elsewhere.
     */
    private fun <T> MutableLiveData<T>.setOrPost(value: T) {
        // postValue delivers only the last of several posts made before the main thread runs them.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) this.value = value
        else postValue(value)
    }

    companion object {

        /**
         * Takes headlandsNumber and innerPattern from the param and gives the same text as the
         * overload below.
         */
        @JvmStatic
        fun getMhlParametersAsString(context: Context, multiHeadlandParam: MultiHeadlandParam): String =
            getMhlParametersAsString(context, multiHeadlandParam.headlandsNumber, multiHeadlandParam.innerPattern)

        /**
         * "<headlands>, <inner pattern name>", shown under the multi-headland pattern.
         */
        @JvmStatic
        fun getMhlParametersAsString(context: Context, headlandsNumber: Int, innerPattern: NavPattern): String =
            "$headlandsNumber, " + context.getString(PatternDisplayValues.getDisplayValues(innerPattern).nameResId)
    }
}
