/*
 * Returns the string resource id that names the selected installation parameter of a loaded edit
 * state, with the titles for the two offsets derived from their stored positions.
 */
import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.ParameterType
import com.lanvilin.core.ui.R

fun EditAsbInstallationState.Loaded.getSelectedNameId(): Int {
    return when (selectedType) {
        // Fully qualified because the imported R is the core UI one, which supplies only the
        // fallback below.
        ParameterType.HEIGHT -> com.lanvilin.asb_connect.R.string.asb_controller_position_height
        ParameterType.LEFT_RIGHT_OFFSET -> asbInstallationEntity.leftRightOffsetPosition.leftRightTitle(
            asbInstallationEntity
        )

        ParameterType.FRONT_BACK_OFFSET -> asbInstallationEntity.frontBackOffsetPosition.frontBackTitle(
            asbInstallationEntity
        )

        else -> R.string.common_empty
    }
}
