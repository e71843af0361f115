package com.lanvilin.asb_connect.presentation.connection

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

interface ConnectionStateOwner : StateOwner {
  companion object {
    // Walks up the parent fragments, falling back to the hosting activity at the top,
    // until a ConnectionStateOwner is found.
    fun Fragment.findParentAsConnectionStateOwner(): ConnectionStateOwner {
      // The activity is checked only once no parent fragment remains, and the search stops at the
      // first owner found.
      return (if(parentFragment == null) activity as? ConnectionStateOwner else (parentFragment
          as? ConnectionStateOwner) ?: requireParentFragment().findParentAsConnectionStateOwner())
          ?: throw IllegalStateException("Can not find StateOwner from $this")
    }
  }
}
