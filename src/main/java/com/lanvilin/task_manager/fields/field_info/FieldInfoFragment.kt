/*
 * Shows the details of one field as a tabbed pager and relays uploads of zipped map layers to a
 * background service. The field id is read from the fragment arguments; the tab adapter and three
 * view models created through Koin are all keyed by it, and the three lists are refreshed when the
 * view is created. A single ServiceConnection binds to ZipFileUploadService, registers this
 * fragment as its listener and forwards every upload state to the map layer view model. The upload
 * state is watched from view creation until an upload ends, a stop is reported, or the view is
 * destroyed.
 */
package com.lanvilin.task_manager.fields.field_info

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager.widget.ViewPager

import com.lanvilin.task_manager.fields.field_info.view.adapter.FieldInfoTabAdapter
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerEvent
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerListViewModel
import com.lanvilin.task_manager.fields.field_info.view.headland.HandLandListFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.route.FieldRoutesFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.route.RouteUserEvents
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import com.lanvilin.task_manager.prescription_map.upload_service.ZipServiceListener
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.tabs.TabLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.databinding.FieldInfoFragmentBinding
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lanvilin.task_manager.fields.field_info.FieldEditOwner.Companion.findFieldEditOwner

/**
 * Both ViewPager.OnPageChangeListener and ZipServiceListener are implemented by the fragment
 * itself, so the pager and the upload service call back into this instance.
 */
