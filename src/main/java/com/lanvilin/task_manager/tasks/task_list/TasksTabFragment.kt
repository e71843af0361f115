/*
 * Hosts a pager of task lists grouped by status and forwards search, refresh, check-mode, delete
 * and tab requests to its adapter. It also runs importing a zip: a network check, a storage
 * permission on older Android, a document picker, then starting a foreground upload service and
 * binding to it. Once connected, a collector on the service's upload state flow shows a progress
 * row while loading, a popup on error, and on success a snackbar, a new period filter and
 * highlighted tasks. The collector unbinds as soon as the upload ends, and isServiceBound guards
 * unbinding so the flow, the service callback and onDestroyView can each call it. Check mode is
 * read from arguments in onCreate and replaced by saved state before the adapter is built.
 */
package com.lanvilin.task_manager.tasks.task_list

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.fields.field_info.view.field_layer.PopupCallListener
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadServiceInterface
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import com.lanvilin.task_manager.prescription_map.upload_service.ZipServiceListener
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TaskTabAdapter
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.snackbar.Snackbar
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.databinding.TaskTabFragmentBinding
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.dialog.GotItDialog
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.viewcomp.FilterPeriodSelectListener
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.lanvilin.task_manager.fields.field_info.view.field_layer.PopupCallListener.Companion.findPopupCallListenerOwner

