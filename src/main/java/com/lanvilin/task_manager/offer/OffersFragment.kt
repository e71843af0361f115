/*
 * Shows three offers in an Epoxy list and reacts to the user's choices. The offers list is kept
 * with the chosen offer first. The controller renders that list as a carousel plus the details of
 * element 0, and the Interested button opens the shop link for the same element. The presenter is
 * created in onViewCreated, attached and asked for product data on resume, and detached on pause.
 * Its like data comes back through updateProductLike. Skip and Interested both store an interval
 * preference and then leave through the activity's back press.
 */
package com.lanvilin.task_manager.offer

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.task_manager.offer.adapter.OffersController
import com.lanvilin.task_manager.offer.contract.OfferContract
import com.lanvilin.task_manager.offer.model.Offer
import com.lanvilin.task_manager.offer.presenter.OffersPresenter
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentOfferBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.ActivityUtils

class OffersFragment : BaseBindingFragment<FragmentOfferBinding>(R.layout.fragment_offer), OfferContract.View {

    private val controller = OffersController()
    /**
     * Order matters here: element 0 is the selected offer, so GNSS starts selected.
     */
    private var offers = listOf(Offer.GNSS, Offer.RTK, Offer.AUTOSTEER)
    private lateinit var presenter: OfferContract.Presenter

    companion object {
        @JvmStatic
        val TAG: String = "OffersFragment"

        @JvmStatic
        fun newInstance() = OffersFragment()

        private const val THREE_DAYS_REMINDER = 3

        private const val ONE_DAY_REMINDER = 1L

        private const val MONTH_DAYS_REMINDER = 30
    }

    override fun bind(view: View) = FragmentOfferBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before onResume first attaches it and requests data.
        presenter = OffersPresenter()

        requireBinding().toolbar.title = getString(R.string.frg_offers_title)
        requireBinding().rvOfferList.setController(controller)
        requireBinding().rvOfferList.layoutManager = LinearLayoutManager(requireContext())
        controller.setData(offers)

        // Moves the tapped offer to the front, which makes it the selected card and the source of
        // the detail rows; for example, tapping RTK gives RTK, GNSS, AUTOSTEER.
        controller.onOfferClicked = { offer ->
            offers = when(offer) {
                Offer.GNSS -> listOf(Offer.GNSS, Offer.AUTOSTEER, Offer.RTK)
                Offer.RTK -> listOf(Offer.RTK, Offer.GNSS, Offer.AUTOSTEER)
                Offer.AUTOSTEER -> listOf(Offer.AUTOSTEER, Offer.RTK, Offer.GNSS)
            }
            controller.setData(offers)
        }
        controller.onOfferLikeClicked = { offer ->
            AppboyHelper.logCustomEventsWithFirebase(requireContext(), "OFFERS_CLICK_EVENT")
            context?.contentResolver?.let { presenter.likeProduct(it, offer) }
        }

        requireBinding().btnOfferInterested.setOnClickListener { onInterestedClick() }
        requireBinding().btnOfferSkip.setOnClickListener { onSkipClick() }
        requireBinding().toolbar.setNavigationOnClickListener { onSkipClick() }
    }

    override fun onResume() {
        super.onResume()
        presenter.onAttachView(this)
        // Requested on every resume, after attaching, so like counts are fetched again each time
        // the screen returns.
        presenter.requestProductData(requireContext().contentResolver)
    }

    override fun onPause() {
        presenter.onDetachView()
        super.onPause()
    }

    /**
     * Maps an offer id to a pair of like count and whether the user liked it; assigning it makes
     * the controller rebuild.
     */
    override fun updateProductLike(map: Map<String, Pair<Int, Boolean>>) {
        controller.productRateMap = map
    }

    private fun onSkipClick() {
        AppboyHelper.logCustomEventsWithFirebase(requireContext(), "OFFERS_SKIP_EVENT")
        // While the stored skip count is below 3, it is increased and 3 is saved; once it reaches
        // 3, it is reset and 30 is saved instead.
        val intervalReminder = if (lanviLinSettings.getPref("lanviLinSettings.COUNT_SKIP_OFFER_SCREEN", 0) >= 3) {
            lanviLinSettings.resetSkipOfferCounter()
            MONTH_DAYS_REMINDER
        } else {
            lanviLinSettings.increaseOfferCounter()
            THREE_DAYS_REMINDER
        }
        // Converted to Long to match the type onInterestedClick writes under the same key.
        lanviLinSettings.setPref("lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN", intervalReminder.toLong())
        activity?.onBackPressed()
    }

    private fun onInterestedClick() {
        AppboyHelper.logCustomEventsWithFirebase(requireContext(), "OFFERS_INTERESTED_EVENT")

        // Leaves without saving or opening anything when the fragment has no activity.
        val activity = activity ?: return

        val color = ContextCompat.getColor(activity, R.color.colorSelriVelBlack)

        // offers[0] is the offer the user last selected, so the link matches the details shown.
        val url = when(offers[0]) {
            Offer.GNSS -> activity.getString(R.string.selrivel_shop_url_gnss)
            Offer.RTK -> activity.getString(R.string.selrivel_shop_url_rtk)
            Offer.AUTOSTEER -> activity.getString(R.string.selrivel_shop_url_autoteer)
        }

        lanviLinSettings.setPref("lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN", ONE_DAY_REMINDER)
        // The activity captured above is still used to open the link after the back press.
        activity.onBackPressed()
        ActivityUtils.openLinkInCustomTab(activity, url, color)
    }
}
