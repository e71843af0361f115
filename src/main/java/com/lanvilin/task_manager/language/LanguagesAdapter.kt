/*
 * Shows the language rows in a RecyclerView and reports taps by position. The list it receives is
 * the same instance the presenter owns and edits, so the presenter changes the selected flags in
 * place and then calls setSelectedItem to redraw only the two affected rows.
 */
package com.lanvilin.task_manager.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.databinding.ItemSelectLanguageBinding

/**
 * Does not copy the list, so changes the presenter makes to its entries appear on the next bind.
 */
class LanguagesAdapter(val list: List<LanguageModel>,
                       private val onClick: (Int) -> Unit) : RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSelectLanguageBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = list[position]
        with(holder.binding) {
            tvLanguage.text = language.language
            ivCountry.setImageResource(language.res)
            // The checkmark only follows the model's flag, so a row shows the new state only after
            // it is rebound.
            ivSelected.isVisible = language.selected
        }
    }

    /**
     * Rebinds just the rows whose flag changed. For example, moving from 2 to 5 redraws row 2
     * without its check and row 5 with it.
     */
    fun setSelectedItem(oldCheckedPosition: Int, newCheckedPosition: Int) {
        notifyItemChanged(oldCheckedPosition)
        notifyItemChanged(newCheckedPosition)
    }

    inner class ViewHolder(val binding: ItemSelectLanguageBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Sends the current adapter position rather than a captured one, so the tap
                // matches the row as it is now laid out.
                onClick.invoke(adapterPosition)
            }
        }
    }

}
