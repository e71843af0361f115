/*
 * Keeps the current user row alongside edited copies of its fields, which the view updates one at
 * a time. loadUserData must run first, because it sets the row that deletePhoto and saveChanges
 * change and resets every edited value from it. saveChanges writes the edits into the row and
 * stores it; on success it offers a recorded document change for sync and reloads. Photo updates
 * copy or write the image, resize it off the main thread, then pass the result to the view for
 * display and upload.
 */
package com.lanvilin.task_manager.profile.presenter

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.profile.contract.ProfileContract
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.helper.FileHelper
import com.alvorix.lanvilin.photo.Photo
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Date

import mobi.lanvilin.sync.document.DocumentChange

class ProfilePresenter : BasePresenter<ProfileContract.View>(), ProfileContract.Presenter {

    /**
     * Set only by loadUserData. Reading it before that throws, which is why hasChanges checks
     * isInitialized.
     */
    private lateinit var userEntity: UserEntity
    private var editedName: String = ""
    private var editedBirthday: Long = 0
    private var editedCountryCode: String = ""
    private var editedCity: String = ""
    private var editedPhone: String = ""

    override fun loadUserData(contentResolver: ContentResolver) {
        userEntity = UserDBHelper.getCurrentUser(contentResolver)
        // The name is edited as one string joined by a single space. For example, first "Ann" and
        // last "" give "Ann ". hasChanges rebuilds it the same way, so an untouched name compares
        // equal.
        editedName = "${userEntity.firstName} ${userEntity.lastName}"
        editedBirthday = userEntity.birthdayTime
        editedCountryCode = userEntity.countryCode
        editedCity = userEntity.address
        editedPhone = userEntity.phoneNumber
        mvpView?.showData(userEntity)
    }

    override fun updateProfileBirthday(birthdayDate: Date) {
        editedBirthday = birthdayDate.time
    }

    override fun updateProfileName(name: String) {
        editedName = name
    }

    override fun updateProfileCountry(countryCode: String) {
        editedCountryCode = countryCode
    }

    override fun updateProfileCity(city: String) {
        editedCity = city
    }

    override fun updateProfilePhone(phone: String) {
        editedPhone = phone
    }

    override fun hasChanges(): Boolean {
        return if (::userEntity.isInitialized) {
            editedBirthday != userEntity.birthdayTime
                    || editedName != "${userEntity.firstName} ${userEntity.lastName}"
                    || editedCountryCode != userEntity.countryCode
                    || editedCity != userEntity.address
                    || editedPhone != userEntity.phoneNumber
        } else false
    }

    override fun deletePhoto(contentResolver: ContentResolver) {
        // The change starts before the row is mutated so endModification can capture the
        // difference. It is offered for sync only when the update reports at least one row.
        val change = DocumentChange.startModification(userEntity)
        userEntity.photoPath = ""
        userEntity.status = 2
        if (UserDBHelper.updateUser(contentResolver, userEntity) > 0) {
            change.endModification(userEntity)
            DocumentSync.offer(change)
        }
    }

    override fun saveChanges(contentResolver: ContentResolver) {
        // Only an empty string is rejected. A name of only spaces passes, trims to nothing and
        // ends up clearing both first and last name.
        if (editedName.isEmpty()) {
            mvpView?.showErrorMessage(R.string.handbook_err_enter_name)
            return
        }
        val change = DocumentChange.startModification(userEntity)
        // First word is the first name, second word the last name
        val names = editedName.trim { it <= ' ' }.replace(Regex(" +"), " ").split(" ").dropLastWhile { it.isEmpty() }

        when {
            names.count() == 1 -> {
                userEntity.firstName = names[0]
                userEntity.lastName = ""
            }
            // Words beyond the second are dropped. For example, "Ann Marie Lee" gives first "Ann"
            // and last "Marie".
            names.count() >= 2 -> {
                userEntity.firstName = names[0]
                userEntity.lastName = names[1]
            }
            else -> {
                userEntity.firstName = ""
                userEntity.lastName = ""
            }
        }
        userEntity.birthdayTime = editedBirthday
        userEntity.countryCode = editedCountryCode
        userEntity.address = editedCity
        userEntity.phoneNumber = editedPhone
        userEntity.status = 2

        if (UserDBHelper.updateUser(contentResolver, userEntity) > 0) {
            change.endModification(userEntity)
            DocumentSync.offer(change)
            // Reloading resets the edited values from the stored row, so hasChanges returns false
            // afterwards.
            loadUserData(contentResolver)
        }
    }

    override fun updateProfilePhoto(context: Context, bitmap: Bitmap?, uri: Uri?) {

        val currentPhotoPath = uri?.let {
            // If the uri cannot be resolved to a file path, the whole method returns with no photo
            // change.
            val filePath = lanviLinHelper.getRealPathFromURI(context, uri) ?: return
            val sourceFile = File(filePath)
            // The copy keeps the source file's name. For example, a file a.jpg lands at
            // DATA_FOLDER_PATH/a.jpg.
            val newPath = String.format(
                "%s%s%s",
                ExternalDataManager.DATA_FOLDER_PATH,
                File.separator,
                sourceFile.name)
            val destinationFile = File(newPath)
            lanviLinHelper.copyFileUsingFileChannels(sourceFile, destinationFile)
            destinationFile.path
        } ?: ""

        // A given bitmap wins over the uri. It is saved as avatar.png in the image folder and
        // AVATAR_PATH is resized instead of the copied file. With neither input, an empty path is
        // passed on.
        val newBitmap = if (bitmap != null) {
            val fileHelper = FileHelper()
            fileHelper.saveBitmapToFile(bitmap, UserEntity.IMAGE_FOLDER, "avatar.png")
            UserEntity.AVATAR_PATH
        } else {
            currentPhotoPath
        }
        // The resized file is decoded on the computation scheduler. Display, the avatar.png
        // rewrite and the upload request run on the main thread, and errors are only logged.
        disposables.addAll(Photo.resizePhoto(newBitmap)
            .subscribeOn(Schedulers.computation())
            .map { BitmapFactory.decodeFile(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showNewPhoto(it)
                FileHelper().saveBitmapToFile(it, UserEntity.IMAGE_FOLDER, "avatar.png")
                mvpView?.startUploadWorker(UserEntity.AVATAR_PATH)
            }, {
                CrashlyticsUtils.logThrowable(it)
            }))
    }
}
