/*
 * Shows fuzzy steering parameters in a grid and lets the user read, edit and send them through a
 * view model. onViewCreated binds the view first, then attaches listeners and observers, both of
 * which need the binding. Tapping an item opens an edit dialog, and its result returns through the
 * child fragment manager to the view model. Observers refill the adapter, show messages as toasts
 * and swap the buttons for a progress indicator.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.gps_guidance.ui.settings.steering_params.EditParameterDialog
import com.lanvilin.gps_guidance.ui.settings.steering_params.ResUtils
import com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter.ParameterAdapter
import com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter.ParameterFuzzyModel
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentParameterFuzzyBinding
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration

@Deprecated(
    message = "Use AsbAdjustmentFragment",
)
class SteeringFuzzyParamsFragment : Fragment(R.layout.fragment_parameter_fuzzy) {

    companion object {
        private const val SPAN_COUNT_PORTRAIT = 2
        private const val SPAN_COUNT_LANDSCAPE = 4

        fun newInstance(): SteeringFuzzyParamsFragment {
            return SteeringFuzzyParamsFragment()
        }
    }

    private var _binding: FragmentParameterFuzzyBinding? = null
    /**
     * The !! throws if the binding is used before initView or after onDestroyView has cleared it.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<SteeringFuzzyParamsViewModel> {
        SteeringFuzzyParamsViewModelFactory()
    }

    /**
     * Created once per fragment instance and set on each new RecyclerView in initView.
     */
    private val adapter = ParameterAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        setListeners()
        setObservables()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView(view: View) {
        _binding = FragmentParameterFuzzyBinding.bind(view)
        binding.recyclerView.apply {
            // Portrait gives 2 columns; any other orientation gives 4.
            val spanCount =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SPAN_COUNT_PORTRAIT
                } else {
                    SPAN_COUNT_LANDSCAPE
                }
            setHasFixedSize(true)
            // The decoration gets the same span count as the layout manager so its spacing matches
            // the columns; 16 dp is converted to pixels.
            addItemDecoration(SpaceItemDecoration(size = ResUtils.convertDpToPixel(16F), spanCount = spanCount))
            layoutManager = GridLayoutManager(context, spanCount)
            // The qualified this is needed because inside apply a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@SteeringFuzzyParamsFragment.adapter
        }
    }

    private fun setListeners() {
        binding.btnSet.setOnClickListener {
            viewModel.setFuzzy()
        }

        binding.btnGet.setOnClickListener {
            viewModel.getFuzzy()
        }

        adapter.setOnItemClickListener { parameter ->
            val title = getString(parameter.title)
            EditParameterDialog.newInstance(title, parameter.parameterName, parameter.value)
                .show(childFragmentManager, null)
        }

        // Registered on childFragmentManager because the dialog is shown there, and tied to
        // viewLifecycleOwner so it is removed with the view.
        childFragmentManager.setFragmentResultListener(
            "request_key_parameters",
            viewLifecycleOwner
        ) { _, bundle ->
            val parameterName = bundle.getString("dialog_edit_arg.parameter_name", "")
            val value = bundle.getString("dialog_edit_arg.value", "")
            viewModel.setParameter(parameterName, value)
        }
    }

    private fun setObservables() {
        viewModel.parameters.observe(viewLifecycleOwner) { map ->
            adapter.updateItems(map.map { it.value })
        }

        // resId is a string resource id, shown as a long toast in the centre.
        viewModel.message.observe(viewLifecycleOwner) { resId ->
            Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG)
                .apply { setGravity(Gravity.CENTER, 0, 0) }
                .show()
        }

        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            if (progress) {
                binding.progress.visibility = View.VISIBLE
                binding.btnGet.visibility = View.GONE
                binding.btnSet.visibility = View.GONE
            } else {
                binding.progress.visibility = View.GONE
                binding.btnGet.visibility = View.VISIBLE
                binding.btnSet.visibility = View.VISIBLE
            }
        }
    }
}
