/*
 * Shows every SafetyItem in a RecyclerView through a SafetyController and acts as that
 * controller's click listener. Tapping a row flips the item's showLong flag and pushes the whole
 * list back to the controller. Got It records SAFETY_INFO_READ in the default shared preferences
 * before dismissing. Every dismissal is forwarded to the parent fragment when that fragment
 * implements OnAutosteerSafetyDialogDismissListener.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.dialog.safety.adapter.SafetyController
import com.alvorix.lanvilin.databinding.SafetyDialogBinding
import com.onesignal.R

class AutosteerSafetyDialog : DialogFragment(), AutosteerSafetyView, SafetyClickListener {

    private var _binding: SafetyDialogBinding? = null
    private val binding: SafetyDialogBinding get() = _binding!!

    private lateinit var safetyItems: List<SafetyItem>
    private lateinit var controller: SafetyController

    private val themedLayoutInflater: LayoutInflater
        get() {
            val typedValue = TypedValue()
            // Same lookup as the bip dialog: the raw attribute data becomes the wrapper's theme
            // id.
            requireActivity().theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, false)
            return getThemedLayoutInflater(typedValue.data)
        }

    private fun getThemedLayoutInflater(theme: Int): LayoutInflater {
        val contextThemeWrapper = ContextThemeWrapper(activity, theme)
        return LayoutInflater.from(contextThemeWrapper)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SafetyDialogBinding.inflate(themedLayoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context ?: return
        controller = SafetyController()

        binding.rvSafetyList.layoutManager = LinearLayoutManager(context)
        binding.rvSafetyList.adapter = controller.adapter
        safetyItems = SafetyItem.values().asList()
        controller.safetyClickListener = this
        controller.setData(safetyItems)

        binding.tvGotIt.setOnClickListener {
            // apply writes asynchronously; only this button sets the flag, so a dismissal by any
            // other route leaves the preference unchanged.
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putBoolean("SAFETY_INFO_READ", true)
            editor.apply()
            dismiss()
        }
    }

    override fun onSafetyRowClick(safetyItem: SafetyItem) {
        // Enum constants are single shared instances, so a showLong set here lasts for the process
        // and a reopened dialog shows the row in the same state; matching by ordinal selects
        // exactly the tapped constant.
        for (i in safetyItems) {
            if (safetyItem.ordinal == i.ordinal) {
                i.showLong = !i.showLong
            }
        }
        // The same list instance is passed again so the controller re-renders with the toggled
        // flag.
        controller.setData(safetyItems)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, Got It included; only the parent fragment is checked, not the
        // activity.
        val safetyDialogDismissListener = parentFragment

        if (null != safetyDialogDismissListener && safetyDialogDismissListener is OnAutosteerSafetyDialogDismissListener) {
            safetyDialogDismissListener.onSafetyDialogDismiss(dialog)
        }
    }
}
