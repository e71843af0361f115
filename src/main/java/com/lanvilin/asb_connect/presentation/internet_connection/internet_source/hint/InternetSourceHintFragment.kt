/*
 * Hint screen in the FAQ-and-tips style. Its title names the receiver for the connection's current
 * equipment type, and its FAQ list holds one stable-internet entry. To build the title it reads
 * the ConnectionViewModel, which Koin resolves from the parent connection state owner's view model
 * store rather than from this fragment.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.connection.ConnectionStateOwner
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.getStyledText
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class InternetSourceHintFragment : BaseFaqAndTipsHintFragment() {

    // The view model is shared through the parent connection state owner's store
    private val connectionViewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = with(ConnectionStateOwner) { findParentAsConnectionStateOwner() }
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            ConnectionViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    /**
     * Computed once on first read and needs an attached context. L2 and ASB_L2 each get their own
     * receiver name, and any other type gets the common name, which is then inserted into the
     * styled HTML hint string.
     */
    override val title: CharSequence by lazy {
        val equipmentType = connectionViewModel.currentState.equipmentType
        val strRes = when (equipmentType) {
            EquipmentType.L2 -> R.string.asb_connect_l2_receiver
            EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
            else -> R.string.common_power_steer_name
        }
        val receiverName = requireContext().getText(strRes)
        requireContext().getStyledText(
            R.string.asb_internet_source_hint_html_styled,
            receiverName
        )
    }

    override val faqItems: List<FaqItem>
        get() = Companion.faqItems

    companion object {
        val faqItems: List<FaqItem.SimpleFaqItem> = listOf(
            FaqItem.SimpleFaqItem(
                R.string.asb_stable_internet_hint_faq_btn,
                R.drawable.ic_stable_internet_faq_dialog_icon,
                R.string.asb_stable_internet_hint_faq_btn,
                R.string.asb_stable_internet_faq_dialog_message
            )
        )
    }
}
