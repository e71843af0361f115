/*
 * Shows an info dialog whose icon, title, message and button text all come from the view model's
 * state. The hitch type arrives as a string argument and is parsed in initialUISetup, then handed
 * to the view model as an event. Each button press sends NextState. Render draws each state the
 * view model emits, and a Dismiss single action closes the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels

import com.lanvilin.core.ui.databinding.CoreDialogInfoBinding
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent

class OverlapInfoDialogFragment :
    BaseMviDialogFragment<CoreDialogInfoBinding, OverlapInfoDialogState, OverlapInfoDialogEvent, OverlapInfoDialogSingleAction,
            OverlapInfoDialogViewModel>(com.lanvilin.asb_connect.R.layout.core_dialog_info) {

    override val viewModel: OverlapInfoDialogViewModel by viewModels()

    override fun bind(view: View): CoreDialogInfoBinding = CoreDialogInfoBinding.bind(view)

    override fun initialUISetup(binding: CoreDialogInfoBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // requireArguments throws if the fragment has no bundle, so create it through showDialog;
        // a bundle without the key is read as OTHER.
        val hitchTypeName = requireArguments().getString(HITCH_TYPE_KEY) ?: "OTHER"
        // Unknown hitch type names fall back to OTHER
        val currentHitchType = runCatching { HitchType.valueOf(hitchTypeName) }.getOrNull()
            ?: HitchType.OTHER
        // Sent before the click listener is attached, so the view model has the hitch type before
        // any NextState. Sent only while the view model holds another hitch type, so a recreated
        // view keeps the current step.
        if (viewModel.currentState.hitchType != currentHitchType) {
            sendEvent(OverlapInfoDialogEvent.SetHitchType(currentHitchType))
        }
        // A click only sends NextState and never closes the dialog itself; closing waits for a
        // Dismiss action.
        requireBinding().btnClose.setOnClickListener { sendEvent(OverlapInfoDialogEvent.NextState) }
    }

    /**
     * All four views are set from each state, so nothing from an earlier step stays on screen.
     */
    override fun render(state: OverlapInfoDialogState) = with(requireBinding()) {
        ivIcon.setImageResource(state.imResId)
        tvTitle.setText(state.titleResID)
        tvMessage.setText(state.subTitleRes)
        btnClose.setText(state.btnTxtId)
    }

    override fun handleSingleAction(action: OverlapInfoDialogSingleAction) {
        when (action) {
            is OverlapInfoDialogSingleAction.Dismiss -> dismiss()
        }
    }

    companion object {
        private const val HITCH_TYPE_KEY = "HITCH_TYPE_KEY"
        private const val TAG = "OverlapInfoDialogFragment"

        /**
         * The name is stored unchecked and parsed only during UI setup, so an unknown name becomes
         * OTHER there instead of failing here.
         */
        fun showDialog(fragmentManager: FragmentManager, hitchType: String = "OTHER") {
            OverlapInfoDialogFragment().apply {
                val bundle = Bundle()
                bundle.putString(HITCH_TYPE_KEY, hitchType)
                arguments = bundle
            }.showIfNotPresent(fragmentManager, TAG)
        }
    }
}
