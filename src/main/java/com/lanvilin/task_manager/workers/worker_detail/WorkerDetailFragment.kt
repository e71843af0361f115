/*
 * Shows one worker's name, position, additional info and avatar, and hands edits, saves, deletion
 * and photo capture to a WorkerDetailMvpPresenter that reports back through the WorkerDetailView
 * methods. The worker id comes from the fragment arguments, where -1 means a new worker, and is
 * passed to fetchInitialData once the view exists. Until updateWorker reports a saved id, tapping
 * the photo FAB first saves the worker by name; after that, initFabMenu replaces this with a
 * Fabulous arc menu built from a menu resource. Camera and gallery results go to the presenter,
 * and outcomes reach the host through activity result codes and WorkerDetailCallback.
 */
package com.lanvilin.task_manager.workers.worker_detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.lanvilin.task_manager.workers.worker_detail.fab_menu.FabMenuLeftTopArcPattern
import com.lanvilin.task_manager.workers.worker_detail.fab_menu.MainFabTransition
import com.lanvilin.task_manager.workers.worker_detail.presenter.WorkerDetailFragmentPresenter
import com.lanvilin.task_manager.workers.worker_detail.presenter.WorkerDetailMvpPresenter
import com.lanvilin.task_manager.workers.worker_detail.view.WorkerDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.zalratra.fabulous.Fabulous
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WorkerDetailFragmentBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import java.io.IOException

