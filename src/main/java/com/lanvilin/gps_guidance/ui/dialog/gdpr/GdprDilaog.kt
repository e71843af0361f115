/*
 * Shows a consent dialog with accept and decline buttons through view binding. The action type
 * name comes in through the newInstance arguments. Saved state takes precedence over the
 * arguments, and onSaveInstanceState writes the name back. Accept passes the name to
 * gdprClickListener and dismisses the dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.databinding.GdprBinding

class GdprDilaog : DialogFragment() {

    private var _binding: GdprBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView, and reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!

    /**
     * This listener is not saved, so after recreation it is null until the host sets it again, and
     * accept then only dismisses.
     */
    var gdprClickListener: GdprClickListener? = null
    private var actionTypeName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        savedInstanceState?.let {
            actionTypeName = it.getString(ACTION_TYPE_NAME)
        }
        _binding = GdprBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fall back to the arguments when nothing was restored from saved state
        if (actionTypeName == null) {
            actionTypeName = arguments?.getString(ACTION_TYPE_NAME)
        }

        binding.also {
            it.btnAcceptGdpr.setOnClickListener {
                // With no name found, accept does nothing and the dialog stays open.
                actionTypeName?.let {
                    gdprClickListener?.onGdprAccept(it)
                    dismiss()
                }
            }
            it.btnDecline.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ACTION_TYPE_NAME, actionTypeName)
    }

    companion object {

        const val ACTION_TYPE_NAME = "ACTION_TYPE_NAME"

        fun newInstance(
            actionTypeName: String,
        ): GdprDilaog {
            val bundle = Bundle().apply {
                putString(ACTION_TYPE_NAME, actionTypeName)
            }
            return GdprDilaog().apply {
                arguments = bundle
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps it from holding the destroyed view.
        _binding = null
    }
}
