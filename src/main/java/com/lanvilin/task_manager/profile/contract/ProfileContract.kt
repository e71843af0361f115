/*
 * Declares both sides of the profile screen: the view shows user data, error messages and a new
 * avatar and starts the avatar upload, while the presenter loads the user, holds edits to name,
 * birthday, country, city and phone until they are saved, and handles photo changes.
 */
package com.lanvilin.task_manager.profile.contract

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.UserEntity

import java.util.Date

interface ProfileContract {
    interface View : MVPView {
        fun showData(data: UserEntity)
        fun showErrorMessage(textRes: Int)
        fun showNewPhoto(bitmap: Bitmap)
        fun startUploadWorker(avatarPath: String)
    }

    interface Presenter : MVPPresenter<View> {
        fun loadUserData(contentResolver: ContentResolver)
        fun saveChanges(contentResolver: ContentResolver)
        fun updateProfileBirthday(birthdayDate: Date)
        fun updateProfileName(name: String)
        fun updateProfileCountry(countryCode: String)
        fun updateProfileCity(city: String)
        fun updateProfilePhone(phone: String)
        /**
         * Either a bitmap or a content uri may be given, and both default to null.
         */
        fun updateProfilePhoto(context: Context, bitmap: Bitmap? = null, uri: Uri? = null)
        fun deletePhoto(contentResolver: ContentResolver)
        /**
         * Reports whether the held edits differ from the loaded user.
         */
        fun hasChanges(): Boolean
    }
}
