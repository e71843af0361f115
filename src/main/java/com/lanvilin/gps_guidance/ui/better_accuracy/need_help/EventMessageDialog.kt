/*
 * Dialog fragment that shows an HTML-formatted message and one button that dismisses it.
 * newInstance stores the text in the arguments bundle. onCreate caches those arguments, and
 * onViewCreated renders them. A dialog built with the plain constructor has no arguments, so its
 * message view keeps its inflated content.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.databinding.DialogCallbackRegisteredBinding

class EventMessageDialog : DialogFragment() {

    private var _binding: DialogCallbackRegisteredBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var extras: Bundle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.extras = arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCallbackRegisteredBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDialogCallbackRegisteredGotIt.setOnClickListener { dismiss() }

        extras?.let { bundle ->
            binding.tvDialogCallbackRegisteredMessage.text = Html.fromHtml(bundle.getString(MESSAGE_TEXT, ""))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(messageText: String): EventMessageDialog {
            val dialog = EventMessageDialog()

            val extras = Bundle()
            extras.putString(MESSAGE_TEXT, messageText)
            dialog.arguments = extras
            return dialog
        }

        const val MESSAGE_TEXT = "MESSAGE_TEXT"
    }
}
