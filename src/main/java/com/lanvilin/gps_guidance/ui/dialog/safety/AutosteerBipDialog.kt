/*
 * Shows a dialog listing the sound and voice alert toggles. The view is inflated with the
 * activity's alert-dialog theme, and a BipController supplies the RecyclerView adapter and
 * receives every SoundBipNotificationItem except one. The Got It button just dismisses the dialog.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.dialog.safety.adapter.BipController
import com.alvorix.lanvilin.databinding.SafetyDialogBinding
import com.onesignal.R

class AutosteerBipDialog : DialogFragment() {

    /**
     * Set to null in onDestroyView so the dialog does not hold the view tree after it is
     * destroyed; binding throws if read outside that window.
     */
    private var _binding: SafetyDialogBinding? = null
    private val binding: SafetyDialogBinding get() = _binding!!

    private lateinit var bipItems: List<SoundBipNotificationItem>
    private lateinit var controller: BipController

    private val themedLayoutInflater: LayoutInflater
        get() {
            val typedValue = TypedValue()
            // resolveRefs is false, so typedValue.data is taken as the attribute's raw value and
            // used as the theme resource id.
            requireActivity().theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, false)
            val contextThemeWrapper = ContextThemeWrapper(activity, typedValue.data)
            return LayoutInflater.from(contextThemeWrapper)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SafetyDialogBinding.inflate(themedLayoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns before any setup when the fragment is not attached.
        val context = context ?: return
        controller = BipController()

        binding.tvSafetyDialogInfo.visibility = View.GONE
        binding.tvSafetyDialogTitle.setText(com.alvorix.lanvilin.R.string.sound_voice_alert)
        binding.rvSafetyList.layoutManager = LinearLayoutManager(context)
        binding.rvSafetyList.adapter = controller.adapter
        // The field boundary alert is not listed in this dialog
        bipItems = SoundBipNotificationItem.values().filter { it != SoundBipNotificationItem.FIELD_BOUNDARY }
        // filter keeps declaration order, so five rows arrive: DEVIATION, ACCURACY,
        // IMPLEMENT_LIFTED, AUTOSTEER_SOUNDS, AUTOSTEER_VOICE_SOUNDS.
        controller.setData(bipItems)

        binding.tvGotIt.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
