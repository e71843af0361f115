/*
 * Shows ParameterFuzzyModel rows in a RecyclerView, each with a string-resource title and a text
 * value. Callers push whole lists through updateItems and receive row clicks through the listener.
 * Binding and clicks both read the adapter's own copy of the list.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.databinding.FragmentParameterItemBinding

@Deprecated("Don't use anymore")
class ParameterAdapter() : RecyclerView.Adapter<ParameterAdapter.ViewHolder>() {

    private val items = mutableListOf<ParameterFuzzyModel>()
    private var onItemClickListener: ((ParameterFuzzyModel) -> Unit)? = null

    fun setOnItemClickListener(listener: (ParameterFuzzyModel) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Replaces the whole copy and redraws every row, so passing an empty list clears the view.
     */
    fun updateItems(newItems: List<ParameterFuzzyModel>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentParameterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding).apply {
            itemView.setOnClickListener {
                // The position is read at click time, so the listener gets the row's current item.
                // Clicks while the holder has no position are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(items[adapterPosition])
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(
        private val binding: FragmentParameterItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            val item = items[adapterPosition]
            binding.tvTitle.setText(item.title)
            binding.tvValue.text = item.value
        }
    }
}
