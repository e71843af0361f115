/*
 * Shows the record-keeping hub: a set of cards inside the sidebar activity's task container, each
 * opening its own screen. Most cards start their activity with a plain intent. The vehicles and
 * implements cards both open the machinery screen with locale, navigation type and vehicle type
 * extras, so one screen serves both lists. The class also provides subscription opening for the
 * OpenSubscriptionActivity contract.
 */
package com.lanvilin.task_manager.recordkeeping

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.subscription.ui.OpenSubscriptionActivity
import com.lanvilin.task_manager.crop.CropActivity
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.materials.MaterialsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ActivityRecordKeepingBinding
import com.alvorix.lanvilin.lanviLinSettings

class RecordKeepingActivity : BaseSidebarActivity(), OpenSubscriptionActivity {

    private lateinit var binding: ActivityRecordKeepingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated against taskContainer with attachToParent false, so its layout
        // params come from that container, and its root then becomes the content view.
        binding = ActivityRecordKeepingBinding.inflate(layoutInflater, taskContainer, false)
        setContentView(binding.root)
        setTitle(R.string.activity_record_keeping_title)
        setListeners()
        hideFloatingActions()
    }

    private fun setListeners() {
        // Each card gets one click listener here. Card names do not always match the targets: the
        // patterns card opens RoutesActivity and the notes card opens PoiActivity.
        binding.cvTasks.setOnClickListener { startTasksView() }
        binding.cvFields.setOnClickListener { startFieldsView() }
        binding.cvPatterns.setOnClickListener { startPatternsView() }
        binding.cvNotes.setOnClickListener { startNotesView() }
        binding.cvMaterials.setOnClickListener { startMaterialsView() }
        binding.cvVehicles.setOnClickListener { startMachineryView(VehicleType.VEHICLE) }
        binding.cvImplements.setOnClickListener { startMachineryView(VehicleType.TRAILER) }
        binding.cvCrops.setOnClickListener { startCropsView() }
        binding.cvWorkers.setOnClickListener { startWorkersView() }
    }

    private fun startTasksView() {
        val intent = Intent(this, TasksActivity::class.java)
        startActivity(intent)
    }

    private fun startFieldsView() {
        val intent = Intent(this, FieldsActivity::class.java)
        startActivity(intent)
    }

    private fun startPatternsView() {
        val intent = Intent(this, RoutesActivity::class.java)
        startActivity(intent)
    }

    private fun startNotesView() {
        val intent = Intent(this, PoiActivity::class.java)
        startActivity(intent)
    }

    private fun startMaterialsView() {
        val intent = Intent(this, MaterialsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Both machinery cards share this path and differ only in the vehicleType extra: VEHICLE from
     * the vehicles card, TRAILER from the implements card. The locale is read from app settings at
     * click time, not when the screen is created.
     */
    private fun startMachineryView(vehicleType: VehicleType) {
        val intent = Intent(this, AsbConnectActivity::class.java).apply {
            putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization())
            putExtra("type", NavigationGraph.Machinery)
            putExtra("vehicleType", vehicleType)
        }
        startActivity(intent)
    }

    private fun startCropsView() {
        val intent = Intent(this, CropActivity::class.java)
        startActivity(intent)
    }

    private fun startWorkersView() {
        val intent = Intent(this, WorkersGlossaryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Implements the subscription contract by delegating to the shared billing helper, passing
     * this activity and the flag true.
     */
    override fun openSubscriptionActivity() {
        ActiveFeaturesManagerBase.openSubscriptionActivity(this, true)
    }
}
