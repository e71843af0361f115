/*
 * Makes each click on the button call NeedHelpDialog.showIfNotPresent with the given child
 * fragment manager.
 */
package com.lanvilin.asb_connect.presentation.common.extention.view

import android.widget.Button

import androidx.fragment.app.FragmentManager

import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog

fun Button.setNeedHelpClickListener(childFragmentManager: FragmentManager) {
    setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
}
