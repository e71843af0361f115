/*
 * Fragment helpers for user feedback (toast, info dialog, confirmation dialogs), opening Wi-Fi
 * network selection, hiding the keyboard, intercepting back presses and lazily resolving a Koin
 * view model from another owner's store. Helpers that use requireContext, requireActivity or
 * viewLifecycleOwner must run while the fragment is attached, and the last only after its view
 * exists. Both confirmation dialogs inflate the same layout, but only the exit dialog shows
 * itself.
 */
package com.lanvilin.ui.extensions

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.lanvilin.core.ui.R
import com.lanvilin.core.ui.databinding.CoreDialogRemoveBinding
import com.lanvilin.ui.android_components.StateOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.qualifier.Qualifier

fun DialogFragment.showIfNotPresent(manager: FragmentManager, tag: String) {
    // The tag lookup stops a repeated call from stacking a second dialog while one with this tag
    // is still registered.
    if (manager.findFragmentByTag(tag) == null) show(manager, tag)
}

inline fun Fragment.openNetworkSettings() {
    startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
}

inline fun Fragment.showUnknownError() {
    requireContext().showUnknownError()
}

fun Context.showUnknownError() {
    toast(R.string.common_generic_error)
}

fun Fragment.showInfoDialog(message: CharSequence) {
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(R.string.common_ok, null)
        .show()
}

/**
 * Does nothing and returns null when the fragment has no view.
 */
fun Fragment.hideKeyboard() = view?.hideKeyboard()
fun Fragment.hideKeyboardWithFocusClear() = view?.apply {
    clearFocus()
    hideKeyboard()
}

inline fun <reified V : ViewModel> Fragment.parentViewModel(
    qualifier: Qualifier? = null,
    noinline stateOwnerProvider: () -> StateOwner,
): Lazy<V> {
    // Resolution waits for first access and is unsynchronised, so that access should come from one
    // thread.
    return lazy(mode = LazyThreadSafetyMode.NONE) {
        val source = stateOwnerProvider()
        // Uses the provided owner's store, so the instance is shared with that owner; its extras
        // win when non-null, else this fragment's defaults apply.
        resolveViewModel(
            V::class,
            source.stateViewModelStoreOwner.viewModelStore,
            extras = source.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = getKoinScope(),
        )
    }
}

fun Fragment.setBackClickListener(callback: () -> Unit) {
    // Tied to the view lifecycle, so the callback is dropped when the view is destroyed; enabled
    // from the start, it takes back presses away from earlier handlers.
    requireActivity().onBackPressedDispatcher.addCallback(
        viewLifecycleOwner,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                callback()
            }
        }
    )
}

fun <T> Fragment.getDeleteItemDialog(
    title: String,
    subtitle: String?,
    item: T,
    onDeleteAction: (T) -> Unit
): AlertDialog {
    val binding = CoreDialogRemoveBinding.inflate(layoutInflater)

    binding.tvTitle.text = title
    binding.tvSubtitle.text = subtitle
    // Hidden for null, empty or whitespace-only subtitles.
    binding.tvSubtitle.isVisible = !subtitle.isNullOrBlank()

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()

    // The action runs before dismissal, receiving the item captured at creation.
    binding.btnRemove.setOnClickListener {
        onDeleteAction(item)
        dialog.dismiss()
    }

    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }

    // Returned unshown; the caller must call show.
    return dialog
}

fun Fragment.showExitLostProgressDialog(
    title: String,
    subtitle: String? = null,
    onExitAction: () -> Unit
): AlertDialog {
    val binding = CoreDialogRemoveBinding.inflate(layoutInflater)

    binding.tvTitle.text = title
    binding.tvSubtitle.text = subtitle
    binding.tvSubtitle.isVisible = !subtitle.isNullOrBlank()

    binding.btnCancel.text = getString(R.string.common_continue_editing)
    binding.btnRemove.text = getString(R.string.common_exit)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()

    binding.btnRemove.setOnClickListener {
        onExitAction()
        dialog.dismiss()
    }

    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()

    return dialog
}
