/*
 * Entry screen of the better-accuracy flow: it inflates three clickable rows and sends each tap to
 * a router. The router is the host activity, taken in onAttach, and every click handler relies on
 * it having been set.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.alvorix.lanvilin.R

class NeedBetterAccuracyFragment : Fragment() {

    lateinit var router: NeedBetterAccuracyRouter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host doesn't implement the router, router stays uninitialized and any tap throws
        // UninitializedPropertyAccessException.
        if (context is NeedBetterAccuracyRouter) {
            router = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_need_better_accuracy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.ll_need_help).setOnClickListener {
            router.openNeedHelpFragment()
        }

        // The demonstration row is forced visible here, whatever visibility the layout gives it.
        requireView().findViewById<LinearLayout>(R.id.ll_demonstration_tracks).apply {
            visibility = View.VISIBLE

        }
        requireView().findViewById<LinearLayout>(R.id.ll_demonstration_tracks).setOnClickListener {
            router.openDemonstrationTracksFragment()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_improve_my_accuracy).setOnClickListener {
            router.openImproveMyAccuracyFragment()
        }
    }
}
