/*
 * Shows one route on a read-only map with an editable name and field dropdown, and saves it either
 * as an update to an existing route or as a new route imported from a raw GeoJSON string. The mode
 * comes from the arguments: a route id of -1 means import. initialUISetup wires listeners and the
 * back-press callback, starts the map asynchronously, registers the form observers and then asks
 * the view model for the route; map and import observers are registered only once the map is
 * ready. The shouldInterceptBackPress flag is shared by the text watchers, the import path, the
 * save callbacks and the warning dialog, and decides whether leaving the screen first asks to
 * save.
 */
package com.lanvilin.task_manager.routes.details

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.ui.viewmodel.GeoJsonReaderViewModel
import com.lanvilin.task_manager.core.extension.ifIsAddedPerform
import com.lanvilin.task_manager.routes.model.AttachedField
import com.lanvilin.task_manager.routes.route_list.RouteListViewModel
import com.lanvilin.task_manager.routes.route_list.RouteListViewModelFactory
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputLayout.END_ICON_DROPDOWN_MENU
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.FragmentRouteDetailsBinding
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.fragments.RouteDetailsMapFragment
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class RouteDetailsFragment : BaseBindingFragment<FragmentRouteDetailsBinding>(R.layout.fragment_route_details) {

    /**
     * Falls back to -1 when the bundle has no id, which is the case for the raw-route factory; -1
     * selects import mode in initDropDown, clearMap and checkParam.
     */
    private val routeId: Int get() = requireArguments().getInt(ARG_ROUTE_ID, -1)

    /**
     * Empty for the id-based factory; a non-empty value makes initMap start the GeoJSON import.
     */
    private val rawRoute: String get() = requireArguments().getString(ARG_RAW_ROUTE, "")

    /**
     * Stays null until the getMapAsync callback runs, so every drawing and camera helper does
     * nothing before the map is ready.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Set to true by any edit of the name or field text and when a raw route is loaded; set back
     * to false only after a successful save or when the user discards changes in the warning
     * dialog.
     */
    internal var shouldInterceptBackPress = false

    /**
     * The detail view model is keyed by routeId, while the list view model is scoped to the
     * activity so the route list can see ids posted after an import is saved.
     */
    private val viewModel: RouteDetailsViewModel by viewModels { RouteDetailsViewModelFactory(requireActivity().application, routeId) }
    private val listViewModel: RouteListViewModel by activityViewModels { RouteListViewModelFactory(requireActivity().application) }
    private val geoJsonReaderViewModel: GeoJsonReaderViewModel by viewModels()
    /**
     * Index, in the full field list, of the field shown in the dropdown; -1 when there are no
     * fields.
     */
    private var selectedPosition = -1
    /**
     * Holds the save subscriptions; it is cleared in onDestroy rather than with the view.
     */
    private val disposables = CompositeDisposable()
    private var fieldTextWatcher: TextWatcher? = null
    private var nameTextWatcher: TextWatcher? = null

    override fun bind(view: View): FragmentRouteDetailsBinding {
        return FragmentRouteDetailsBinding.bind(view)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun initialUISetup(binding: FragmentRouteDetailsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        setListeners()
        // Bound to viewLifecycleOwner so the callback is removed with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shouldInterceptBackPress) {
                    showSaveChangesWarning()
                } else {
                    (activity as BaseSidebarActivity?)?.setToolbarVisible(true)
                    // Disabling the callback before re-dispatching keeps the activity's back
                    // handling from calling it again.
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        })
        // Map-dependent observers are added inside the map callback, and LiveData hands them the
        // latest value when they register, so values computed before the map is ready still get
        // drawn.
        initMapView()
        setObservables()
        viewModel.findRoute()
    }

    private fun initMapView() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.fragment_map) as RouteDetailsMapFragment
        mapFragment.getMapAsync { map ->
            initMap(map)
            setObservablesForMap()
            setObservablesForImport()

            // Prefers the route's own viewport and only falls back to the last import camera
            // update when that viewport is null; zoomMap returns Unit, so the elvis branch runs
            // only when there is no viewport.
            mapFragment.onCenterMap = {
                viewModel.unionGeometryViewport.value?.let { zoomMap(it) } ?: geoJsonReaderViewModel.cameraUpdateLiveData().value?.let { zoomMap(it) }
            }

            mapFragment.setMapControlsVisible(true)
            mapFragment.setStaticModeEnabled(false)
        }
    }

    private fun setListeners() {
        requireBinding().actvField.setOnItemClickListener { _, _, position, _ ->
            // the adapter omits the selected field, so positions after it are shifted by one
            val correctedPosition = if (selectedPosition in 0..position) {
                position + 1
            } else {
                position
            }
            viewModel.setSelectedField(correctedPosition)
        }
        // Toolbar navigation always shows the warning, whatever the flag says.
        requireBinding().toolbar.setNavigationOnClickListener { showSaveChangesWarning() }
        requireBinding().btnSave.setOnClickListener { checkParam() }
    }

    private fun setObservables() {
        viewModel.routeName.observe(viewLifecycleOwner) {
            // The old watcher is detached before setText so that filling in the name does not mark
            // the form as changed; a fresh watcher is attached afterwards.
            nameTextWatcher?.let { watcher -> requireBinding().tilName.editText?.removeTextChangedListener(watcher) }
            requireBinding().tilName.editText?.setText(it)
            nameTextWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int,
                ) {
                    shouldInterceptBackPress = true
                }
            }.also { watcher -> requireBinding().tilName.editText?.addTextChangedListener(watcher) }
        }
        // Both this observer and the selected-field one rebuild the dropdown, so whichever emits
        // last decides what is shown; indexOfFirst gives -1 when no field is selected or the
        // selected one is not in the list.
        viewModel.fieldsMatchingRoute.observe(viewLifecycleOwner) { (fields, isFieldChangeNotAvailable) ->
            val selectedField = viewModel.selectedFieldLiveData.value
            val selectedFieldPosition: Int = selectedField?.let { field ->
                fields.indexOfFirst { it.id == field.first.id }
            } ?: -1

            updateSelectedField(fields, selectedFieldPosition, isFieldChangeNotAvailable)
        }

        viewModel.selectedFieldLiveData.observe(viewLifecycleOwner) { (field, isFieldChangeNotAvailable) ->
            val fieldsMatchingRoute = viewModel.fieldsMatchingRoute.value ?: Pair(emptyList(), false)
            val fields = fieldsMatchingRoute.first
            val selectedFieldPosition = fields.indexOfFirst { it.id == field.id }

            updateSelectedField(fields, selectedFieldPosition, isFieldChangeNotAvailable)
        }
    }

    /**
     * initDropDown runs first; when field changes are not allowed, this then overrides the enabled
     * state and shows the explanation text.
     */
    private fun updateSelectedField(fields: List<AttachedField>, selectedFieldPosition: Int, isFieldChangeNotAvailable: Boolean) {
        val displayFields = applyDisplayRepresentation(fields)
        initDropDown(displayFields, selectedFieldPosition)
        Log.d("isFieldChangeNotAvail", isFieldChangeNotAvailable.toString())
        if (isFieldChangeNotAvailable) {
            requireBinding().apply {
                actvField.isEnabled = !isFieldChangeNotAvailable
                tilField.isEnabled = !isFieldChangeNotAvailable
                tvNoField.visibility = View.VISIBLE
                tvNoField.text =
                    getString(R.string.route_field_change_not_permited)
            }
        }
    }

    /**
     * Each entry is the field name, a space and the distance suffix; a negative distance yields
     * "name " with only a trailing space.
     */
    private fun applyDisplayRepresentation(fields: List<AttachedField>): List<String> = fields.map {
        "${it.name} ${getDistanceSuffix(it.distance)}"
    }

    /**
     * A negative distance means no distance to show; otherwise the value is formatted as a short
     * length by the converter for the current context.
     */
    private fun getDistanceSuffix(distance: Double): String =
        if (distance < 0.0) "" else "- ${MetricConverter.getShortLength(context).toUserSystemStr(distance)}"

    private fun setObservablesForMap() {
        viewModel.pairOfPoints.observe(viewLifecycleOwner) { drawPointsOnMap(it) }
        // Perimeter coordinates are turned into a line string before drawing; a null list is
        // skipped.
        viewModel.routePerimeter.observe(viewLifecycleOwner) { points ->
            points?.toTypedArray()?.let { coordinates ->
                drawRouteOnMap(SpatialUtils.newLineString(coordinates))
            }
        }
        viewModel.routeLine.observe(viewLifecycleOwner) { drawRouteOnMap(it) }
        viewModel.unionGeometryViewport.observe(viewLifecycleOwner) {
            zoomMap(it)
        }
    }

    private fun setObservablesForImport() {
        // Builds a layer from the imported GeoJSON, styles its lines white at width 5, adds it to
        // the map, fills the name field from the data and asks for a camera position with 48dp
        // padding; that position comes back through cameraUpdateLiveData and is animated.
        geoJsonReaderViewModel.importedJsonObjectLiveData().observe(viewLifecycleOwner) { geoJson ->
            val geoJsonLayer = GeoJsonLayer(googleMap, geoJson).apply {
                setLayerStyle(this)
                addLayerToMap()
            }

            requireBinding().tilName.editText?.setText(parsePatternName(geoJsonLayer, geoJson))

            geoJsonReaderViewModel.calculateCameraPositionByGeoJson(geoJsonLayer, resources.getDimensionPixelSize(R.dimen.dp48))
        }
        geoJsonReaderViewModel.cameraUpdateLiveData().observe(viewLifecycleOwner) { cameraUpdate ->
            googleMap?.animateCamera(cameraUpdate)
        }

        // Marks the A and B points and looks up the fields that match the import's first point.
        geoJsonReaderViewModel.abPointsLiveData().observe(viewLifecycleOwner) { abPoints ->
            drawPointsOnMap(abPoints)
            viewModel.findMatchedFields(abPoints.first)
        }
    }

    /**
     * Removes the previous watcher first so the setText calls below do not mark the form as
     * changed.
     */
    private fun initDropDown(items: List<String>, selectedPos: Int) {
        val binding = requireBinding()
        fieldTextWatcher?.let { binding.actvField.removeTextChangedListener(it) }
        if (items.isNotEmpty()) {
            // A valid given position is kept; otherwise an existing route shows its last entry,
            // and an import picks index 0 and reports that choice to the view model.
            selectedPosition = if (selectedPos >= 0) {
                selectedPos
            } else if (routeId != -1) {
                items.lastIndex
            } else {
                viewModel.setSelectedField(0)
                0
            }
            val fields = ArrayList<String>()
            fields.addAll(items)
            // The adapter lists every field except the one shown; for existing routes the last
            // entry containing the no-field text is dropped as well, so it cannot be picked.
            fields.removeAt(selectedPosition)
            var noFieldTextPosition = -1
            if (routeId != -1) {
                noFieldTextPosition = fields.indexOfLast { it.contains(getString(R.string.no_field)) }
            }
            if (noFieldTextPosition >= 0) {
                fields.removeAt(noFieldTextPosition)
            }
            val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, fields)
            binding.actvField.setAdapter(adapter)
            // The label comes from the full list, and passing false keeps the view from filtering
            // or opening the dropdown.
            binding.actvField.setText(items[selectedPosition], false)
            binding.actvField.isEnabled = true
            if (fields.isNotEmpty()) {
                binding.tilField.endIconMode = END_ICON_DROPDOWN_MENU
            } else {
                //no other fields to choose from, so hide the dropdown icon
                binding.tilField.endIconMode = END_ICON_NONE
            }
            binding.tvNoField.visibility = View.GONE
            // Later edits to the field text mark the form as unsaved. Each call to initDropDown
            // replaces the previous watcher.
            fieldTextWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int,
                ) {
                    shouldInterceptBackPress = true
                }
            }.also { binding.actvField.addTextChangedListener(it) }
        } else {
            // With no fields the dropdown is locked on the no-field text and the explanation is
            // shown.
            selectedPosition = -1
            binding.actvField.setText(getString(R.string.no_field), false)
            binding.actvField.isEnabled = false
            binding.tilField.endIconMode = END_ICON_NONE
            binding.tvNoField.visibility = View.VISIBLE
        }
    }

    private fun initMap(map: GoogleMap) {
        // A hybrid map with every gesture turned off; the map fragment's own controls handle
        // centering.
        map.mapType = GoogleMap.MAP_TYPE_HYBRID
        map.uiSettings.setAllGesturesEnabled(false)
        googleMap = map
        if (rawRoute.isNotEmpty()) {
            shouldInterceptBackPress = true
            // The raw route counts as unsaved from the start; its results arrive through the
            // import observers registered right after this call.
            geoJsonReaderViewModel.provideGeoJson(rawRoute)
        }
    }

    private fun setLayerStyle(layer: GeoJsonLayer) {
        layer.features.forEach { geoJsonFeature ->
            val style = GeoJsonLineStringStyle()
            style.color = Color.WHITE
            style.width = 5f
            geoJsonFeature.lineStringStyle = style
        }
    }

    /**
     * Name precedence: the first feature's "Name" property, then the top-level "name" key, then a
     * fixed default.
     */
    private fun parsePatternName(layer: GeoJsonLayer, rawJson: JSONObject): String {
        val firstFeature = layer.features.firstOrNull()
        return when {
            firstFeature?.hasProperty("Name") == true -> firstFeature.getProperty("Name")
            rawJson.has("name") -> rawJson.getString("name")
            else -> "Imported route"
        }
    }

    private fun clearMap() {
        // Removes every overlay and redraws from the latest LiveData values: the imported layer
        // and points in import mode, or the points, perimeter and route line for an existing
        // route.
        googleMap?.let { map ->
            map.clear()
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_map)
            (fragment as? RouteDetailsMapFragment)?.resetGeometryLoader()
            if (routeId == -1) {
                geoJsonReaderViewModel.importedJsonObjectLiveData().value?.let { geoJson ->
                    GeoJsonLayer(googleMap, geoJson).apply {
                        setLayerStyle(this)
                        addLayerToMap()
                    }
                }
                geoJsonReaderViewModel.abPointsLiveData().value?.let { drawPointsOnMap(it) }
            } else {
                viewModel.pairOfPoints.value?.let { drawPointsOnMap(it) }
                viewModel
                    .routePerimeter
                    .value
                    ?.let {
                        val coordinates = it.toTypedArray()
                        SpatialUtils.newLineString(coordinates)
                    }
                    ?.let { drawRouteOnMap(it) }
                viewModel.routeLine.value?.let { drawRouteOnMap(it) }
            }
        }
    }

    private fun drawPointsOnMap(points: Pair<LatLng?, LatLng?>) {
        // Each point gets its own pin and a null point is skipped, so a route with only A still
        // shows one marker.
        googleMap?.apply {
            points.first?.let {
                addMarker(
                    MarkerOptions()
                        .position(it)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_a_new))
                )
            }
            points.second?.let {
                addMarker(
                    MarkerOptions()
                        .position(it)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_b_new))
                )
            }
        }
    }

    private fun drawRouteOnMap(routeLine: LineString?) {
        // A null line and a map that is not ready are both ignored.
        routeLine ?: return
        googleMap?.let {
            FiledBoundaryOverlay(
                requireContext(),
                it,
                Color.WHITE,
                5
            ).update(routeLine)
        }
    }

    private fun zoomMap(bounds: LatLngBounds?) {
        bounds ?: return
        // Pads the bounds by 48dp and moves the camera at once, unlike the import path, which
        // animates.
        val boundsPadding = resources.getDimensionPixelSize(R.dimen.dp48)
        zoomMap(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                boundsPadding
            )
        )
    }

    private fun zoomMap(update: CameraUpdate) {
        googleMap?.moveCamera(update)
    }

    private fun checkParam() {
        // The name is trimmed, so input made only of spaces triggers the length error instead of a
        // save.
        val routeName = binding?.tilName?.editText?.text.toString().trim()
        when {
            routeName.isBlank() -> binding?.tilName?.error = getString(R.string.name_too_short)
            routeId == -1 -> {
                saveImportedRoute(routeName)
            }

            else -> updateRoute(routeName)
        }
    }

    /**
     * Saves the edited name for an existing route.
     */
    private fun updateRoute(name: String) {
        disposables.add(
            viewModel
                .updateRoute(name)
                .subscribe(
                    {
                        // The flag is cleared before dispatching back so the callback takes its
                        // leave branch instead of showing the warning again; on error the
                        // throwable is only logged and the screen stays open.
                        shouldInterceptBackPress = false
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    private fun saveImportedRoute(routeName: String) {
        // Returns without saving if the import has not produced both the points and the route line
        // yet.
        val points = geoJsonReaderViewModel.abPointsLiveData().value ?: return
        val lineString = geoJsonReaderViewModel.routeLiveData().value ?: return
        disposables.add(
            viewModel
                .saveNewRoute(routeName, points, lineString)
                .subscribe(
                    {
                        shouldInterceptBackPress = false
                        // Posts the new route's id to the activity-scoped list view model before
                        // leaving.
                        listViewModel.postNewlyAddedRouteIds(listOf(it))
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    /**
     * OK runs the same validation and save as the save button, so a blank name keeps the user on
     * the screen; Cancel discards the edits by clearing the flag and going back.
     */
    private fun showSaveChangesWarning() {
        ifIsAddedPerform {
            AlertDialogFactory(
                requireContext(),
                getString(R.string.common_warning),
                getString(R.string.save_track_message),
                getString(R.string.common_ok),
                getString(R.string.common_cancel)
            ) { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> checkParam()
                    DialogInterface.BUTTON_NEGATIVE -> {
                        shouldInterceptBackPress = false
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }.create().show()
        }
    }

    companion object {
        private const val ARG_ROUTE_ID = "arg.routeId"
        private const val ARG_RAW_ROUTE = "arg.rawRoute"

        /**
         * Opens an existing route; no raw route is stored, so rawRoute reads as empty.
         */
        fun newInstance(routId: Int) = RouteDetailsFragment().apply {
            arguments = bundleOf(ARG_ROUTE_ID to routId)
        }

        /**
         * Opens a GeoJSON import; no id is stored, so routeId reads as -1.
         */
        fun newInstance(rawRoute: String) = RouteDetailsFragment().apply {
            arguments = bundleOf(ARG_RAW_ROUTE to rawRoute)
        }
    }
}
