/*
 * Forwards each SearchView query change into a flow's channel; submits send nothing.
 */
package com.lanvilin.ui.extensions

import androidx.appcompat.widget.SearchView
import kotlinx.coroutines.channels.ProducerScope

internal class SearchQueryListener(
    private val scope: ProducerScope<String>
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean = true

    override fun onQueryTextChange(newText: String): Boolean {
        // trySend never suspends; a refused value is dropped.
        scope.trySend(newText)
        return true
    }
}
