/*
 * Shows and edits one crop's name and color, and hands loading, saving and deleting to a
 * CropDetailMvpPresenter that reports back through CropDetailView. The hosting context must
 * implement CropDetailCallback, which receives color-pick clicks and the close request sent after
 * a successful write. The presenter is created in onCreate, attached in onViewCreated before the
 * first fetch, detached in onStop and attached again in onStart. On recreation the typed name and
 * chosen color saved in onSaveInstanceState are passed to fetchCrop, so they override the stored
 * values.
 */
package com.lanvilin.task_manager.crop.crop_detail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.lanvilin.task_manager.crop.crop_detail.presenter.CropDetailFragmentPresenter
import com.lanvilin.task_manager.crop.crop_detail.presenter.CropDetailMvpPresenter
import com.lanvilin.task_manager.crop.crop_detail.view.CropDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CropDetailFragmentBinding
import com.alvorix.lanvilin.objects.response.CropEntity

class CropDetailFragment : BaseBindingFragment<CropDetailFragmentBinding>(R.layout.crop_detail_fragment),
    CropDetailView, TextView.OnEditorActionListener {

    private lateinit var presenter: CropDetailMvpPresenter
    /**
     * Assigned only when the attached context implements CropDetailCallback, so the host must
     * implement it before the color button is clicked or close is called.
     */
    private lateinit var callback: CropDetailCallback

    /**
     * Read from the newInstance arguments; -1 when no argument was given.
     */
    private var cropId: Int = -1
    /**
     * TRANSPARENT means no color has been chosen; the presenter ignores TRANSPARENT and keeps the
     * crop's stored color.
     */
    private var cropColor: Int = Color.TRANSPARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cropId = arguments?.getInt(ARG_CROP_ID) ?: -1
        // Presenter is set only when a context exists, and the lateinit field is read in
        // onViewCreated, onStart and onStop.
        context?.let { presenter = CropDetailFragmentPresenter(it) }
    }

    override fun bind(view: View) = CropDetailFragmentBinding.bind(view)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is CropDetailCallback) callback = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        this.requireBinding().etCropDetailCropName.setOnEditorActionListener(this)
        // Color picking is delegated to the host.
        this.requireBinding().fabCropDetailSelectColor.setOnClickListener { callback.onCropDetailPickColorClick() }

        attachAndSetupPresenter(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Re-attaches after each onStop detach, so view callbacks reach the fragment again when it
        // returns to the foreground.
        presenter.onAttachView(this)
    }

    override fun onStop() {
        super.onStop()

        // Pairs with onAttachView in onStart, so the view is attached again after each stop.
        presenter.onDetachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The typed name and color survive recreation and are fed back through fetchCrop in
        // attachAndSetupPresenter.
        outState.putString(ARG_CROP_NAME, this.requireBinding().etCropDetailCropName.text.toString())
        outState.putInt(ARG_CROP_COLOR, cropColor)

        super.onSaveInstanceState(outState)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) : Boolean {
        // DONE or NEXT hides the keyboard and clears focus; every action, including other IME
        // actions, is reported as handled.
        if(actionId in listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT)) {
            hideKeyboard()
            clearFocusOnInputLayout(this.requireBinding().tilCropDetailCropName, this.requireBinding().etCropDetailCropName)
            return true
        }

        return true
    }

    /**
     * Called by the presenter once the crop is loaded and merged with any saved name and color.
     */
    override fun updateCrop(cropEntity: CropEntity) {
        updateCropName(cropEntity.name)
        updateCropColor(cropEntity.color)
    }

    override fun updateCropName(cropName: String) {
        this.requireBinding().etCropDetailCropName.setText(cropName)
    }

    /**
     * Keeps the color in a field so onSaveInstanceState and onSaveClick can use it.
     */
    override fun updateCropColor(cropColor: Int) {
        this.cropColor = cropColor
        this.requireBinding().ivCropDetailColorIndicator.setColorFilter(cropColor)
    }

    override fun showCropNameSymbolException() {
        // No toast is shown while the fragment is not attached to an activity.
        activity?.let {
            MessageToast.showToastError(it, getString(R.string.crop_name_symbol_exception))
        }
    }

    override fun showCropNameDuplicateException() {
        activity?.let {
            MessageToast.showToastError(it, getString(R.string.crop_name_already_exist))
        }
    }

    /**
     * The presenter calls this after a successful insert, update or delete.
     */
    override fun close() {
        callback.onCropDetailClose()
    }

    /**
     * Lets the host apply a picked color to the field and the indicator.
     */
    fun updateColor(color: Int) {
        this.cropColor = color
        updateCropColor(color)
    }

    fun deleteCrop() {
        presenter.deleteCrop()
    }

    private fun attachAndSetupPresenter(savedInstanceState: Bundle?) {
        // Attaching before the fetch means the view is already set when the load result arrives.
        presenter.onAttachView(this)

        // Example: after rotation with "Wheat" typed, fetchCrop(cropId, "Wheat", color) makes the
        // loaded crop take the typed name.
        if(savedInstanceState == null) presenter.fetchCrop(cropId)
        else presenter.fetchCrop(cropId, savedInstanceState.getString(ARG_CROP_NAME, ""), savedInstanceState.getInt(ARG_CROP_COLOR))
    }

    fun onSaveClick() {
        // The blank check trims, but the untrimmed text is what gets saved, so " Corn " is stored
        // with its spaces.
        if (requireBinding().etCropDetailCropName.text.toString().trim().isEmpty()) {
            MessageToast.showToastError(requireContext(), getString(R.string.name_is_empty))
            return
        }
        presenter.saveCrop(this.requireBinding().etCropDetailCropName.text.toString(), cropColor)
    }

    companion object {
        const val TAG = "CropDetailFragment"

        private const val ARG_CROP_ID = "arg_crop_id"
        private const val ARG_CROP_NAME = "arg_crop_name"
        private const val ARG_CROP_COLOR = "arg_crop_color"

        /**
         * Only the crop id goes into the arguments; name and color come from the database or saved
         * state.
         */
        fun newInstance(cropId: Int): CropDetailFragment {
            val fragment = CropDetailFragment()
            val bundle = Bundle()

            bundle.putInt(ARG_CROP_ID, cropId)

            fragment.arguments = bundle
            return fragment
        }
    }
}
