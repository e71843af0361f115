/*
 * Runs the task editor screen: a RecyclerView driven by EditTaskController shows the task, and
 * every change is handed to EditTaskPresenterImpl. The presenter answers through the EditTaskView
 * methods, and most of these store a list on the controller and re-render with setData(taskEntity,
 * fields). setTask must therefore arrive before the other setters, because taskEntity and fields
 * are lateinit. User actions from the controller, popup menus and dialogs either go to the
 * presenter or start other activities. Their results come back through onActivityResult request
 * codes or the registered launchers, and then trigger presenter reloads. The host activity drives
 * the public methods such as saveTask, addField and deleteTask.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import com.alvorix.lanvilin.enums.FieldOperationType
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerDialogFragment.Companion.showSelectFieldMapLayerDialogFragment
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.machinery.ScreenMode
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog
import com.lanvilin.task_manager.fields.ChooseFieldsDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerDialogFragment
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerParent
import com.lanvilin.task_manager.prescription_map.selection.SelectedFieldMapLayerListener
import com.lanvilin.task_manager.tasks.TaskMaterialEditActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_edit.TaskLoadFinishCallback
import com.lanvilin.task_manager.tasks.task_edit.presenter.EditTaskPresenterImpl
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.EditTaskController
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback
import com.lanvilin.task_manager.utils.ScrollListenerUtil
import com.lanvilin.task_manager.utils.attaches.ImageViewActivity
import com.lanvilin.task_manager.workers.WorkersActivity
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.EditTaskNewBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.helper.NetworkHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.koin.android.ext.android.getKoinScope

/**
 * Implements the controller, popup-menu, rename-dialog, field-chooser and layer-selection
 * callbacks, so all of them report straight back to this fragment.
 */