class WorkerDetailFragment :
    BaseBindingFragment<WorkerDetailFragmentBinding>(R.layout.worker_detail_fragment), WorkerDetailView {

    /**
     * Created in onCreate from the context; every lifecycle and click path below goes through it.
     */
    private lateinit var presenter: WorkerDetailMvpPresenter
    private lateinit var callback: WorkerDetailCallback
    private lateinit var fabMenu: Fabulous
    /**
     * Set when the FAB was tapped for an unsaved worker and a quick save began; initFabMenu clears
     * it and replays the FAB click once the worker is saved.
     */
    private var isWaitingForWorkerSaveToOpenFabMenu = false
    /**
     * Derived in updateWorker from id != -1, and decides which FAB behaviour initFabMenu installs.
     */
    private var isWorkerSaved = false

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. On success the presenter saves the photo the camera
     * wrote to the URI passed in startCameraLauncher.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success)
                activity?.let { activity ->
                    presenter.saveWorkerPhoto(activity)
                }
        }
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            presenter.saveWorkerImageFromGallery(requireContext(), uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            presenter = WorkerDetailFragmentPresenter(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement WorkerDetailCallback for callback to be set; updateWorker and
        // close call it.
        if (context is WorkerDetailCallback) {
            callback = context
        }
    }

    override fun bind(view: View): WorkerDetailFragmentBinding {
        return WorkerDetailFragmentBinding.bind(view)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
        initUi()
        // Runs after initUi so the binding and FAB handler exist before presenter callbacks such
        // as updateWorker touch them.
        attachAndSetupPresenter()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onDetachView in onStop so the presenter only talks to the view while it is
        // started.
        presenter.onAttachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_save_worker, menu)
        // The save item uses a custom action view, so taps land on its inner button, which is
        // wired to onSaveClick here.
        val saveButton: Button? = menu.findItem(R.id.menu_save_worker).actionView?.findViewById(R.id.btn_save)
        saveButton?.setOnClickListener {
            onSaveClick()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Photo-source items close the FAB menu first; fabMenu exists only after initFabMenu has
        // run for a saved worker.
        when (item.itemId) {
            R.id.gallery -> {
                fabMenu.closeMenu()
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            R.id.menu_save -> onSaveClick()
            R.id.worker_photo_camera -> {
                fabMenu.closeMenu()
                startCameraLauncher()
            }
            R.id.worker_photo_delete -> {
                fabMenu.closeMenu()
                presenter.onDeletePhoto()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the item as handled; unknown ids fall through to the superclass.
        return true
    }

    private fun startCameraLauncher() {
        val context = context ?: return

        // Without the CAMERA permission only the request is made, and the camera is not launched
        // in this call.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.CAMERA), 0
            )
        } else {
            try {
                // The presenter's worker URI is handed to SaveFileHelper before its file is
                // fetched for the FileProvider URI.
                SaveFileHelper.setFkUri(presenter.getWorkerUri())
                // The authority is the application package name plus ".provider", which must match
                // the provider declared for the app.
                val photoURI = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    SaveFileHelper.getFile()
                )
                // The absolute path of the target file is kept in preferences under last_file_uri.
                lanviLinSettings.setPref(
                    "last_file_uri",
                    SaveFileHelper.getFile().absolutePath
                )
                takePicture.launch(photoURI)
            } catch (e1: IOException) {
                e1.printStackTrace()
                MessageToast.showToastWarning(
                    activity,
                    e1.localizedMessage,
                    Toast.LENGTH_LONG
                )
            }

        }
    }

    fun deleteWorker() {
        presenter.deleteWorker()
    }

    override
    fun showWorkerNameEmptyWarning() {
        MessageToast.showToastWarning(
            activity,
            activity?.getString(R.string.worker_name_empty),
            Toast.LENGTH_LONG
        )
    }

    override
    fun updateWorker(
        id: Int,
        name: String,
        position: String,
        description: String
    ) {
        // Example: id -1 keeps the save-first FAB handler, while id 12 makes initFabMenu build the
        // Fabulous menu and, if a quick save was pending, replay the FAB click.
        isWorkerSaved = id != -1
        initFabMenu()
        // A blank name is not forwarded, so the host only hears about non-blank names.
        if (name.isNotBlank()) {
            callback.onWorkerNameFetched(name)
        }
        with(requireBinding()) {
            etWorkerDetailWorkerName.setText(name)
            etWorkerDetailWorkerPosition.setText(position)
            etWorkerDetailAdditionalInfo.setText(description)
        }

    }

    override
    fun updateWorkerPhotoByUrl(photoURL: String) {
        setAvatarFromUrl(photoURL)
    }

    override
    fun updateWorkerPhotoByName(photoName: String?) {
        // Null, empty or whitespace-only names fall back to the default avatar.
        if (photoName?.isNotBlank() == true) {
            setAvatarFromFile(photoName)
        } else {
            setDefaultAvatar()
        }
    }

    override
    fun onAvatarDeleted() {
        setDefaultAvatar()
    }

    override
    fun onWorkerAdded() {
        // RESULT_OK for add and update, and RESULT_FIRST_USER for delete, let the launching
        // activity tell a deletion apart from a save.
        activity?.setResult(Activity.RESULT_OK)
    }

    override
    fun onWorkerUpdated() {
        activity?.setResult(Activity.RESULT_OK)
    }

    override
    fun onWorkerDeleted() {
        activity?.setResult(Activity.RESULT_FIRST_USER)
    }

    override
    fun showEnterWorkerNameMessage() {
        activity?.let {
            MessageToast.showToastWarning(
                it,
                getString(R.string.edit_worker_need_name)
            )
        }

    }

    override fun close() {
        callback.onWorkerDetailClose()
    }

    private fun initUi() {
        // Runs while isWorkerSaved is still false, so the FAB first gets the save-first click
        // listener.
        initFabMenu()
        with(requireBinding()) {
            tilWorkerDetailWorkerName.hint = getString(R.string.common_name)
            tilWorkerDetailWorkerPosition.hint = getString(R.string.position)
            tilWorkerDetailAdditionalInfo.hint = getString(R.string.additional_info)
            // Done or Next on the name field quick-saves an unsaved worker.
            etWorkerDetailWorkerName.setOnEditorActionListener { v, actionId, _ ->
                onEditNameAction(v, actionId)
            }
        }
    }

    private fun initFabMenu() {
        val binding = requireBinding()
        // For an unsaved worker the FAB only triggers onUnsavedWorkerPhotoSelect, and no menu is
        // built.
        if (!isWorkerSaved) {
            binding.fabWorkerDetailSelectPhoto.setOnClickListener {
                onUnsavedWorkerPhotoSelect()
            }
            return
        }
        // Removes the save-first listener so it no longer runs when the FAB is tapped.
        binding.fabWorkerDetailSelectPhoto.setOnClickListener(null)
        fabMenu = Fabulous.Builder(this)
            .setFab(binding.fabWorkerDetailSelectPhoto)
            .setMenuId(R.menu.menu_worker_detail_photo_source)
            .setMenuPattern(FabMenuLeftTopArcPattern())
            .setFabTransition(MainFabTransition())
            .build()
        // Completes the flow started in onUnsavedWorkerPhotoSelect by replaying the FAB click the
        // user made before the save, now against the freshly built menu.
        if (isWaitingForWorkerSaveToOpenFabMenu) {
            isWaitingForWorkerSaveToOpenFabMenu = false
            binding.fabWorkerDetailSelectPhoto.performClick()
        }

    }

    private fun onUnsavedWorkerPhotoSelect() {
        val binding = requireBinding()
        // With a name typed, a quick save starts and the flag records whether one began; with a
        // blank name the presenter decides how to react.
        if (binding.etWorkerDetailWorkerName.text.toString().isNotBlank()) {
            isWaitingForWorkerSaveToOpenFabMenu = fastSaveWorker(binding.etWorkerDetailWorkerName.text.toString())
        } else {
            presenter.onUnsavedWorkerPhotoFabClick()
        }
    }

    private fun attachAndSetupPresenter() {
        // Attached here as well as in onStart so fetchInitialData can deliver updateWorker before
        // onStart runs.
        presenter.onAttachView(this)
        // -1 means a new, not yet saved worker
        val workerId = arguments?.getInt(K_WORKER_ID) ?: -1
        presenter.fetchInitialData(workerId)
    }

    private fun onEditNameAction(v: TextView?, actionId: Int): Boolean {

        // Any other IME action, such as IME_ACTION_SEARCH, is consumed with true and does nothing.
        with(listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT)) {
            if (!this.contains(actionId)) return true
        }

        hideKeyboard()
        clearFocusOnInputLayout(
            requireBinding().tilWorkerDetailWorkerName,
            requireBinding().etWorkerDetailWorkerName
        )

        // Only the name is pushed; position and additional info are sent only through onSaveClick.
        v?.let { fastSaveWorker(it.text.toString()) }

        return true
    }

    private fun setDefaultAvatar() {
        // Each avatar loader is skipped when the fragment has no activity; all three share the
        // ic_person placeholder, full disk caching and center-crop.
        activity?.let { activity ->
            Glide.with(activity)
                .load(R.drawable.ic_person)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_person)
                        .centerCrop()
                )
                .into(requireBinding().ivWorkerDetailPhoto)
        }
    }

    private fun setAvatarFromFile(photoName: String) {
        // The photo name is appended to ATTACHMENTS_FOLDER_PATH with no separator added, and the
        // file is decoded to a Bitmap before Glide receives it.
        activity?.let { activity ->
            Glide.with(activity)
                .load(BitmapFactory.decodeFile(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + photoName))
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_person)
                        .centerCrop()
                )
                .into(requireBinding().ivWorkerDetailPhoto)
        }
    }

    private fun setAvatarFromUrl(photoURL: String) {
        activity?.let { activity ->
            Glide.with(activity)
                .load(photoURL)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_person)
                        .centerCrop()
                )
                .into(requireBinding().ivWorkerDetailPhoto)
        }
    }

    private fun onSaveClick() {
        with(requireBinding()) {
            // All three fields are copied into the presenter before saveWorker, so the save uses
            // the current text of every field.
            presenter.updateWorkerData(
                etWorkerDetailWorkerName.text.toString(),
                etWorkerDetailWorkerPosition.text.toString(),
                etWorkerDetailAdditionalInfo.text.toString(),
            )
            presenter.saveWorker()
        }
    }

    // Returns true when a save was started for a worker that had not been saved yet
    private fun fastSaveWorker(workerName: String): Boolean {
        // If the presenter already holds a saved worker, nothing is saved and false leaves the
        // FAB-menu flag unset.
        if (presenter.isWorkerSaved().not()) {
            presenter.updateWorkerName(workerName)
            presenter.saveWorker(isKeepScreen = true)
            return true
        }
        return false
    }

    companion object {
        const val TAG = "WorkerDetailFragment"
        const val K_WORKER_ID = "key_worker_id"

        /**
         * The id is read back in attachAndSetupPresenter; passing -1, or having no arguments,
         * treats the screen as a new worker.
         */
        fun newInstance(workerId: Int): WorkerDetailFragment {
            val arg = Bundle().apply {
                putInt(K_WORKER_ID, workerId)
            }
            return WorkerDetailFragment().apply {
                arguments = arg
            }
        }
    }
}
