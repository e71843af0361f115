/*
 * Dialog that lists earlier tracks for a field and task and reports the one the user picks. The
 * ids travel in the fragment arguments, and the presenter is created from them in onCreate. The
 * presenter is attached to the view in onViewCreated and detached in onDestroyView. It pushes
 * tracks back through setTracks into a SavedTrackController that drives the Epoxy list. A choice
 * arrives through sendSelectedTrackId, goes to the host activity's OnTrackSelectedListener, and
 * then the dialog closes.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener
import com.lanvilin.gps_guidance.presenter.SelectPreviousTrackPresenter
import com.lanvilin.gps_guidance.presenter.SelectTrackPresenter
import com.lanvilin.gps_guidance.view.SelectPreviousTrackView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.TrackEntity

class SelectPreviousTrackFragment : DialogFragment(),
        SelectPreviousTrackView {

    private lateinit var controller: SavedTrackController
    private lateinit var presenter: SelectTrackPresenter
    private var onTrackSelectedListener: OnTrackSelectedListener? = null
    @JvmField var tvCancel: TextView? = null
    @JvmField var rvTracks: RecyclerView? = null

    companion object {
        const val TAG = "SelectPreviousTrackFragment"
        const val K_TASK_ID = "task.id.key"
        const val K_FIELD_ID = "field.id.key"

        /**
         * Ids are put in the arguments bundle so they are restored when the system recreates the
         * fragment.
         */
        fun newInstance(fieldId: Long, taskId: Long): SelectPreviousTrackFragment {
            val args = bundleOf(
                K_FIELD_ID to fieldId,
                K_TASK_ID to taskId
            )
            val fragment = SelectPreviousTrackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments are missing or lack a key, the id falls back to -1.
        val fieldId = arguments?.getLong(K_FIELD_ID, -1L) ?: -1L
        val taskId = arguments?.getLong(K_TASK_ID, -1L) ?: -1L
        presenter =
            SelectPreviousTrackPresenter(
                fieldId,
                taskId,
                lanviLinApplication.getInstance().contentResolver
            )
    }

    /**
     * The transaction is committed allowing state loss, so showing the dialog after the host saved
     * its state does not throw. The added fragment may then be missing after a restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the activity does not implement the listener,
        // and it is rethrown with a readable message. A null activity casts to null.
        try {
            onTrackSelectedListener = activity as OnTrackSelectedListener?
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "${activity?.javaClass?.simpleName ?: "activity"} must implement ${OnTrackSelectedListener::class.java.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fr_track_select, container, false)

    /**
     * The size is set here because the dialog window exists by this point. The dialog spans the
     * full width, and its height fits the content.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached and told the view exists before the controller below is
        // initialised.
        presenter.onAttachView(this)
        presenter.onViewCreated()
        controller = SavedTrackController(requireContext())
        controller.presenter = presenter
        // The list is looked up by id twice; the safe calls skip the setup if the view is absent.
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_tracks)?.adapter = controller.adapter
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_tracks)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    override fun setTracks(tracks: List<TrackEntity>) {
        controller.setData(tracks)
    }

    override fun showTracksNotFound() {
        AppboyHelper.GUIDANCE.noTrack(requireContext())
    }

    override fun sendSelectedTrackId(trackId: Long) {
        // toInt keeps only the low 32 bits of the id, so 4294967297L becomes 1.
        onTrackSelectedListener?.onTrackSelected(trackId.toInt())
        AppboyHelper.GUIDANCE.trackClick(requireContext())
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching pairs with onAttachView in onViewCreated, so the presenter drops this view
        // while the fragment itself may live on.
        presenter.onDetachView()
    }
}