class FieldInfoFragment : BaseBindingFragment<FieldInfoFragmentBinding>(R.layout.field_info_fragment),
    ViewPager.OnPageChangeListener, FieldInfoStateOwner, ZipServiceListener {

    private var extras: Bundle? = null
    private var adapter: FieldInfoTabAdapter? = null
    /**
     * Each view model gets the same EXTRA_FIELD_ID through parametersOf. Because this is evaluated
     * when the delegate is first read, requireArguments throws if the fragment was created without
     * arguments.
     */
    private val fieldRoutesFragmentViewModel by viewModel<FieldRoutesFragmentViewModel> { parametersOf(requireArguments().getInt("EXTRA_FIELD_ID")) }
    private val headlandListFragmentViewModel
            by viewModel<HandLandListFragmentViewModel> { parametersOf(requireArguments().getInt("EXTRA_FIELD_ID")) }
    internal val fieldMapLayerListViewModel by viewModel<FieldMapLayerListViewModel> {
        parametersOf(requireArguments().getInt("EXTRA_FIELD_ID"))
    }
    /**
     * Tracks the selected tab and starts at 0; only onPageSelected changes it.
     */
    var pagePos: Int = 0
    /**
     * Returning this fragment scopes view models obtained through FieldInfoStateOwner to the
     * fragment rather than to its activity.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    /**
     * This is set in onServiceConnected and cleared in unbindZipUploadingService. It is null
     * whenever no service connection is live.
     */
    internal var zipUploadingServiceBinder: ZipFileUploadService.ZipFileServiceBinder? = null
    private var isServiceBound = false
    /**
     * The connection is lazy so that one object is reused for every bindService call and for
     * unbindService, which only accepts the same ServiceConnection that was bound.
     */
    private val serviceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // The cast assumes ZipFileUploadService always returns its own
                // ZipFileServiceBinder from onBind.
                zipUploadingServiceBinder = service as ZipFileUploadService.ZipFileServiceBinder
                val uploadService = zipUploadingServiceBinder?.getService()
                zipUploadingServiceBinder?.setCallback(this@FieldInfoFragment)
                // The flow is collected in the fragment's lifecycleScope, so collection stops when
                // the fragment is destroyed. Each new connection starts another collector.
                uploadService?.uploadStateFlow
                    ?.onEach {
                        // Once the upload is finished (neither initial nor loading), release the service
                        if (it != UploadingZipResult.InitialStatus && it != UploadingZipResult.Loading) {
                            unbindZipUploadingService()
                        }
                        // Every state, including the final one that triggered unbinding, still
                        // reaches the map layer view model so the list can show the result.
                        fieldMapLayerListViewModel.sendEvent(FieldMapLayerEvent.OnUploadingStatusUpdate(it))
                    }
                    ?.launchIn(lifecycleScope)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = arguments
    }

    override fun bind(view: View): FieldInfoFragmentBinding {
        return FieldInfoFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, no tabs, refreshes or service binding are set up.
        if (extras != null) {
            adapter = FieldInfoTabAdapter(childFragmentManager, requireContext(), extras!!.getInt("EXTRA_FIELD_ID"))
            requireBinding().vpFieldInfo.adapter = adapter
            requireBinding().vpFieldInfo.addOnPageChangeListener(this)
            requireBinding().tlFieldInfo.setupWithViewPager(requireBinding().vpFieldInfo)
            adapter?.let { setTabIcon(it) }
            fieldRoutesFragmentViewModel.onUserEvents(RouteUserEvents.RefreshList(null))
            fieldMapLayerListViewModel.sendEvent(FieldMapLayerEvent.RefreshList)
            headlandListFragmentViewModel.refreshHeadlands()
            val serviceIntent = Intent(requireContext(), ZipFileUploadService::class.java)
            // BIND_AUTO_CREATE creates the service if needed, so upload state is observed from the
            // moment the view exists, even before any upload starts.
            requireContext().bindService(
                serviceIntent,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            isServiceBound = true
        }
    }

    private fun setTabIcon(adapter: FieldInfoTabAdapter) {
        for (i in 0..adapter.getTabCount()) {
            requireBinding().tlFieldInfo.getTabAt(i)?.icon =
                AppCompatResources.getDrawable(requireContext(), getPageIcon(i))
        }
    }

    /**
     * Position 0 and any position not listed fall back to the task icon. For example, 2 gives the
     * guidance icon and 5 gives the task icon.
     */
    private fun getPageIcon(position: Int): Int {
        var pageIcon: Int = R.drawable.ic_task_tab

        when (position) {
            1 -> pageIcon = R.drawable.ic_headland_tab
            2 -> pageIcon = R.drawable.ic_guidance_tab
            3 -> pageIcon = R.drawable.ic_crop_tab
            4 -> pageIcon = R.drawable.ic_map_layer_tab
        }

        return pageIcon
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        pagePos = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Does nothing until onViewCreated has built the adapter from arguments.
     */
    fun updateTaskList() {
        adapter?.updateTaskList()
    }

    fun finishRefresh() {
        adapter?.finishRefresh()
    }

    /**
     * Called by the service when it stops itself. It drops the binding so the fragment no longer
     * holds the service.
     */
    override fun serviceStoppedByAction() {
        unbindZipUploadingService()
    }

    override fun onZipUploadingServiceStartRequested(uri: Uri) {
        startUploadingToServer(uri)
    }

    /**
     * Forwards the map type to the enclosing FieldEditOwner that findFieldEditOwner locates.
     */
    override fun onMapTypeChange(mapType: Int) {
        this.findFieldEditOwner().onMapTypeChange(mapType)
    }

    private fun startUploadingToServer(uri: Uri) {
        // A request is ignored while a started instance of the service exists, so only one upload
        // runs at a time. The upload type carries the URI as a string plus the field id.
        if (!isServiceRunning(ZipFileUploadService::class.java, requireContext())) {
            val uploadType = ZipFileUploadType.MapLayer(uri.toString(), fieldMapLayerListViewModel.fieldId)
            val uploadIntent = Intent(requireContext(), ZipFileUploadService::class.java)
                .putExtra("ZIP_UPLOAD_TYPE", uploadType)

            // Binding with flag 0 does not create the service. The connection fires once
            // startForegroundService brings it up, which attaches the callback and state collector
            // to the new upload.
            bindZipUploadingService()

            ContextCompat.startForegroundService(
                requireContext(),
                uploadIntent
            )
        }
    }

    /**
     * Only instances with started set to true count, because the bind in onViewCreated can create
     * the service without starting it. From Android 8, getRunningServices returns only the
     * caller's own services, which is enough here.
     */
    private fun isServiceRunning(service: Class<*>, context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        return activityManager.getRunningServices(Int.MAX_VALUE)?.any { serviceInfo ->
            serviceInfo.service.className == service.name && serviceInfo.started
        } == true
    }

    private fun bindZipUploadingService() {
        // If binding fails, the error goes to Crashlytics and isServiceBound keeps its previous
        // value.
        try {
            LOG.i(javaClass.simpleName, "Bind ZipFileUploadService")
            requireContext().bindService(
                Intent(requireContext(), ZipFileUploadService::class.java),
                serviceConnection,
                0
            )
            isServiceBound = true
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    internal fun unbindZipUploadingService() {
        // The flag is set only while a bind is outstanding. This makes repeated calls harmless,
        // since unbinding runs from the finished-upload branch, serviceStoppedByAction and
        // onDestroyView.
        if (isServiceBound) {
            // The flag is cleared before unbinding, so an exception from unbindService is logged
            // once and never retried.
            isServiceBound = false
            try {
                LOG.d(javaClass.simpleName, "Unbind ZipFileUploadService")
                requireContext().unbindService(serviceConnection)
                // Clearing the callback stops the service from calling back into this fragment
                // after unbinding.
                zipUploadingServiceBinder?.setCallback(null)
                zipUploadingServiceBinder = null
            } catch (e: Exception) {
                LOG.e(javaClass.simpleName, "Error unbinding ZipFileUploadService", e)
            }
        }
    }

    /**
     * Unbinding here mirrors the bind in onViewCreated. The context is still attached at this
     * point, so requireContext does not throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unbindZipUploadingService()
    }

    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int): FieldInfoFragment {
            val fieldInfoFragment = FieldInfoFragment()
            val extras = Bundle()
            extras.putInt("EXTRA_FIELD_ID", fieldId)
            fieldInfoFragment.arguments = extras
            return fieldInfoFragment
        }
    }
}
