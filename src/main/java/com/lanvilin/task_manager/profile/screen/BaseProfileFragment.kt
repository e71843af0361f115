/*
 * Base fragment for profile screens that lets the user set, replace or remove a profile photo and
 * passes each change to a presenter. onViewCreated creates the presenter, wires the add-photo
 * button, attaches this view and asks for user data, and onDestroyView detaches it again. A camera
 * shot is written to one fixed file in internal storage, which is shared with the camera app
 * through a FileProvider URI. On success that file is decoded and the bitmap goes to both the
 * presenter and the subclass's showCameraPhoto, while a gallery pick sends only its URI to the
 * presenter. The presenter answers through startUploadWorker and showErrorMessage.
 */
package com.lanvilin.task_manager.profile.screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBinding
import com.lanvilin.task_manager.profile.contract.ProfileContract
import com.lanvilin.task_manager.profile.presenter.ProfilePresenter
import com.lanvilin.task_manager.profile.worker.UploadAvatarWorker
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.UserEntity
import java.io.File
import java.io.IOException

abstract class BaseProfileFragment<Binding : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) :
    BaseBindingFragment<Binding>(contentLayoutId), ProfileContract.View {
    private companion object {
        /**
         * Request code passed with the camera permission request so its result can be told apart
         * from other permission requests.
         */
        const val CAMERA_PERMISSION_CODE = 801
        /**
         * startCameraScreen writes to this name and the takePicture callback reads it back, so
         * both resolve to the same file under filesDir.
         */
        const val TEMP_PROFILE_PHOTO_NAME = "temp_profile_photo.jpg" // Constant for temporary file name
    }

    /**
     * Assigned in onViewCreated, before any click or result callback can reach it.
     */
    protected lateinit var presenter: ProfileContract.Presenter
    // Register for activity result using the ActivityResultLauncher
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            val tempFile = File(requireContext().filesDir, TEMP_PROFILE_PHOTO_NAME) // Retrieve the temporary file
            // A missing file or a null bitmap from decodeFile, such as for an unreadable image,
            // drops the result without any message.
            if (tempFile.exists()) {
                val bitmap = BitmapFactory.decodeFile(tempFile.absolutePath)
                if (bitmap != null) {
                    // The presenter receives the bitmap first, then the subclass displays the same
                    // bitmap right away.
                    presenter.updateProfilePhoto(requireContext(), bitmap)
                    showCameraPhoto(bitmap)
                }
            }
        }
    }


    /**
     * The picker returns null when the user cancels, so only a real selection reaches the
     * presenter; nothing is displayed here directly.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) presenter.updateProfilePhoto(requireContext(), uri = uri)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = ProfilePresenter()
        initFabMenu()
        // The view is attached before loadUserData so the loaded data has a view to be delivered
        // to.
        presenter.onAttachView(this)
        presenter.loadUserData(requireContext().contentResolver)
    }


    private fun initFabMenu() {
        // If the layout has no such button, the safe calls make this a no-op.
        view?.findViewById<View>(R.id.btn_profile_add_photo)?.setOnClickListener {
            onCameraClicked()
        }
    }

    override fun onDestroyView() {
        // Detaching before super stops the presenter from calling into views that are being
        // destroyed.
        presenter.onDetachView()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.gallery -> onPhotoGalleryClicked()
            R.id.worker_photo_camera -> onCameraClicked()
            R.id.worker_photo_delete -> onPhotoDeleteClicked()
        }
        // Ids not listed fall through to the superclass result unchanged.
        return super.onOptionsItemSelected(item)
    }

    fun onPhotoGalleryClicked() {
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun onCameraClicked() {
        // When the permission is missing, this call only requests it and does not open the camera.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            requestPermission(
                Manifest.permission.CAMERA,
                CAMERA_PERMISSION_CODE
            )
        } else {
            startCameraScreen()
        }
    }

    fun onPhotoDeleteClicked() {
        val file = File(UserEntity.AVATAR_PATH)
        file.delete()
        // The broadcast asks the media scanner to rescan the avatar path so its index reflects the
        // deletion.
        file.let {
            context?.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(it)
                )
            )
        }
        view?.findViewById<ImageView>(R.id.iv_profile_photo)
            ?.setImageResource(R.drawable.ic_person)
        // The placeholder is shown before the presenter is told, so the screen updates even while
        // the presenter is still working.
        presenter.deletePhoto(requireContext().contentResolver)
    }

    private fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission(permission: String, permissionCode: Int) {
        // The request goes through the host activity, so the permission result is delivered to the
        // activity's callback.
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(permission), permissionCode
        )
    }


    protected fun startCameraScreen() {
        try {
            val file = File(requireContext().filesDir, TEMP_PROFILE_PHOTO_NAME)
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for the app, or the URI cannot be built.
            val fileUri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().applicationContext.packageName + ".provider",
                file
            )
            takePicture.launch(fileUri) // Launch the camera with the file URI
        } catch (e: IOException) {
            MessageToast.showToastError(requireContext(), "Failed to create file for camera", Toast.LENGTH_LONG)
        }
    }

    override fun startUploadWorker(avatarPath: String) {
        // Called by the presenter with the path of the stored avatar.
        UploadAvatarWorker.syncPhoto(requireContext(), avatarPath)
    }

    override fun showErrorMessage(@StringRes textRes: Int) {
        MessageToast.showToastError(requireContext(), getString(textRes), Toast.LENGTH_LONG)
    }


    /**
     * Called only for camera shots; gallery picks are not routed through it.
     */
    protected abstract fun showCameraPhoto(photo: Bitmap)
}
