/*
 * Start-screen control panel over the map that forwards new-track requests to the hosting
 * activity, can show a one-time tap-target hint on the new-track button, and watches sync view
 * models shared with the activity. The host must implement OnControlsStartClickListener, which
 * onAttach enforces and onDetach releases. The debounced listener built in onAttach is attached to
 * the button in onViewCreated, so attach has to come before view creation. The inherited plus and
 * minus buttons are hidden, and a what's-new dialog opens while a stored preference is below a
 * threshold.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.WhatsNewDialogFragment
import com.lanvilin.gps_guidance.ui.listener.DebouncedOnClickListener
import com.lanvilin.gps_guidance.ui.viewmodel.SyncRoutesViewModel
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsStartBinding
import com.alvorix.lanvilin.lanviLinSettings

class ControlsStartFragment :
    ControlsBaseFragment<FragmentControlsStartBinding>(R.layout.fragment_controls_start) {

    /**
     * Callbacks the hosting activity implements; of these, this fragment only ever invokes
     * onNewTrackClick.
     */
    interface OnControlsStartClickListener {
        fun onNewTrackClick()
        fun onNewTaskClick()
        fun onNewFieldClick()
    }

    private var listener: OnControlsStartClickListener? = null
    /**
     * Created in onAttach so it already exists when onViewCreated attaches it, and cleared in
     * onDetach.
     */
    private lateinit var newTrackOnClickListener: DebouncedOnClickListener

    private lateinit var syncRoutesViewModel: SyncRoutesViewModel
    private lateinit var synchronizeStatusViewModel: SynchronizeStatusViewModel

    override fun bind(view: View): FragmentControlsStartBinding {
        return FragmentControlsStartBinding.bind(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is checked at attach time, so a host without the interface fails here with a
        // RuntimeException rather than on the first click.
        if (context is OnControlsStartClickListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnControlsStartClickListener")
        }

        // The button click and the media key path (through performClick) both go through this one
        // listener instance.
        newTrackOnClickListener = DebouncedOnClickListener(
            onHandle = {
                listener?.onNewTrackClick()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.fabNewTrack?.setOnClickListener(newTrackOnClickListener)
        // The hint shows only while TRACK_LEARN_SHOW is still true (default true) and the
        // arguments do not set IS_NEED_SHOW_TIPS_KEY to false; with no arguments the call yields
        // null, and null != false, so the hint shows.
        if (lanviLinSettings.getPref(
                "TRACK_LEARN_SHOW",
                true
            ) && arguments?.getBoolean(
                IS_NEED_SHOW_TIPS_KEY,
                true
            ) != false
        ) {
            activity?.let {
                TapTargetView.showFor(
                    it,
                    TapTarget.forView(
                        binding?.fabNewTrack,
                        translate(it.getText(R.string.create_first_track))
                    )
                        .titleTextColor(R.color.white)
                        .outerCircleColor(R.color.colorSelriVelBlack)
                        .drawShadow(true)
                        .transparentTarget(true)
                        .cancelable(true)
                        .also { target ->
                            Typeface.SANS_SERIF?.let { target.textTypeface(it) }
                        },
                    object : TapTargetView.Listener() {
                        // Tapping the target starts a new track and turns TRACK_LEARN_SHOW off so
                        // the hint does not return; any other dismissal leaves the preference
                        // unchanged, so the hint shows again on the next view creation.
                        override fun onTargetClick(view: TapTargetView) {
                            super.onTargetClick(view)
                            listener?.onNewTrackClick()
                            lanviLinSettings.setPref("TRACK_LEARN_SHOW", false)
                        }
                    }
                )
            }
        }
        // Both view models are scoped to the activity, so their state is shared with anything else
        // that takes them from the same activity.
        syncRoutesViewModel =
            ViewModelProvider(requireActivity()).get(SyncRoutesViewModel::class.java)
        synchronizeStatusViewModel =
            ViewModelProvider(requireActivity()).get(SynchronizeStatusViewModel::class.java)
        // The inner observers are registered only after routesForSyncShow emits true; from then
        // on, each true from routesAddToSyncLiveData schedules a delayed recount of documents for
        // sync.
        syncRoutesViewModel.routesForSyncShow.observe(viewLifecycleOwner) {
            if (it) {
                syncRoutesViewModel.routesAddToSyncLiveData.observe(viewLifecycleOwner) {
                    if (it) {
                        updateDocumentQuery()
                    }
                }
                synchronizeStatusViewModel.documentCountViewModel
                    .observe(viewLifecycleOwner) {
                        // A null or non-zero count picks the has-data message formatted with the
                        // count (5 fills the format with 5); only exactly 0 picks the ok message.
                        val status =
                            if (it == null || it != 0) requireContext().resources.getString(
                                R.string.sync_has_data_message
                            ).let { text ->
                                String.format(text, it)
                            } else requireContext().resources.getString(R.string.sync_ok_message)
                    }
            }
        }
        // The view has to be focusable for the key listener below to receive key events.
        requireView().makeFocusableForKeyListener()
        // The media "next" key acts as a click on the new track button
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                // Returning true consumes the key-down; other keys and all key-up events return
                // false and pass on.
                binding?.fabNewTrack?.performClick()
                true
            } else false
        }
        // Only plus and minus are hidden; the location button keeps its layout visibility.
        plusButton?.visibility = View.GONE
        minusButton?.visibility = View.GONE
        checkWhatsNew()
    }

    private fun updateDocumentQuery() {
        // Waits SYNC_CHECK_UPDATE_TIME (3000 ms) before recounting; the null context check skips
        // the count if the fragment was detached in the meantime.
        Handler().postDelayed(
            {
                context?.let { synchronizeStatusViewModel.loadDocumentForSyncCount(it) }
            },
            SYNC_CHECK_UPDATE_TIME
        )
    }

    private fun checkWhatsNew() {
        // A missing preference reads as -1, which is below 4876, so the dialog shows. This
        // fragment never writes that preference, so the check runs again on each view creation.
        if (lanviLinSettings.getPref(
                "WHATS_NEW_APP_VERSION",
                -1
            ) < 4876
        ) {
            WhatsNewDialogFragment.show(childFragmentManager)
        }
    }

    override fun onDetach() {
        super.onDetach()

        // When the host lacks the interface, onAttach throws before this listener is created, so
        // it may still be uninitialized here.
        if (::newTrackOnClickListener.isInitialized) {
            newTrackOnClickListener.clear()
        }

        // Dropping the reference means the fragment no longer holds the activity after detach; a
        // late tap-target callback then finds null and does nothing.
        listener = null
    }

    /**
     * Each read goes through binding, so these are null whenever the binding is null.
     */
    override val plusButton: ImageButton? get() = binding?.btnPlus
    override val minusButton: ImageButton? get() = binding?.btnMinus
    override val locationButton: ImageButton? get() = binding?.btnLocation

    companion object {
        /**
         * Delay in milliseconds used by updateDocumentQuery.
         */
        const val SYNC_CHECK_UPDATE_TIME = 3000L
        const val IS_NEED_SHOW_TIPS_KEY = "ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY"
        const val TAG = "controls_container"
    }
}
