/*
 * Derives a label resource and the enabled state of the set and create-new buttons from a preset
 * step status; each when covers every enum value.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.asb_connect.R

/**
 * Only REPLACE_AND_SET and SAVE_AND_SET have their own labels; the other statuses share
 * common_set.
 */
val PresetStepStatus.resName: Int
    get() =  when(this){
        PresetStepStatus.LOADED -> R.string.common_set
        PresetStepStatus.SET -> R.string.common_set
        PresetStepStatus.REPLACE_AND_SET -> R.string.replace_and_set
        PresetStepStatus.SAVE_AND_SET -> R.string.save_and_set
        PresetStepStatus.ERROR -> R.string.common_set
    }

/**
 * Disabled only for LOADED and ERROR.
 */
val PresetStepStatus.setButtonEnabled: Boolean
    get() =  when(this){
        PresetStepStatus.LOADED -> false
        PresetStepStatus.SET -> true
        PresetStepStatus.REPLACE_AND_SET -> true
        PresetStepStatus.SAVE_AND_SET -> true
        PresetStepStatus.ERROR -> false
    }

/**
 * Disabled only for SAVE_AND_SET and ERROR.
 */
val PresetStepStatus.createNewButtonEnabled: Boolean
    get() =  when(this){
        PresetStepStatus.LOADED -> true
        PresetStepStatus.SET -> true
        PresetStepStatus.REPLACE_AND_SET -> true
        PresetStepStatus.SAVE_AND_SET -> false
        PresetStepStatus.ERROR -> false
    }
