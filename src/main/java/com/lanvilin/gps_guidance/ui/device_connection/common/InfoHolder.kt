/*
 * Epoxy holder for the info row that keeps its binding private and exposes only the text view.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.InfoRowBinding

class InfoHolder : EpoxyHolder() {
    lateinit var tvInfo: TextView
        private set
    private lateinit var binding: InfoRowBinding

    override fun bindView(itemView: View) {
        binding = InfoRowBinding.bind(itemView)
        with(binding) {
            // The qualified this is needed, since inside with(binding) a bare tvInfo resolves to
            // the binding's view.
            this@InfoHolder.tvInfo = this.tvInfo
        }
    }
}
