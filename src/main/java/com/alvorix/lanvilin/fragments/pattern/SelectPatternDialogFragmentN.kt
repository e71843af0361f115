/*
 * Shows a dialog that lists every NavPattern value in a RecyclerView fed by a PatternsController,
 * and takes row taps back through its click interface. The host activity serves as the
 * SelectPatternCallback and is captured in onAttach. A pattern that passes canNavigateWithPattern
 * is handed to that callback and the dialog closes. Any other pattern opens SubscriptionActivity
 * with a FROM_NAVIGATION extra and the dialog closes without a selection. onResume sizes the
 * window to suit the screen orientation.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.billing.view.SubscriptionActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.fragments.pattern.adapter.PatternsController
import com.alvorix.lanvilin.utils.FragmentUtils

class SelectPatternDialogFragmentN : DialogFragment(), PatternsController.OnPatternClick {

    companion object {
        val TAG = "SelectPatternDialogFragmentN.TAG"
    }

    private var callback: SelectPatternCallback? = null

    private lateinit var controller: PatternsController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentUtils.ensureImplements(activity, SelectPatternCallback::class.java)
        // The listener is the activity, not the context passed in, and the nullable cast gives a
        // null callback when the activity is null.
        callback = activity as SelectPatternCallback?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pick_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_pick_dialog_header).text = translate(getString(R.string.dlg_select_pattern_title))
        controller = PatternsController()
        // Setting this before setData makes taps on the built rows reach onPatternClicked.
        controller.selectPatternCallback = this
        requireView().findViewById<RecyclerView>(R.id.rv_pick_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_pick_list).adapter = controller.adapter
        // All enum values are listed, even ones the user cannot use yet; the access check only
        // happens on click.
        controller.setData(NavPattern.values().toList(), PatternsController.AdditionalParameters())
    }

    override fun onPatternClicked(pattern: NavPattern) {
        if (pattern.canNavigateWithPattern()) {
            callback?.onPatternSelected(pattern)
            dismiss()
        } else {
            // If the fragment has no activity, nothing happens and the dialog stays open.
            activity?.let {
                val intent = Intent(it, SubscriptionActivity::class.java).apply {
                    putExtra("FROM_NAVIGATION", true)
                }
                it.startActivity(intent)
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (dialog != null) {
            // In landscape the width comes from dialog_width, in portrait it spans the screen, and
            // the height wraps the content either way.
            dialog.window!!.setLayout(
                    if (isLandscape) requireActivity().resources.getDimensionPixelSize(R.dimen.dialog_width) else ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
