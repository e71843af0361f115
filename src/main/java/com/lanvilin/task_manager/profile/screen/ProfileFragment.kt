/*
 * Shows a user profile from a UserEntity and lets the name, phone, city, country and birthday be
 * edited, with photo actions and a save item in the options menu. showData fills the fields. After
 * that, each edit is pushed into the inherited presenter and followed by a hasChanges() check that
 * shows or hides the save item. The calendar field is the shared birthday state: showData sets it,
 * and the date picker opens on it and writes the picked day back into it. Saving hands the work to
 * the presenter and then logs a profile event when a phone number is present.
 */
package com.lanvilin.task_manager.profile.screen

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import com.lanvilin.task_manager.core.extension.isEmpty
import com.lanvilin.task_manager.core.extension.loadImageFile
import com.lanvilin.task_manager.core.extension.loadImageUrl
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.alvorix.lanvilin.CountryHelper
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentProfileBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ProfileFragment : BaseProfileFragment<FragmentProfileBinding>(R.layout.fragment_profile) {

    /**
     * Each item's name fills the country dropdown, and its desc is both the value sent to the
     * presenter and the value matched against the stored country code.
     */
    private val countryItems = CountryHelper.getCountryItems(" - ")
    private var dropDownAdapter: ArrayAdapter<String>? = null
    /**
     * Stays null until onCreateOptionsMenu runs, so enableSaveButton calls made before then change
     * nothing.
     */
    private var menuSave: MenuItem? = null
    /**
     * Holds the birthday; it starts at the epoch until showData replaces it, and the date picker
     * then edits it in place.
     */
    private var calendar = Calendar.getInstance().apply { time = Date(0) }

    override fun bind(view: View): FragmentProfileBinding = FragmentProfileBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListeners()
    }

    private fun initView() {
        // Needed so that onCreateOptionsMenu is called and the save and photo items appear.
        setHasOptionsMenu(true)
        dropDownAdapter = ArrayAdapter(
            requireContext(),
            com.onesignal.R.layout.support_simple_spinner_dropdown_item,
            countryItems.map { it.name }
        ).apply {
            binding?.acProfileCountry?.setAdapter(this)
        }
    }

    private fun setListeners() {
        // The watchers below fire on any text change, including text set from code, so setText
        // calls in showData made after this point also reach the presenter and recheck the save
        // button.
        requireBinding().run {
            // The clicked row's position is used directly as an index into countryItems.
            acProfileCountry.setOnItemClickListener { _, _, position, _ ->
                presenter.updateProfileCountry(countryItems[position].desc)
                enableSaveButton(presenter.hasChanges())
            }
            etProfileBirthday.setOnClickListener {
                showDatePicker()
            }
            etProfilePhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is ignored, which leaves the presenter and the save button
                    // unchanged.
                    if (s == null) return
                    presenter.updateProfilePhone(s.toString())
                    enableSaveButton(presenter.hasChanges())
                }
            })
            etProfileCity.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    if (s == null) return
                    presenter.updateProfileCity(s.toString())
                    enableSaveButton(presenter.hasChanges())
                }
            })
            etProfileName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    if (s == null) return
                    presenter.updateProfileName(s.toString())
                    enableSaveButton(presenter.hasChanges())
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the four handled ids so the event stops here; any other id goes to the
        // base handling.
        return when (item.itemId) {
            R.id.gallery -> {
                onPhotoGalleryClicked()
                true
            }
            R.id.worker_photo_camera -> {
                onCameraClicked()
                true
            }
            R.id.worker_photo_delete -> {
                onPhotoDeleteClicked()
                true
            }
            R.id.menu_save -> {
                saveProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_apply, menu)
        // The save item starts hidden and appears only once an edit makes presenter.hasChanges()
        // true.
        menuSave = menu.findItem(R.id.menu_save).apply { isVisible = false }
    }


    /**
     * Example of the shift: in a zone at UTC+3, local midnight of 1 May is 21:00 UTC on 30 April,
     * and adding the 3-hour offset gives 1 May 00:00 UTC, the day the picker should show.
     */
    private fun showDatePicker() {
        // The picker reads and gives UTC midnight of a day, so the shown day is moved to UTC for it.
        val selection = calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis)
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selection)
            .setCalendarConstraints(CalendarConstraints.Builder().setOpenAt(selection).build())
            .build()
        datePicker.addOnPositiveButtonClickListener {
            // The picker gives UTC midnight of the picked day. That day is kept, at the time of day
            // already held, so the next picker opens on it and the field text matches it.
            val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it }
            calendar.set(picked[Calendar.YEAR], picked[Calendar.MONTH], picked[Calendar.DAY_OF_MONTH])
            binding?.etProfileBirthday?.setText(formatData(calendar))
            // The presenter receives the local date at the kept time of day, not the raw UTC value
            // from the picker.
            presenter.updateProfileBirthday(calendar.time)
            enableSaveButton(presenter.hasChanges())
        }
        datePicker.show(childFragmentManager, null)
    }

    private fun enableSaveButton(enable: Boolean) {
        menuSave?.isVisible = enable
    }


    /**
     * The local avatar file takes priority over the photo URL; if both are empty, the image view
     * is left as it was.
     */
    override fun showData(data: UserEntity) {
        val filePhoto = File(UserEntity.AVATAR_PATH)
        requireBinding().run {
            if (!filePhoto.isEmpty()) ivProfilePhoto.loadImageFile(filePhoto)
            else if (!data.photoPath.isNullOrEmpty()) ivProfilePhoto.loadImageUrl(data.photoPath)
            // Setting calendar here is what makes the date picker open on the stored birthday.
            calendar.time = Date(data.birthdayTime)
            etProfileName.setText("${data.firstName} ${data.lastName}")
            etProfileBirthday.setText(formatData(calendar))
            etProfileEmail.setText(data.email)
            etProfileCity.setText(data.address)
            etProfilePhone.setText(data.phoneNumber)
            // Every item is compared case-insensitively and the loop never exits early, so if two
            // items share a desc the later name is shown; with no match the field is left as it
            // was.
            if (!TextUtils.isEmpty(data.countryCode)) {
                for (i in countryItems.indices) {
                    if (data.countryCode.equals(countryItems[i].desc, true))
                        acProfileCountry.setText(countryItems[i].name)
                }
            }
        }
    }

    /**
     * Returns true only when the presenter reports no unsaved changes.
     */
    fun onBackPressed() = !presenter.hasChanges()

    override fun showNewPhoto(bitmap: Bitmap) {
        binding?.ivProfilePhoto?.setImageBitmap(bitmap)
    }

    override fun showCameraPhoto(bitmap: Bitmap) {
        binding?.ivProfilePhoto?.setImageBitmap(bitmap)
    }

    private fun saveProfile() {
        // The event below is logged right after this call returns, whenever the phone field holds
        // non-blank text.
        presenter.saveChanges(requireContext().contentResolver)
        if (binding?.etProfilePhone?.text.toString().isNotBlank())
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(),
                "Profile",
                "Phone Info" to "Done",
                "\$phone" to binding?.etProfilePhone?.text.toString(),
            )
    }

    /**
     * Builds day, month name and year, for example "5 May 1990" under an English app locale; the
     * day has no leading zero, and the month name follows the app's localization setting.
     */
    private fun formatData(calendar: Calendar): String {
        val month = calendar.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Localization.getLocale(lanviLinSettings.getAppLocalization())
        )
        return "${calendar[Calendar.DAY_OF_MONTH]} $month ${calendar[Calendar.YEAR]}"
    }

    companion object {
        fun newInstance() = ProfileFragment()
    }

}
