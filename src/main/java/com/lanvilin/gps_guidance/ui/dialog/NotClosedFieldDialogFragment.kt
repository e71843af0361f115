/*
 * Asks whether to leave or keep recording when a field is not closed. Each of the two buttons
 * dismisses the dialog and then calls the matching method on the host context, if that context
 * implements the callbacks. The binding lives only between onCreateView and onDestroyView. onStart
 * widens the window to full width.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.databinding.NotClosedFieldFragmentBinding

class NotClosedFieldDialogFragment : DialogFragment() {

    interface NotClosedFieldDialogFragmentCallbacks {
        fun onExitClick()
        fun onContinueRecordingClick()
    }

    private var _binding: NotClosedFieldFragmentBinding? = null
    /**
     * Valid only while the view exists. If it is read after onDestroyView it throws, because the
     * binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = NotClosedFieldFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnMovementDialogExit.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the host handles the choice
            // with the dialog already closing.
            dismiss()
            (context as? NotClosedFieldDialogFragmentCallbacks)?.onExitClick()
        }
        binding.btnMovementDialogContinue.setOnClickListener {
            dismiss()
            (context as? NotClosedFieldDialogFragmentCallbacks)?.onContinueRecordingClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The layout is set in onStart because the dialog window exists and has been shown by
        // then.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        @JvmStatic
        fun newInstance() = NotClosedFieldDialogFragment()
    }
}