class TaskEditFragmentN :
    BaseBindingFragment<EditTaskNewBinding>(R.layout.edit_task_new),
    EditTaskView,
    OnTaskChange,
    SelectTaskOperationCallback,
    OnFieldActionClick,
    PopupMenu.OnMenuItemClickListener,
    OnTaskParameterClick,
    RenameTrackDialogFragment.RenameTrackCallback,
    SelectListener, SelectedFieldMapLayerListener {

    /**
     * Receives the localized operation name in setTask; while it is null, nobody is notified.
     */
    var taskLoadFinishCallback: TaskLoadFinishCallback? = null

    /**
     * Copied from arguments in onCreate; onViewCreated builds a presenter only when this is
     * non-null.
     */
    private var extras: Bundle? = null
    /**
     * The "z" pattern formats a time-zone name using the formatter's own zone, which is the
     * default one.
     */
    private val date = SimpleDateFormat("z", Locale.getDefault())
    /**
     * The GMT calendar supplies only the current instant, so the result is the default zone's
     * short name at construction time, later given to the controller for track previews.
     */
    private val localTime = date.format(
        Calendar.getInstance(
            TimeZone.getTimeZone("GMT"),
            Locale.getDefault()
        ).time
    )

    /**
     * Set only when the host context implements VerticalScrollListener; otherwise no scroll
     * listener is added to the list.
     */
    private var verticalScrollListener: ScrollListenerUtil? = null

    private lateinit var controller: EditTaskController
    /**
     * Assigned in onViewCreated, with one of two constructors, when both arguments and a context
     * are present.
     */
    private lateinit var presenter: EditTaskPresenterImpl

    /**
     * Written by setTask and updateTask; most actions read its foId, uri or status, so they depend
     * on setTask having run.
     */
    private lateinit var taskEntity: TaskEntity
    /**
     * Assigned only in setTask; isFieldPresent checks initialization before reading it.
     */
    private lateinit var fields: List<FieldEntity>

    private var chooseFieldsDialog: ChooseFieldsDialog? = null
    /**
     * Kept so onTrackRenamedCancel can dismiss the dialog it opened.
     */
    private var renameDialog: RenameTrackDialogFragment? = null
    private var typesSelectorDialog: TypesSelectorDialog? = null
    /**
     * -1 until onFieldClick records a tapped field.
     */
    private var selectedFieldId = -1

    /**
     * Wraps the host in a ScrollListenerUtil only when the host can receive vertical scroll
     * events.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ScrollListenerUtil.VerticalScrollListener) {
            verticalScrollListener = ScrollListenerUtil(
                context
            )
        }
    }

    override fun bind(view: View): EditTaskNewBinding {
        return EditTaskNewBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once here; they come from one of the companion newInstance builders.
        extras = arguments
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The controller gets its context, local time label and all four callback roles before its
        // adapter is attached, so no row renders without them.
        controller = EditTaskController()
        controller.context = view.context
        controller.trackPreviewLocalTime = localTime
        controller.onTaskChange = this
        controller.selectTaskOperationCallback = this
        controller.onFieldActionClick = this
        controller.onTaskParameterClick = this


        requireBinding().rvEditTaskController.layoutManager = LinearLayoutManager(context)
        requireBinding().rvEditTaskController.adapter = controller.adapter

        // Scroll events go to the host only when onAttach found a listener.
        verticalScrollListener?.let {
            requireBinding().rvEditTaskController.addOnScrollListener(it)
        }


        extras?.let { extras ->
            context?.let { context ->
                val taskId = extras.getInt(TaskEditActivityN.TASK_ID, -1)
                // A TASK_ID other than -1 opens an existing task. -1 means a new task, built from
                // the operation type and the selected field ids that the second newInstance
                // stored.
                presenter = if (taskId != -1) {
                    EditTaskPresenterImpl(
                        extras.getInt(TaskEditActivityN.TASK_ID),
                        context,
                        loadTaskFieldLayerEntityByTaskIdUseCase = loadTaskFieldLayerEntityByTaskIdUseCase,
                        loadFieldMapLayerDataByIdUseCase = getFieldLayerDataByIdUseCase,
                    )
                } else {
                    // For a new task, the operation type defaults to -1 when missing, and
                    // SELECTED_FIELDS may be null when absent.
                    EditTaskPresenterImpl(
                        extras.getInt(TaskEditActivityN.TASK_ID),
                        context,
                        extras.getInt("TASK_OPERATION_TYPE", -1),
                        extras.getLongArray("SELECTED_FIELDS"),
                        loadTaskFieldLayerEntityByTaskIdUseCase,
                        getFieldLayerDataByIdUseCase,
                    )
                }
                // The view is attached first, then the field map layer is requested for taskId (-1
                // for a new task).
                presenter.onAttachView(this)
                presenter.loadTaskFieldLayer(taskId)

            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the presenter's link to this view when the fragment leaves its activity.
        presenter.onDetachView()
    }

    /**
     * Entry point after a load. The callback gets the operation name resolved through
     * FieldOperationType.findByName, executed tasks hide the host's floating button, and the whole
     * list is rendered.
     */
    override fun setTask(taskEntity: TaskEntity, taskFieldsList: List<FieldEntity>) {
        taskLoadFinishCallback?.onTaskLoadFinish(
            getString(FieldOperationType.findByName(taskEntity.taskOperationTypeName).resourcesString)
        )
        this.taskEntity = taskEntity
        if (taskEntity.taskStatus == TaskStatus.EXECUTED)
            (activity as TaskEditActivityN).showFloatingButton(false)
        this.fields = taskFieldsList
        // A stored task (foId not -1) marks tracks as loading; setTaskTracks clears the flag.
        if (taskEntity.foId != -1)
            controller.startLoadTrack = true
        controller.setData(taskEntity, taskFieldsList)
    }

    override fun updateTask(task: TaskEntity) {
        // Replaces the entity without re-rendering; the next setData call shows the change.
        taskEntity = task
    }


    /**
     * The button state is read from taskEntity after the presenter call, so it follows the status
     * the entity holds at that moment.
     */
    override fun onStatusChange(taskStatus: TaskStatus) {
        presenter.updateTaskStatus(taskStatus)
        (activity as TaskEditActivityN).showFloatingButton(taskEntity.taskStatus != TaskStatus.EXECUTED)
    }

    override fun onOperationSelect(operationId: Long) {
        presenter.updateTaskOperation(operationId)
    }

    override fun saveOperation(operationName: String) {
        presenter.saveOperation(operationName)
    }

    /**
     * Opens the field menu with translated titles and tells the presenter which field the chosen
     * action will apply to.
     */
    override fun onShowPopupView(anchor: View, fieldId: Int) {
        val popupMenu = PopupMenu(context, anchor)
        popupMenu.menuInflater.inflate(
            R.menu.task_field_menu,
            popupMenu.menu
        )
        for (i in 0 until popupMenu.menu.size()) {
            val item = popupMenu.menu.getItem(i)
            // A null title is translated as an empty string.
            item.title = translate(item.title ?: "")
        }
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.show()
        // The click listener runs later on the main thread, so storing the id after show still
        // comes before any menu action.
        presenter.setDeleteFieldId(fieldId)
    }

    /**
     * Returns true for every item, so even unhandled items count as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> {
                presenter.deleteField()
            }
            R.id.menu_add_progress -> {
                presenter.addProgress()
            }
        }

        return true
    }

    /**
     * Clears the track loading flag and re-renders. The total progress bar compares summed field
     * area with summed track area, for example fields of 10 and 5 and tracks of 4 and 2 give
     * setProgress(15, 6).
     */
    override fun setTaskTracks(taskTracks: List<TrackEntity>) {
        controller.startLoadTrack = false
        controller.tracks = taskTracks
        controller.setData(taskEntity, fields)
        val fieldsArea = fields.sumOf { it.area }
        val trackArea = taskTracks.sumOf { it.area }
        requireBinding().tpcTotalProgress.setProgress(fieldsArea, trackArea)
    }

    /**
     * Stores the materials on the controller and re-renders with the current task and fields.
     */
    override fun setTaskMaterials(taskMaterials: List<TaskMaterialsEntity>) {
        controller.materials = taskMaterials
        controller.setData(taskEntity, fields)
    }

    /**
     * Stores the vehicles on the controller and re-renders with the current task and fields.
     */
    override fun setTaskVehicles(taskVehicles: List<TaskMachineryEntity>) {
        controller.vehicles = taskVehicles
        controller.setData(taskEntity, fields)
    }

    /**
     * Stores the workers on the controller and re-renders with the current task and fields.
     */
    override fun setTaskWorkers(taskWorkers: List<TaskWorkersEntity>) {
        controller.workers = taskWorkers
        controller.setData(taskEntity, fields)
    }

    /**
     * Stores the photo attachments on the controller and re-renders with the current task and
     * fields.
     */
    override fun setTaskPhotos(taskPhotos: List<DocumentAttachmentEntity>) {
        controller.photos = taskPhotos
        controller.setData(taskEntity, fields)
    }

    /**
     * Opens track recording only when the presenter reports the task was saved first; nothing
     * happens otherwise.
     */
    override fun onTrackClick(trackId: Int, fieldId: Long) {
        if (presenter.saveTaskBeforeAction()) {

            AppboyHelper.logCustomEventsWithFirebase(requireContext(), "Record track from task")

            val intent =
                Intent(context, RecordTrackActivity::class.java)
                    .setAction("com.alvorix.lanvilin.intent.action.RECORD_TRACK_PARAMS")
            intent.putExtra("TASK_ID", taskEntity.foId)
            intent.putExtra("TRACK_ID", trackId)
            // The field id arrives as Long but is sent as an Int extra.
            intent.putExtra("TASK_FIELD_ID", fieldId.toInt())
            startActivity(intent)
        }
    }

    /**
     * Edits an existing material after a successful pre-save; request code 2 makes
     * onActivityResult reload materials.
     */
    override fun onMaterialClick(taskMaterial: TaskMaterialsEntity) {
        if (presenter.saveTaskBeforeAction()) {
            val intent = Intent(activity, TaskMaterialEditActivity::class.java)
            intent.putExtra(
                TaskMaterialEditActivity.MATERIAL_TASK_ID,
                taskMaterial.foId
            )
            intent.putExtra(TaskMaterialEditActivity.TASK_ID, taskEntity.foId)
            intent.putExtra(
                TaskMaterialEditActivity.TASK_FIELDS,
                fields.map { it.foId.toLong() }.toLongArray()
            )
            intent.putExtra("TASK_OPERATION_TYPE_NAME", taskMaterial.materialType)
            intent.putExtra("IS_HARVESTING", false)
            startActivityForResult(intent, 2)
        }
    }

    override fun onVehicleClick(vehicleId: Int, vehicleType: VehicleType) {
        // The presenter looks up the task's vehicles of this type; openVehicleActivity is how a
        // selection screen gets opened.
        presenter.getTaskVehicleForEdit(vehicleType)
    }

    override fun onWorkerClick(workerId: Int) {
        // Workers are edited as the task's whole worker list, as the add button does.
        presenter.addWorker()
    }

    /**
     * The presenter handles the selection first, then the id is remembered here.
     */
    override fun onFieldClick(fieldId: Int) {
        presenter.onFieldSelect(fieldId)
        selectedFieldId = fieldId
    }

    /**
     * GeoJSON attachments open on a map screen; all others open in the image viewer.
     */
    override fun onAttachmentClick(photoId: Int, fileName: String, isGeoJson: Boolean) {
        if (isGeoJson) {
            onGeoJsonClick(fileName)
        } else {
            onPhotoClick(photoId)
        }
    }

    private fun onGeoJsonClick(fileName: String) {
        // The attachment name is appended directly to the attachments folder path.
        val filePath = ExternalDataManager.ATTACHMENTS_FOLDER_PATH.plus(fileName)
        val intent = Intent(requireContext(), RecordTrackActivity::class.java)
            .setAction("com.alvorix.lanvilin.intent.action.SHOW_GEOJSON")
        intent.putExtra(
            "RecordTrackActivity.EXTRA_GEOJSON_FILEPATH",
            filePath
        )
        requireContext().startActivity(intent)
    }

    /**
     * The viewer result (request 1011) makes onActivityResult reload the task's photos on
     * RESULT_OK.
     */
    private fun onPhotoClick(photoId: Int) {
        val intent = Intent(
            context,
            ImageViewActivity::class.java
        )
        intent.putExtra("FK_URI", taskEntity.uri)
        intent.putExtra("ATTACHMENT_ID", photoId)
        startActivityForResult(
            intent,
            1011
        )
    }

    override fun onDateClick() {
        // With no start date the picker opens on the current day. The picker reads UTC midnight
        // of a day, so the local day is moved to UTC for it.
        val calendar = Calendar.getInstance().apply {
            // The calendar starts at the current moment, and the start date replaces it only when
            // one is set.
            taskEntity.taskStartDate?.let { time = it }
        }
        // Adding the zone offset turns the local wall-clock time into the same UTC time. At UTC+3,
        // local 01:00 is 22:00 UTC the day before; adding 3 hours gives 01:00 UTC on the local
        // day, which the picker shows.
        val materialDatePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis)).build()
        materialDatePicker.addOnPositiveButtonClickListener {
            // The picker gives UTC midnight of the picked day, so that day is set in a
            // default-zone Calendar before the presenter gets it.
            val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it }
            // set(year, month, day) leaves the hour and minutes of getInstance untouched, so the
            // new date keeps the current local time of day.
            val selectedDate = Calendar.getInstance().apply {
                set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
            }
            presenter.updateTaskDate(selectedDate)
        }
        // Shown on the child manager, so the picker belongs to this fragment.
        materialDatePicker.show(childFragmentManager, null)
    }

    /**
     * Opens the machinery screen in multi-select mode for one vehicle type, with the current ids
     * preselected; the result comes back to startForResult.
     */
    override fun openVehicleActivity(
        entityTypeName: String,
        vehicleIds: MutableList<Int>,
        vehicleType: VehicleType,
    ) {
        val intent = Intent(
            activity,
            AsbConnectActivity::class.java,
        )
        intent.putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization())
        intent.putExtra("type", NavigationGraph.Machinery)
        intent.putExtra("vehicleType", vehicleType)
        intent.putExtra("screenMode", ScreenMode.MULTISELECT)
        intent.putExtra("selectedMachinery", vehicleIds.toIntArray())
        startForResult.launch(intent)
    }


    /**
     * Launchers are created while the fragment is being constructed, because the AndroidX result
     * API requires registration before the fragment is created.
     */
    private val startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d("startForResult", "$result")
        // Only an OK result changes the machinery; a cancel leaves it as it was.
        if (result.resultCode == Activity.RESULT_OK) {
            updateTemporaryMachineryInVm(result.data)
        }
    }
    /**
     * A null uri means the user left the picker without choosing an image.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                presenter.addImageFromGallery(requireActivity(), uri)
            } else {
                Log.d(TAG, "No media selected")
            }
        }

    /**
     * The result is true only when the camera wrote to the uri that startCamera prepared.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { uri ->
            if (uri) {
                activity?.let { presenter.savePhoto(it) }
            } else {
                Log.d(TAG, "Picture not taken")
            }
        }

    /**
     * Resolved from the Koin scope on first use, which is presenter creation in onViewCreated;
     * synchronized mode resolves it once even across threads.
     */
    private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        getKoinScope().get()
    }
    private val getFieldLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        getKoinScope().get()
    }

    /**
     * Nothing is reloaded when the result has no data or no selectedMachinery array.
     */
    private fun updateTemporaryMachineryInVm(data: Intent?) {
        data?.getIntArrayExtra("selectedMachinery")
            ?.also { presenter.reloadMachinery(it) }
    }

    /**
     * Intentionally empty; selection needs no setup here.
     */
    override fun activateSelect() {}

    /**
     * Handles only RESULT_OK. The request codes are 1 workers, 2 materials, EDIT_COVERED_AREA (3)
     * task, 4 field selection, 1011 photo viewer and 2022 document picker, matching the launches
     * in this class.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    presenter.loadTaskWorkers()
                }
                2 -> {
                    presenter.loadTaskMaterials()
                }
                EDIT_COVERED_AREA -> {
                    presenter.loadTask()
                }
                4 -> data?.let {
                    // FieldsActivity must return SELECTED_FIELDS; the non-null assertion throws
                    // when the array is absent.
                    presenter.updateFields(it.getLongArrayExtra(FieldsActivity.SELECTED_FIELDS)!!)
                }

                1011 -> {
                    presenter.loadPhotos(taskEntity.uri)
                }

                2022 -> {
                    activity?.let{
                        // The picker's data is passed on as is, including a null intent.
                        presenter.addGeoJsonFile(requireActivity(), data)
                    }
                }
            }
        }
    }

    override fun onNameChange(taskName: String) {
        presenter.updateTaskName(taskName)
    }

    override fun onDescriptionChange(taskDescription: String) {
        presenter.updateTaskDescription(taskDescription)
    }

    /**
     * Re-renders the list so the stored description appears.
     */
    override fun saveDescriptionChange() {
        controller.setData(taskEntity, fields)
    }

    /**
     * Called by the host; the presenter reports back through onSaveError or onSaveSucsess.
     */
    fun saveTask() {
        presenter.saveTask()
    }

    override fun onSaveError(errorMessage: String) {
        MessageToast.showToastError(context, errorMessage)
    }

    /**
     * Executed tasks return UPDATE_RECENT_TRACK so the caller can refresh its recent tracks; other
     * tasks return OK without data. The activity closes in both cases.
     */
    override fun onSaveSucsess() {
        if (taskEntity.taskStatus == TaskStatus.EXECUTED) {
            val intent = Intent()
            intent.putExtra("UPDATE_RECENT_TRACK", true)
            activity?.setResult(Activity.RESULT_OK, intent)
        } else {
            activity?.setResult(Activity.RESULT_OK, null)
        }
        activity?.finish()
    }

    fun addField() {
        presenter.onFieldAddClick()
    }

    fun createMaterial() {
        presenter.addMaterial()
    }


    fun createVehicle(vehicleType: VehicleType) {
        presenter.addVehicle(vehicleType)
    }

    fun createWorker() {
        presenter.addWorker()
    }

    /**
     * Runs only after a successful pre-save. Option 0 opens the image-only gallery picker and
     * option 1 the camera.
     */
    fun addPhoto() {
        if (presenter.saveTaskBeforeAction()) {
            androidx.appcompat.app.AlertDialog.Builder(requireContext()).setTitle(R.string.photo)
                .setItems(
                    arrayOf(
                        getString(R.string.attach_file),
                        getString(R.string.add_photo)
                    )
                ) { _, i ->
                    when (i) {
                        0 -> {
                            pickMedia.launch(
                                PickVisualMediaRequest(
                                    ActivityResultContracts.PickVisualMedia.ImageOnly
                                )
                            )
                        }
                        1 -> {
                            onCameraClicked()
                        }
                    }
                }
                .show()
        }
    }

    /**
     * Asks for camera permission; granting it starts the camera, refusing it shows an error toast.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), { isGranted ->
            if (isGranted) {
                startCamera()
            } else {
                MessageToast.showToastError(
                    requireContext(),
                    getString(R.string.camera_permission_is_required_to_take_a_photo),
                    Toast.LENGTH_SHORT
                )
            }
        })


    /**
     * Skips the request when permission is already granted.
     */
    private fun onCameraClicked() {
        //request permission
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
            return
        }

        requestCameraPermission.launch(android.Manifest.permission.CAMERA)
    }

    /**
     * The helper gets the task uri before getFile is called.
     */
    private fun startCamera() {
        SaveFileHelper.setFkUri(taskEntity.uri)
        // getFile is called twice, for the content uri and for the stored path, so both calls must
        // name the same file. The authority has to match the FileProvider declared for this app.
        @Suppress("DEPRECATION") val uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().applicationContext.packageName.toString() + ".provider",
            SaveFileHelper.getFile()
        )
        // The file path is stored under last_file_uri before the camera starts.
        lanviLinSettings.setPref("last_file_uri", SaveFileHelper.getFile().absolutePath)
        takePicture.launch(uri)
    }


    /**
     * Deletes only after the positive button; a cancel or dismiss does nothing.
     */
    fun deleteTask() {
        AlertDialogFactory(
            context,
            getString(R.string.common_warning),
            getString(R.string.dlg_task_delete_confirm),
            getString(R.string.common_ok),
            getString(R.string.common_cancel)
        ) { _, which ->
            if (DialogInterface.BUTTON_POSITIVE == which) {
                presenter.deleteTask()
            }
        }.create().show()
    }

    /**
     * Export needs a network connection; without one an error toast is shown and no dialog opens.
     */
    fun showExport() {
        if (NetworkHelper.isNetworkConnected(context))
            activity?.let {
                // The dialog is typed as EXPORT_REPORT and shown on the activity's fragment
                // manager.
                PickDialog.newInstance(
                    getString(R.string.export_as),
                    FloatingTypes.EXPORT_REPORT.ordinal
                ).show(it.supportFragmentManager, null)
            }
        else
            MessageToast.showToastError(context, getString(R.string.no_internet_connection))
    }

    fun export(format: String){
        presenter.exportTask(format)
        // Closes the types selector if one is held.
        typesSelectorDialog?.alertDialog?.dismiss()
    }

    /**
     * Opens field selection with the current ids preselected; request code 4 returns the new set
     * to presenter.updateFields.
     */
    override fun addFieldForEdit(fieldIds: Array<Long>) {
        val intent = Intent(activity, FieldsActivity::class.java)
        intent.action = FieldsActivity.ACTION_SELECT_FIELDS
        intent.putExtra(
            FieldsActivity.SELECT_TASK_FIELDS,
            fieldIds.toLongArray()
        )
        startActivityForResult(intent, 4)
    }

    override fun showTrackFieldDialog(fieldIds: Array<Long>) {
        activity?.let {
            // Track mode: only the field ids are passed, with no selection listener.
            chooseFieldsDialog = ChooseFieldsDialog(it, fieldIds.toLongArray())
            chooseFieldsDialog?.create()
            chooseFieldsDialog?.also { dialog -> dialog.setAlertDialog(dialog.show()) }
        }
    }

    override fun showFieldMapLayerFieldDialog(fieldIds: Array<Long>) {
        activity?.let {
            // Layer mode: true plus this fragment as listener, so a chosen field arrives in
            // onSelect.
            chooseFieldsDialog =
                ChooseFieldsDialog(it, fieldIds.toLongArray(), true, this)
            chooseFieldsDialog?.create()
            chooseFieldsDialog?.also { dialog -> dialog.setAlertDialog(dialog.show()) }
        }
    }

    fun addTrack() {
        // The presenter checks the task's fields and decides which dialog or screen follows.
        presenter.checkFieldToAddTrack()
    }

    fun addPrescriptionMap() {
        // The presenter checks the task's fields before any prescription map is chosen.
        presenter.checkFieldToAddPrescriptionMap()
    }

    fun addGeoJson() {
        // Accepts any openable document type; the result comes back as request 2022.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, 2022)
    }

    /**
     * Unlike onTrackClick, this does no pre-save. The field id is sent only when present, and the
     * editor finishes after the recording screen starts.
     */
    override fun startTrack(fieldId: Int?, trackId: Int) {
        val intent =
            Intent(context, RecordTrackActivity::class.java)
                .setAction("com.alvorix.lanvilin.intent.action.RECORD_TRACK_PARAMS")
        intent.putExtra("TASK_ID", taskEntity.foId)
        if (fieldId != null)
            intent.putExtra("TASK_FIELD_ID", fieldId)
        intent.putExtra("TRACK_ID", trackId)
        // Brings a running recording activity to the front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        AppboyHelper.logCustomEventsWithFirebase(requireContext(), "Record track from task")

        startActivity(intent)
        activity?.finish()
    }

    override fun addMaterial(operationTypeName: String) {
        val intent = Intent(activity, TaskMaterialEditActivity::class.java)
        // -1 tells the material editor to create a new material.
        intent.putExtra(TaskMaterialEditActivity.MATERIAL_TASK_ID, -1)
        intent.putExtra(TaskMaterialEditActivity.TASK_ID, taskEntity.foId)
        intent.putExtra(
            TaskMaterialEditActivity.TASK_FIELDS,
            fields.map { it.foId.toLong() }.toLongArray()
        )
        // The task's planned area is sent as the total area; the result is request 2.
        intent.putExtra(TaskMaterialEditActivity.TASK_TOTAL_AREA, taskEntity.plan)
        intent.putExtra("TASK_OPERATION_TYPE_NAME", operationTypeName)
        intent.putExtra("IS_HARVESTING", false)
        startActivityForResult(intent, 2)
    }

    /**
     * Opens the worker list for the task; request code 1 reloads workers on return.
     */
    override fun addWorker(isNew: Boolean) {
        val intent = Intent(activity, WorkersActivity::class.java)
        intent.putExtra(WorkersActivity.TASK_ID, taskEntity.foId)
        intent.putExtra(WorkersActivity.TASK_URI, taskEntity.uri)
        intent.putExtra(WorkersActivity.IS_NEW_TASK, isNew)
        startActivityForResult(intent, 1)
    }

    /**
     * Renders from the passed task and field list, not from the stored ones, and switches by-field
     * grouping on or off.
     */
    override fun setFilterByField(
        taskEntity: TaskEntity,
        taskFieldsList: List<FieldEntity>,
        taskTracks: List<TrackEntity>?,
        taskMaterials: List<TaskMaterialsEntity>?,
        isByField: Boolean
    ) {
        controller.tracks = taskTracks
        controller.materials = taskMaterials
        controller.isByField = isByField
        controller.setData(taskEntity, taskFieldsList)
    }

    override fun showEditProgress(workersEntity: TaskWorkersEntity?, selectedField: Int) {
        val coveredFieldProgressDialog =
            CoveredFieldProgressDialog.newInstance(selectedField, taskEntity.foId)
        // Shown through the parent fragment manager; when it is null, no dialog appears.
        fragmentManager?.let { fragmentManage ->
            coveredFieldProgressDialog.show(fragmentManage, null)
        }
    }

    /**
     * Returns UPDATE_RECENT_TRACK after a delete so the caller refreshes, then closes the
     * activity.
     */
    override fun deleteFinish() {
        activity?.let {
            val intent = Intent()
            intent.putExtra("UPDATE_RECENT_TRACK", true)
            activity?.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onTrackRenameClick(trackId: Int, trackName: String) {
        // The rename dialog reports back through RenameTrackCallback, which this fragment
        // implements.
        renameDialog = RenameTrackDialogFragment.newInstance(trackName, false, trackId, true)
        renameDialog?.callback = this
        renameDialog?.show(childFragmentManager, null)
    }

    override fun onTrackDeleteClick(trackId: Int) {
        presenter.deleteTrack(requireActivity(), trackId)
    }

    override fun onFieldMapLayerMenuClick(anchor: View, fieldMapLayer: FieldMapLayerEntity) {
        // The single menu item is retitled with the shared delete string; only menu_delete removes
        // the layer.
        val popupMenu = androidx.appcompat.widget.PopupMenu(requireContext(), anchor)
        popupMenu.menuInflater.inflate(R.menu.menu_delete, popupMenu.menu)
        popupMenu.menu.getItem(0).also {  it.title = getString(R.string.common_delete) }
        popupMenu.setOnMenuItemClickListener {  item ->
            when (item.itemId) {
                R.id.menu_delete -> presenter.deleteFieldMapLayer(fieldMapLayer)
            }
            // The click counts as consumed for any item.
            true
        }
        popupMenu.show()
    }

    override fun onTrackRenamed(trackName: String, isRestore: Boolean, trackId: Int, rename: Boolean) {
        // Only the track id and new name are used; the other flags are ignored.
        presenter.renameTrack(requireActivity(), trackId, trackName)
    }

    override fun onTrackRenamedCancel() {
        renameDialog?.dismiss()
    }

    /**
     * Receives the field chosen in the layer-mode chooser and asks the presenter to offer layers
     * for it.
     */
    override fun onSelect(id: Int) {
        presenter.showSelectionFieldMapLayer(id)
    }

    override fun setFieldMapLayers(fieldMapLayers: List<FieldMapLayerEntity>) {
        controller.fieldMapLayerInfo = fieldMapLayers
        controller.setData(taskEntity, fields)
    }

    override fun setSelectedFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int) {
        // A null entity is passed through to the presenter together with the field id.
        presenter.updateFieldMapLayers(fieldMapLayerEntity, fieldId)
    }

    override fun showSelectionFieldMapLayerDialog(fieldId: Int, selectedLayerId: Int?) {
        // The task is saved before the premium check, whatever that check finds.
        presenter.saveTaskBeforeAction()
        // Without the PRESCRIPTION_MAP feature, the subscription screen opens instead of the layer
        // picker.
        if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
            ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), false)
        } else {
            showSelectFieldMapLayerDialogFragment(
                fieldId, selectedLayerId, SelectFieldMapLayerParent.TASK
            )
        }

    }



    /**
     * Saves first, then reads the presenter's id.
     */
    fun getTaskId(): Int {
        presenter.saveTaskBeforeAction()
        return presenter.taskId
    }


    fun isFieldPresent(): Boolean {
        // False before setTask runs and when the task has no fields.
        return this::fields.isInitialized && fields.isNotEmpty()
    }


    companion object {
        const val TAG = "TaskEditFragmentN"
        /**
         * Request code for the covered-area editor; its result reloads the whole task.
         */
        const val EDIT_COVERED_AREA = 3
        /**
         * For an existing task; onViewCreated picks the first presenter constructor when this id
         * is not -1.
         */
        fun newInstance(taskId: Int): TaskEditFragmentN {
            val fragment = TaskEditFragmentN()
            val args = Bundle()
            args.putInt(TaskEditActivityN.TASK_ID, taskId)
            fragment.arguments = args
            return fragment
        }

        /**
         * For a new task with an operation type and preselected fields, read in onViewCreated when
         * the id is -1.
         */
        fun newInstance(
            taskId: Int,
            taskOperationTypeInt: Int,
            selectedFields: LongArray
        ): TaskEditFragmentN {
            val fragment = TaskEditFragmentN()
            val args = Bundle()
            args.putInt(TaskEditActivityN.TASK_ID, taskId)
            args.putInt("TASK_OPERATION_TYPE", taskOperationTypeInt)
            args.putLongArray("SELECTED_FIELDS", selectedFields)
            fragment.arguments = args
            return fragment
        }
    }
}
