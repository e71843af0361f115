/*
 * Models the implement-creation wizard as a chain of step values. Each step carries its title and
 * button label resources, its navigation destination id, and links to the steps before and after
 * it. A caller reads nextStep to advance, and navigates with screenDirection where it is non-null;
 * each non-null direction leads from the preceding step's screen. ImplementType, Details and
 * HitchType are shared by two branches. One branch runs through Measurements to Summary, the other
 * through SectionsParameters, SectionsSettings and SectionsMeasurements to SectionsSummary, and
 * both end at Complete. Boolean constructor flags choose the branch.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.implement.details.ImplementDetailsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.hitch.ImplementHitchTypeFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.measurements.ImplementMeasurementsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.reverse.ImplementReverseTypeFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.ImplementSectionsMeasurementsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.ImplementSectionsTurnOnOffFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.ImplementSectionsParametersFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.settings.ImplementSectionsSettingsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.summary.ImplementSectionsSummaryFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.summary.ImplementSummaryFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.implement.type.ImplementTypeFragmentDirections

import java.io.Serializable

/**
 * Serializable lets a step travel in a Bundle or navigation argument. Kotlin data objects that are
 * Serializable get a generated readResolve, so a deserialized object is the same singleton and
 * identity checks still match.
 */
sealed class ImplementStep(
    @StringRes
    open val titleId: Int,
    @StringRes
    open val continueButtonId: Int = R.string.common_continue,
    @StringRes
    open val backButtonId: Int = R.string.common_go_back
) : Serializable {
    // Screen destinations
    @Suppress("PropertyName")
    @get:IdRes
    abstract val screenId: Int

    /**
     * A null link marks a boundary. Going back from that step cannot be resolved through the
     * chain, and going forward from Complete has nowhere to go.
     */
    abstract val nextStep: ImplementStep?
    abstract val previousStep: ImplementStep?

    open fun screenDirection(): NavDirections? = null

    // Implement Type
    data object ImplementType : ImplementStep(R.string.asb_vehicle_implement_type) {
        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementTypeFragment

        override val previousStep: ImplementStep? = null
        /**
         * The flag is fixed to false here, so the chain that starts at ImplementType takes the
         * non-sections branch. The sections branch begins only from a Details or SectionsTurnOnOff
         * that was built with true flags.
         */
        override val nextStep: ImplementStep = Details(false)

        override val backButtonId = R.string.common_cancel_creation
    }


    // Implement Details
    data class Details(private val isSectionsAvailable: Boolean) : ImplementStep(R.string.asb_vehicle_implement_add_title) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementDetailsFragment

        override val previousStep: ImplementStep = ImplementType
        /**
         * This is evaluated once, at construction. For example, Details(true) yields
         * SectionsTurnOnOff(isActivated = false, isAvailable = true), while Details(false) skips
         * straight to HitchType(false, false).
         */
        override val nextStep: ImplementStep = if (isSectionsAvailable) {
            SectionsTurnOnOff(isAvailable = isSectionsAvailable)
        } else {
            Measurements.HitchType(false, false)
        }


        /**
         * The direction leads from the type screen, which matches previousStep.
         */
        override fun screenDirection(): NavDirections? =
            ImplementTypeFragmentDirections.actionImplementTypeFragmentToImplementDetailsFragment()
    }

    // Sections On Off
    data class SectionsTurnOnOff(
        val isActivated: Boolean = false,
        val isAvailable: Boolean
    ) : ImplementStep(R.string.asb_vehicle_implement_step_sections_turn_on_off) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementSectionsTurnOnOffFragment

        override val previousStep: ImplementStep? = null
        /**
         * This is computed from the constructor values when the instance is created. A later
         * change to isActivated needs a new instance (for example via copy) for nextStep to follow
         * it, unless the field is reassigned directly.
         */
        override var nextStep: ImplementStep = Measurements.HitchType(this.isActivated, this.isAvailable)

        override val backButtonId = R.string.common_cancel_creation

        override fun screenDirection(): NavDirections =
            ImplementDetailsFragmentDirections.actionImplementDetailsFragmentToImplementSectionsTurnOnOffFragment()
    }

    /**
     * Four of the subclasses below keep the shared implementMeasurementsFragment destination:
     * CoveredWidth, ImplementOverlap, ImplementDistance and ImplementOffset. HitchType and
     * ReversibleType override it with their own fragments.
     */
    sealed class Measurements(
        @StringRes
        override val titleId: Int,
        @StringRes
        override val continueButtonId: Int = R.string.common_continue
    ) : ImplementStep(titleId, continueButtonId) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId: Int = R.id.implementMeasurementsFragment

        /**
         * These are label resource ids for the shared measurements screen. Subclasses such as
         * ImplementOverlap replace them to relabel the same layout.
         */
        open val tvLeftId = R.string.common_left
        open val tvRightId: Int = R.string.common_right
        open val tvTitleId: Int = R.string.asb_vehicle_offset_title

        // ImplementHitchType
        data class HitchType(
            private val isSections: Boolean,
            private val isAvailable: Boolean
        ) : Measurements(R.string.asb_vehicle_implement_hitch_type) {

            @Suppress("PropertyName")
            @IdRes
            override val screenId = R.id.implementHitchTypeFragment

            override val previousStep: ImplementStep? = null
            /**
             * Both flags must be true to enter the sections branch. HitchType(true, false) and
             * HitchType(false, true) both continue to ReversibleType.
             */
            override val nextStep: ImplementStep = if (isSections && isAvailable) {
                SectionsParameters
            } else {
                ReversibleType
            }

            override val backButtonId = R.string.common_cancel_creation

            /**
             * The origin screen follows isAvailable alone, not isSections. For example,
             * HitchType(false, true) navigates from the turn-on-off screen but still continues to
             * ReversibleType.
             */
            override fun screenDirection(): NavDirections =
                if (isAvailable) {
                    ImplementSectionsTurnOnOffFragmentDirections.actionImplementSectionsTurnOnOffFragmentToImplementHitchTypeFragment()
                } else {
                    ImplementDetailsFragmentDirections.actionImplementDetailsFragmentToImplementHitchTypeFragment()
                }
        }

        // ImplementReversibleType
        data object ReversibleType : Measurements(R.string.asb_vehicle_implement_subtype) {

            @Suppress("PropertyName")
            @IdRes
            override val screenId = R.id.implementReverseTypeFragment

            /**
             * This is the non-sections HitchType. Data-class equality makes it equal to any other
             * HitchType(false, false).
             */
            override val previousStep: ImplementStep = HitchType(false, false)
            override val nextStep: ImplementStep = CoveredWidth

            override fun screenDirection(): NavDirections =
                ImplementHitchTypeFragmentDirections.actionImplementHitchTypeFragmentToImplementReverseTypeFragment()
        }

        // ImplementCoveredWidth
        data object CoveredWidth : Measurements(R.string.common_work_width) {

            override val previousStep: ImplementStep = ReversibleType
            override val nextStep: ImplementStep = ImplementOverlap

            /**
             * Only CoveredWidth provides a direction into the shared measurements fragment.
             * ImplementOverlap, ImplementDistance and ImplementOffset inherit the null default,
             * because they reuse the screen that is already shown.
             */
            override fun screenDirection(): NavDirections =
                ImplementReverseTypeFragmentDirections.actionImplementReverseTypeFragmentToImplementMeasurementsFragment()
        }

        // ImplementOverlap
        data object ImplementOverlap : Measurements(R.string.common_overlap_and_interrow) {
            override val previousStep: ImplementStep = CoveredWidth
            override val nextStep: ImplementStep = ImplementDistance

            override val tvLeftId = R.string.common_overlap
            override val tvRightId: Int = R.string.common_interrow
            /**
             * This override replaces the getter, so titleId returns this value rather than the
             * common_overlap_and_interrow argument passed to the constructor.
             */
            override val titleId = R.string.asb_vehicle_implement_select_gap_overlay
            override val tvTitleId: Int = R.string.asb_vehicle_implement_select_gap_overlay
        }

        // ImplementDistance
        data object ImplementDistance : Measurements(R.string.common_distance_to_implement) {
            override val previousStep: ImplementStep = ImplementOverlap
            override val nextStep: ImplementStep = ImplementOffset

        }

        // ImplementOffset
        data object ImplementOffset : Measurements(R.string.asb_implement_offset) {
            override val previousStep: ImplementStep = ImplementDistance
            override val nextStep: ImplementStep = Summary
        }
    }

    /**
     * The second constructor argument replaces the default continue label, so the button on this
     * step reads as saving the profile.
     */
    data object Summary : ImplementStep(R.string.common_summary, R.string.asb_vehicle_summary_save_profile) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementSummaryFragment

        override val previousStep: ImplementStep = Measurements.ImplementOffset
        /**
         * The false flag tells Complete to navigate from this summary screen rather than the
         * sections summary.
         */
        override val nextStep: ImplementStep = Complete(false)

        override fun screenDirection(): NavDirections =
            ImplementMeasurementsFragmentDirections.actionImplementMeasurementsFragmentToImplementSummaryFragment()
    }

    // Sections Parameters
    data object SectionsParameters : ImplementStep(R.string.asb_vehicle_implement_common_work_width) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementSectionsParametersFragment

        /**
         * This back link points at the sections-enabled HitchType, which equals the instance whose
         * nextStep led here.
         */
        override val previousStep: ImplementStep = Measurements.HitchType(true, true)
        override val nextStep: ImplementStep = SectionsSettings
        
        override fun screenDirection(): NavDirections =
            ImplementHitchTypeFragmentDirections.actionImplementHitchTypeFragmentToImplementSectionsParametersFragment()
    }

    // Sections Settings
    data object SectionsSettings : ImplementStep(R.string.asb_vehicle_implement_common_work_width) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementSectionsSettingsFragment

        override val previousStep: ImplementStep = SectionsParameters
        /**
         * Enters the nested sealed class at its first step.
         */
        override val nextStep: ImplementStep = SectionsMeasurements.ImplementSectionsDistance

        override fun screenDirection(): NavDirections =
            ImplementSectionsParametersFragmentDirections.actionImplementSectionsParametersFragmentToImplementSectionsSettingsFragment()
    }

    sealed class SectionsMeasurements(
        @StringRes
        override val titleId: Int,
        @StringRes
        override val continueButtonId: Int = R.string.common_continue
    ) : ImplementStep(titleId, continueButtonId) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId: Int = R.id.implementSectionsMeasurementsFragment

        open val tvLeftId = R.string.common_left
        open val tvRightId: Int = R.string.common_right
        open val tvTitleId: Int = R.string.asb_vehicle_offset_title

        /**
         * The direction is declared once for both sections measurement steps.
         * ImplementSectionsOffset therefore returns the same settings-to-measurements direction as
         * ImplementSectionsDistance, even though its previous step is ImplementSectionsDistance.
         */
        override fun screenDirection(): NavDirections =
            ImplementSectionsSettingsFragmentDirections.actionImplementSectionsSettingsFragmentToImplementSectionsMeasurementsFragment()

        // ImplementSectionsDistance
        data object ImplementSectionsDistance : SectionsMeasurements(R.string.common_distance_to_implement) {
            override val previousStep: ImplementStep = SectionsSettings
            override val nextStep: ImplementStep = ImplementSectionsOffset
        }

        // ImplementSectionsOffset
        data object ImplementSectionsOffset : SectionsMeasurements(R.string.asb_implement_offset) {
            override val previousStep: ImplementStep = ImplementSectionsDistance
            override val nextStep: ImplementStep = SectionsSummary
        }
    }

    /**
     * Mirrors Summary for the sections branch, with the same title and save-profile button label.
     */
    data object SectionsSummary : ImplementStep(R.string.common_summary, R.string.asb_vehicle_summary_save_profile) {

        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementSectionsSummaryFragment

        override val previousStep: ImplementStep = SectionsMeasurements.ImplementSectionsOffset
        /**
         * The true flag makes Complete navigate from the sections summary screen.
         */
        override val nextStep: ImplementStep = Complete(true)

        override fun screenDirection(): NavDirections =
            ImplementSectionsMeasurementsFragmentDirections.actionImplementSectionsMeasurementsFragmentToImplementSectionsSummaryFragment()
    }

    /**
     * This is the terminal step, with no links in either direction. The flag exists only to pick
     * which summary screen the direction leaves from.
     */
    data class Complete(private val isSections: Boolean) : ImplementStep(R.string.asb_vehicle_implement_step_added) {
        @Suppress("PropertyName")
        @IdRes
        override val screenId = R.id.implementCompleteFragment

        override val previousStep: ImplementStep? = null
        override val nextStep: ImplementStep? = null

        /**
         * The flag must match the branch just finished. For example, Complete(true) reached after
         * Summary would produce a direction whose origin is not the current screen.
         */
        override fun screenDirection(): NavDirections =
            if (this.isSections) {
                ImplementSectionsSummaryFragmentDirections.actionImplementSectionsSummaryFragmentToImplementCompleteFragment()
            } else {
                ImplementSummaryFragmentDirections.actionImplementSummaryFragmentToImplementCompleteFragment()
            }
    }
}
