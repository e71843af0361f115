/*
 * Shows a bottom sheet with three chips for choosing how the route list is sorted: by date, name
 * or field. It opens fully expanded and pre-checks the chip for the view model's current sort
 * method. Tapping a chip hands that method to the shared RouteListViewModel and closes the sheet.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.lanvilin.task_manager.routes.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lanvilin.task_manager.routes.route_list.RouteListViewModel
import com.lanvilin.task_manager.routes.route_list.RouteListViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alvorix.lanvilin.databinding.FragmentRouteListSortBinding
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

class RouteSortBottomSheet : BottomSheetDialogFragment() {

    private var _binding: FragmentRouteListSortBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so it must only be used from view
     * callbacks.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this sheet works on the same RouteListViewModel instance as other
     * fragments of the host activity, and a change made here reaches that instance.
     */
    private val viewModel: RouteListViewModel by activityViewModels { RouteListViewModelFactory(requireActivity().application) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRouteListSortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Reads the value once, with no observer, so the checked chip does not follow later
        // changes while the sheet is open; DATE is used while the LiveData holds no value.
        val sortMethod = viewModel.sortMethodLiveData.value ?: SavedRouteSettings.SortMethod.DATE
        binding.chipDate.isChecked = sortMethod == SavedRouteSettings.SortMethod.DATE
        binding.chipName.isChecked = sortMethod == SavedRouteSettings.SortMethod.NAME
        binding.chipField.isChecked = sortMethod == SavedRouteSettings.SortMethod.FIELD

        binding.chipDate.setOnClickListener {
            viewModel.changeSortMethod(SavedRouteSettings.SortMethod.DATE)
            dismiss()
        }
        binding.chipName.setOnClickListener {
            viewModel.changeSortMethod(SavedRouteSettings.SortMethod.NAME)
            dismiss()
        }
        binding.chipField.setOnClickListener {
            viewModel.changeSortMethod(SavedRouteSettings.SortMethod.FIELD)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views while the fragment instance may still live on.
        _binding = null
    }

    companion object {
        fun newInstance() = RouteSortBottomSheet()
    }
}
