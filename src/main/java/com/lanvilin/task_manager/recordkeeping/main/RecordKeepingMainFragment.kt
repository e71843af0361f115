/*
 * Shows the record-keeping menu of seven cards and turns each tap into navigation through a
 * presenter. A tap calls the matching presenter method, which calls back into this fragment's
 * start method, which in turn forwards to the host activity's router. The host activity must
 * implement RecordKeepingRouter, and the presenter is attached to this fragment only between
 * onViewCreated and onDestroyView.
 */
package com.lanvilin.task_manager.recordkeeping.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lanvilin.task_manager.recordkeeping.RecordKeepingRouter
import com.alvorix.lanvilin.R

class RecordKeepingMainFragment : Fragment(), RecordKeepingMainView {
    /**
     * Set only in onAttach, when the activity implements the router; otherwise it stays
     * uninitialized and any start call throws UninitializedPropertyAccessException.
     */
    lateinit var recordKeepingRouter: RecordKeepingRouter
    /**
     * Created with the fragment, so one presenter instance outlives view recreation and is
     * attached again each time a new view is created.
     */
    val presenter: RecordKeepingMainPresenter = RecordKeepingMainPresenterImpl()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is RecordKeepingRouter) {
            recordKeepingRouter = activity as RecordKeepingRouter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_keeping_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach before wiring the listeners, so no tap can reach the presenter while it has no
        // view.
        presenter.onAttachView(this)

        setClickListeners()
    }

    override fun onDestroyView() {
        // Detach before the view hierarchy goes away, matching the attach in onViewCreated.
        presenter.onDetachView()
        super.onDestroyView()
    }

    private fun setClickListeners() {
        // requireView succeeds here because this runs from onViewCreated. Each card id must exist
        // in the fragment layout, or findViewById returns null and the listener call fails.
        requireView().findViewById<RecordKeepingControl>(R.id.cvTasks)
            .setOnClickListener { presenter.onTasksClick() }
        requireView().findViewById<RecordKeepingControl>(R.id.cvFields)
            .setOnClickListener { presenter.onFieldsClick() }
        requireView().findViewById<RecordKeepingControl>(R.id.cvNotes)
            .setOnClickListener { presenter.onNotesClick() }
        requireView().findViewById<RecordKeepingControl>(R.id.cvMaterials)
            .setOnClickListener { presenter.onMaterialsClick() }
        requireView().findViewById<RecordKeepingControl>(R.id.cvMachinery)
            .setOnClickListener { presenter.onMachineryClick() }
        requireView().findViewById<RecordKeepingControl>(R.id.cvCrops)
            .setOnClickListener { presenter.onCropsClick() }
        requireView().findViewById<RecordKeepingControl>(R.id.cvWorkers)
            .setOnClickListener { presenter.onWorkersClick() }
    }

    /**
     * The start methods satisfy RecordKeepingMainView and pass straight through to the host's
     * router.
     */
    override fun startTasksView() {
        recordKeepingRouter.startTasksView()
    }

    override fun startFieldsView() {
        recordKeepingRouter.startFieldsView()
    }

    override fun startNotesView() {
        recordKeepingRouter.startNotesView()
    }

    override fun startMaterialsView() {
        recordKeepingRouter.startMaterialsView()
    }

    override fun startMachineryView() {
        recordKeepingRouter.startMachineryView()
    }

    override fun startCropsView() {
        recordKeepingRouter.startCropsView()
    }

    override fun startWorkersView() {
        recordKeepingRouter.startWorkersView()
    }

}
