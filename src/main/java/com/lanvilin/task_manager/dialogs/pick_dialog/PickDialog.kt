/*
 * A dialog fragment that lists pick options and returns the chosen one. onCreate reads the header,
 * the pick type and a field flag from the arguments set by newInstance. onViewCreated attaches the
 * presenter and installs a PickController as the list adapter. It then asks the presenter for
 * either the task-edit list or a type-specific list, which arrives in setPickList. A tap reaches
 * onTypesSelect, which sends the choice on and dismisses the dialog.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.presenter.PickPresenterImpl
import com.lanvilin.task_manager.dialogs.pick_dialog.view.PickView
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.PickController
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PickDialogBinding

class PickDialog : BaseBindingDialogFragment<PickDialogBinding>(R.layout.pick_dialog), PickView,
    TypesSelectorListener {

    private lateinit var presenter: PickPresenterImpl
    private lateinit var controller: PickController
    private var dialogHeader: String? = null
    /**
     * -1 means no type argument was given; it is then passed to loadPickList unchanged.
     */
    private var pickDialogType = -1
    /**
     * Stays true when the argument is absent, as with the two-argument newInstance.
     */
    private var isFieldPresent = true
    /**
     * When null, the hosting activity is used as the listener instead.
     */
    var floatingMenuClickListener: FloatingMenuClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            dialogHeader = getString(PICK_HEADER)
            pickDialogType = getInt(PICK_TYPE, -1)
            isFieldPresent = getBoolean(IS_FIELD_PRESENT, true)
        }
        // presenter is created only when a context is present, and onViewCreated relies on it
        // being set.
        context?.let { presenter = PickPresenterImpl(it) }
    }

    override fun bind(view: View): PickDialogBinding = PickDialogBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches this dialog before the load calls below are made.
        presenter.onAttachView(this)
        with(requireBinding()) {
            tvPickDialogHeader.text = dialogHeader
            // The controller reports row taps back to onTypesSelect on this dialog.
            controller = PickController().apply {
                typesSelectorListener = this@PickDialog
            }
            rvPickList.layoutManager = LinearLayoutManager(context)
            rvPickList.adapter = controller.adapter
            // TASKS_EDIT uses its own loader that takes the field flag. Every other type,
            // including -1, loads by its number.
            if (pickDialogType == FloatingTypes.TASKS_EDIT.ordinal)
                presenter.loadTaskEditPicker(isFieldPresent)
            else
                presenter.loadPickList(pickDialogType)
        }
    }

    override fun setPickList(pickList: List<FloatingMenuData>) {
        controller.setData(pickList)
    }


    override fun onTypesSelect(floatingMenuData: FloatingMenuData) {

        val returnIntent = Intent().apply {
            // Only the selected item's image is returned, under PICK_VALUE.
            putExtra(PICK_VALUE, floatingMenuData.image)
        }
        // PICK_REQUEST and RESULT_OK let the target fragment recognise this result. Nothing is
        // sent when no target fragment is set.
        targetFragment?.onActivityResult(PICK_REQUEST, Activity.RESULT_OK, returnIntent)
        activity?.let {
            // An explicit listener takes priority. Otherwise the activity must implement
            // FloatingMenuClickListener, or the cast throws ClassCastException.
            floatingMenuClickListener?.onFloatingMenuClick(floatingMenuData)
                ?: (it as FloatingMenuClickListener).onFloatingMenuClick(floatingMenuData)
        }
        dismiss()
    }

    companion object {
        private const val PICK_HEADER = "PICK_HEADER"
        private const val PICK_TYPE = "PICK_TYPE"
        const val PICK_VALUE = "PICK_VALUE"
        const val IS_FIELD_PRESENT = "IS_FIELD_PRESENT"
        const val PICK_REQUEST = 2002

        @JvmStatic
        fun newInstance(dialogHeader: String, pickDialogType: Int) = PickDialog().apply {
            arguments = Bundle().apply {
                putString(PICK_HEADER, dialogHeader)
                putInt(PICK_TYPE, pickDialogType)
            }
        }

        @JvmStatic
        fun newInstance(dialogHeader: String, pickDialogType: Int, isFieldPresent: Boolean) =
            PickDialog().apply {
                arguments = Bundle().apply {
                    putString(PICK_HEADER, dialogHeader)
                    putInt(PICK_TYPE, pickDialogType)
                    putBoolean(IS_FIELD_PRESENT, isFieldPresent)
                }
            }
    }
}
