/*
 * Shows the demo track list and passes user actions to a presenter. The view is built in
 * onViewCreated, then the presenter is attached and asked for tracks, which come back through
 * setData into the controller's adapter. Picking a track or confirming the manual dialog lets the
 * presenter save settings and finish the host activity. onDestroyView detaches the presenter
 * before it drops the binding.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter.DemonstrationTrackController
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogAddDemoManuallyBinding
import com.alvorix.lanvilin.databinding.FragmentDemonstrationTrackBinding

class DemonstrationTrackFragment : Fragment(), DemonstrationTracksView {

    private lateinit var controller: DemonstrationTrackController

    private var _binding: FragmentDemonstrationTrackBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Created with the fragment, so it outlives view recreation and is attached again in each
     * onViewCreated.
     */
    private val presenter: DemonstrationTracksPresenter = DemonstrationTracksFragmentPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDemonstrationTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // Attach only after setupView, because loadTracks calls setData at once and setData needs
        // the controller to exist.
        presenter.onAttachView(this)
        presenter.loadTracks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
        _binding = null
    }

    private fun setupView() {
        controller = DemonstrationTrackController(requireActivity())
        binding.rvDemoTracks.layoutManager = LinearLayoutManager(context)
        binding.rvDemoTracks.adapter = controller.adapter
        controller.onDemonstrationTrackClick = { demoTrack ->
            presenter.onDemoTrackSelected(demoTrack)
        }
        // Opens the manual entry dialog through the presenter rather than directly.
        controller.onAddNewClick = {
            presenter.onAddNewClicked()
        }
    }

    override fun setData(demoTracks: List<DemonstrationTrack>) {
        controller.setData(demoTracks)
    }

    override fun finishActivity() {
        activity?.finish()
    }

    override fun showAddManually() {
        val view = DialogAddDemoManuallyBinding.inflate(LayoutInflater.from(context))
        view.tiDeviceIp.hint = activity?.getString(R.string.common_ip_address)
        view.tiDevicePort.hint = activity?.getString(R.string.common_port)
        AlertDialog.Builder(requireContext())
            .setTitle(activity?.getString(R.string.add_manually))
            .setView(view.root)
            .setPositiveButton(R.string.common_connect) { dialog, which ->
                presenter.onAddedManually(
                    view.etDeviceIp.text.toString(),
                    view.etDevicePort.text.toString()
                )
            }
            .setNegativeButton(R.string.common_cancel) { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }
}