class TasksTabFragment : BaseBindingFragment<TaskTabFragmentBinding>(R.layout.task_tab_fragment),
    SearchListener,
    ZipServiceListener,
    TasksListOwner {

    /**
     * Read from arguments in onCreate, replaced by saved state in onViewCreated, and pushed to the
     * adapter by setCheckMode; the adapter is built with whatever value holds at that point.
     */
    private var isCheckMode = false
    private var extras: Bundle? = null
    private var adapter: TaskTabAdapter? = null

    /**
     * Set when the service connects and cleared on unbind, after its callback has been removed.
     */
    internal var zipUploadingServiceBinder: ZipFileUploadService.ZipFileServiceBinder? = null
    /**
     * Kept so a new connection can cancel the previous collector before starting its own, leaving
     * one collector at a time.
     */
    private var uploadStateJob: Job? = null
    private var isServiceBound = false
    /**
     * Created once, so bindService and unbindService receive the same connection object; Android
     * matches the unbind to the bind by that instance.
     */
    private val serviceConnection: ServiceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName?,
                service: IBinder?,
            ) {
                // The cast requires the binder to be a ZipFileServiceBinder; any other binder
                // throws ClassCastException here.
                zipUploadingServiceBinder = service as ZipFileUploadService.ZipFileServiceBinder
                val service: ZipFileUploadServiceInterface? = zipUploadingServiceBinder
                    ?.getService()

                // Registers this fragment so the service can reach serviceStoppedByAction, which
                // unbinds.
                zipUploadingServiceBinder?.setCallback(this@TasksTabFragment)
                // Any state other than InitialStatus or Loading ends the upload, so the service is
                // unbound before the result is shown. Later emissions still reach this collector,
                // which lives until the view's lifecycle ends or a new connection replaces it.
                uploadStateJob?.cancel()
                uploadStateJob = service?.uploadStateFlow
                    ?.onEach { uploadingZipResult ->
                        if (uploadingZipResult !is UploadingZipResult.InitialStatus &&
                            uploadingZipResult !is UploadingZipResult.Loading
                        ) {
                            unbindZipUploadingService()
                        }

                        when (uploadingZipResult) {
                            is UploadingZipResult.Error -> {
                                // The error text is shown by the nearest PopupCallListener found
                                // from this fragment.
                                this@TasksTabFragment.findPopupCallListenerOwner().showPopUp(uploadingZipResult.message)
                            }
                            is UploadingZipResult.Success -> {
                                // On every success the period filter is reset before the snackbar
                                // appears.
                                setFilterForOneAndQuarterYear()
                                Snackbar.make(
                                    requireView(), uploadingZipResult.message,
                                    Snackbar.LENGTH_LONG
                                ).apply {
                                    setBackgroundTint(
                                        resources.getColor(
                                            R.color.color_dark_gray,
                                            requireContext().theme
                                        )
                                    )
                                    setTextColor(
                                        resources.getColor(
                                            R.color.color_white,
                                            requireContext().theme
                                        )
                                    )
                                }.show()

                                // Only the ISOXmlUploaded success carries task ids; those ids are
                                // highlighted in the lists, while other successes show just the
                                // message.
                                when (uploadingZipResult) {
                                    is UploadingZipResult.Success.ISOXmlUploaded ->
                                        refreshListAdapterWithBlinkingItems(blinkingItems = uploadingZipResult.tasks)
                                    else -> {
                                    }
                                }
                            }
                            else -> {
                            }
                        }

                        // The row is visible only while the state equals Loading; InitialStatus,
                        // Error and Success all hide it.
                        requireBinding().llImporting.visibility =
                            if (uploadingZipResult == UploadingZipResult.Loading) View.VISIBLE else View.GONE
                    }?.launchIn(viewLifecycleOwner.lifecycleScope)
            }

            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = arguments
        extras?.let {
            isCheckMode = it.getBoolean(KEY_CHECK_MODE)
        }
    }

    override fun bind(view: View): TaskTabFragmentBinding {
        return TaskTabFragmentBinding.bind(view)
    }

    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both launchers are registered in onViewCreated, before the fragment is started, which
        // the activity result API requires. A granted permission opens the picker at once; a
        // denied one shows a got-it dialog instead.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                loadZipFile()
            } else {
                GotItDialog.newInstance(getString(R.string.permission_not_granted))
                    .show(
                        childFragmentManager,
                        "got_it_dialog"
                    )
            }
        }

        // Only an OK result with a non-null URI starts the upload; a cancelled pick or an empty
        // result does nothing.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                data?.data?.let {
                    onZipUploadingServiceStartRequested(it)
                }
            }
        }
        // Saved state wins over arguments, so a check mode changed at runtime survives recreation.
        savedInstanceState?.let {
            isCheckMode = it.getBoolean(KEY_CHECK_MODE)
        }
        adapter = TaskTabAdapter(this, childFragmentManager, isCheckMode)
        requireBinding().vpTaskByStatus.adapter = adapter
        // Opens on the in-progress page, position 1, with no scroll animation.
        requireBinding().vpTaskByStatus.setCurrentItem(IN_PROGRESS_PAGE_POSITION, false)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CHECK_MODE, isCheckMode)
    }

    /**
     * Handle search string
     *
     * @param searchString
     */
    override fun search(searchString: String) {
        adapter?.search(searchString)
    }

    override fun endSearch() {
    }

    override fun refreshList() {
    }

    override fun startSearch() {
    }

    /**
     * Call when task list changed and some tasks added, deleted or updated
     */
    fun refreshListAdapter() {
        adapter?.onTasksUpdate()
    }

    /**
     * Call when task list changed and some tasks added, deleted or updated
     *
     * [blinkingItems] - List of task's ids that should to be highlighted
     */
    fun refreshListAdapterWithBlinkingItems(blinkingItems: List<String>) {
        adapter?.onTaskUpdateWithBlinkingItems(blinkingItems = blinkingItems)
    }

    /**
     * Call when need to finish pull to refresh action
     */
    fun finishRefresh() {
        adapter?.finishRefresh()
    }

    /**
     * Update check mode in fragment and adapter
     *
     * @param isCheckMode
     */
    fun setCheckMode(isCheckMode: Boolean) {
        this.isCheckMode = isCheckMode
        adapter?.onCheckModeChange(isCheckMode)
    }

    /**
     * The positive button runs onPositiveClicked when one is given; invoke then returns Unit,
     * which is non-null, so the adapter deletion is skipped. With no callback the elvis falls
     * through to adapter.onDeleteTasks. The negative button only closes the dialog.
     */
    fun deleteTasks(onPositiveClicked: (() -> Unit)? = null) {
        val alertDialog = AlertDialogFactory(
            context,
            translate(getString(R.string.common_warning)),
            translate(getString(R.string.dlg_task_delete_confirm)),
            translate(getString(R.string.common_ok)),
            translate(getString(R.string.common_cancel)),
            DialogInterface.OnClickListener { _, i ->
                when (i) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        onPositiveClicked?.invoke()
                            ?: adapter?.onDeleteTasks()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {}
                }
            },
        ).create()
        alertDialog.show()
    }

    private fun loadZipFile() {
        val chooseFile = Intent()
        // The MIME filter lets the picker offer any application type, not only zip archives.
        chooseFile.type = "application/*"
        chooseFile.action = Intent.ACTION_GET_CONTENT
        val intent = Intent.createChooser(chooseFile, "Select Prescription Map in .zip format")
        resultLauncher?.launch(intent)
    }

    private fun requestNecessaryPermissions() {
        // From Android Q on, the picker opens without any storage permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadZipFile()
            return
        }

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            loadZipFile()
        } else {
            // The permission is requested whether or not a rationale is due.
            requestPermissionLauncher?.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Without a network connection only a warning toast is shown and no picker opens.
     */
    fun onUploadISOXMLRequested() {
        if (NetworkHelper.isNetworkConnected(requireContext())) {
            requestNecessaryPermissions()
        } else {
            MessageToast.showToastWarning(
                requireActivity(),
                getString(R.string.no_internet_connection),
                Toast.LENGTH_LONG
            )
        }
    }

    override fun serviceStoppedByAction() {
        unbindZipUploadingService()
    }

    private fun onZipUploadingServiceStartRequested(uri: Uri) {
        startUploadingToServer(uri = uri)
    }

    private fun startUploadingToServer(uri: Uri) {
        // If the service is already started, the request is dropped: no second upload and no new
        // bind.
        if (!isServiceRunning(
                ZipFileUploadService::class.java,
                requireContext()
            )
        ) {
            val intent = Intent(requireContext(), ZipFileUploadService::class.java)
            intent.putExtra(
                "ZIP_UPLOAD_TYPE",
                ZipFileUploadType.ISOXml(uri.toString())
            )
            // The bind uses flags 0, without BIND_AUTO_CREATE, so it does not create the service;
            // the connection arrives once startForegroundService has created it. Binding first
            // leaves the connection pending before the service starts.
            bindZipUploadingService()
            ContextCompat.startForegroundService(requireContext(), intent)
        }
    }

    private fun isServiceRunning(service: Class<*>, context: Context): Boolean {
        // A service counts only when its class name matches and it was started, not merely bound.
        val manager = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        @Suppress("DEPRECATION")
        return manager.getRunningServices(Int.MAX_VALUE)?.any { service.name == it.service.className && it.started } ?: false
    }

    private fun bindZipUploadingService() {
        try {
            LOG.i(javaClass.simpleName, "Bind ZipFileUploadService")
            requireContext().bindService(
                Intent(requireContext(), ZipFileUploadService::class.java),
                serviceConnection,
                0
            )
            // Set only when bindService returned without throwing; on an exception the error is
            // logged and the flag stays false, so a later unbind does nothing.
            isServiceBound = true
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    internal fun unbindZipUploadingService() {
        // Unbinding a connection that is not bound throws, so this runs only while a bind
        // is outstanding. Repeated calls from the flow, the service
        // callback and onDestroyView are then no-ops.
        if (isServiceBound) {
            isServiceBound = false
            try {
                LOG.d(javaClass.simpleName, "Unbind ZipFileUploadService")
                requireContext().unbindService(serviceConnection)
                // The callback is cleared only after unbindService succeeds; if unbinding throws,
                // the binder and its callback are kept, while the flag is already false.
                zipUploadingServiceBinder?.setCallback(null)
                zipUploadingServiceBinder = null
            } catch (e: Exception) {
                LOG.e(javaClass.simpleName, "Error unbinding ZipFileUploadService", e)
            }
        }
    }

    internal fun setFilterForOneAndQuarterYear() {
        // The start date comes from the stored preference, or -1 when none is stored, and is
        // passed on unchanged.
        val taskStartDate = lanviLinSettings.getPref(
            "TASK_START_DATE",
            -1L
        )
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // The end date is three calendar months after now; Calendar.add clamps the day, so adding
        // three months to a 30 November gives the last day of February.
        calendar.add(Calendar.MONTH, 3)
        val taskEndDate: Long = calendar.time.time
        (activity as? FilterPeriodSelectListener)?.onPeriodSelect(
            taskStartDate,
            taskEndDate
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The upload collector and the view binding both belong to the view, so the service is
        // unbound when the view goes away.
        unbindZipUploadingService()
    }

    override fun updateCurrentAdapterTab(currentTabId: Int) {
        // Any exception thrown while switching the page is swallowed, and the call then has no
        // effect.
        runCatching {
            requireBinding().vpTaskByStatus.setCurrentItem(currentTabId, false)
        }
    }

    companion object {
        private const val KEY_CHECK_MODE = "CHECK_MODE"
        /**
         * Page positions in the pager, passed to setCurrentItem.
         */
        const val OPEN_PAGE_POSITION = 0
        const val IN_PROGRESS_PAGE_POSITION = 1
        const val DONE_PAGE_POSITION = 2

        /**
         * Stores the check mode in arguments, where onCreate reads it.
         */
        @JvmStatic
        fun newInstance(isCheckMode: Boolean): TasksTabFragment {
            return TasksTabFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_CHECK_MODE, isCheckMode)
                }
            }
        }

    }
}
