package com.lanvilin.ui.android_components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Base class for DialogFragment
 * which have UI
 */
abstract class BaseBindingDialogFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : DialogFragment(contentLayoutId) {

    /**
     * Non-null only from onCreateView to onDestroyView, and only when a layout was inflated.
     */
    protected var binding: Binding? = null

    protected fun requireBinding(): Binding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Fragment's default onCreateView inflates contentLayoutId and returns null when it is 0,
        // which leaves binding null.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            binding = bind(view)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialUISetup(requireBinding(), savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clearUI runs before binding is dropped so overrides can still reach the views.
        binding?.let { clearUI(it) }
        binding = null
    }

    /**
     * Does nothing while no view exists, so late callbacks may call it after onDestroyView.
     */
    protected fun binding(block: Binding.() -> Unit) {
        // The "this" means the binding itself (and not the base class, this in Kotlin is enclosed by the closest scope).
        binding?.block()
    }

    // region Abstract members
    /**
     * This method always be invoked in onCreateView() and should return your fragment object binding
     * generated class to give you easy and secure access to your views via the binding instance.
     *
     * Example:
     * ```
     * class HomeFragment : BaseBindingFragment(R.layout.fragment_home) {
     *      override fun bind(view: View) = FragmentHomeBinding.bind(view)
     * }
     * ```
     */
    protected abstract fun bind(view: View): Binding
    // endregion

    // region "open" members for subclasses to override
    /**
     * Where setting up initial state of the UI components.
     */
    @CallSuper
    open fun initialUISetup(binding: Binding, savedInstanceState: Bundle?) { }

    /**
     * Where cleaning UI components before the fragment go to death.
     */
    @CallSuper
    open fun clearUI(binding: Binding) { }
    // endregion
}
