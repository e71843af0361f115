/*
 * Renders the current page of a paged info dialog, driven by a step index the caller holds, and
 * passes next and skip actions to a landscape or portrait layout.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
private fun ColumnScope.InfoDialogBody(
    pages: List<InfoDialogPage>,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (value: Boolean) -> Unit,
    onDismiss: () -> Unit,
    currentStep: MutableState<Int>,
) {
    // The step must lie within the indices of pages; an empty list or an out-of-range step throws
    // here.
    val page = pages[currentStep.value]
    InfoDialogTitle(page.titleRes)
    // With three pages, step 2 is the last, so next then dismisses instead of advancing.
    val isLastStep = currentStep.value == pages.lastIndex
    // Moves to the next page, or dismisses the dialog on the last one.
    val onNext: () -> Unit = {
        if (currentStep.value < pages.lastIndex) {
            currentStep.value++
        } else {
            onDismiss()
        }
    }
    // Skip always dismisses, whatever the current step.
    val onClose = OnClose@{
        onDismiss()
    }
    if (isTablet()) {
        // Only the landscape layout receives this column scope.
        InfoDialogContentLandscapeStatic(
            scope = this,
            page = page,
            isLastPage = isLastStep,
            displayDoNotShowAgain = displayDoNotShowAgain,
            onChangeNotShowAgain = onChangeNotShowAgain,
            onNext = onNext,
            onSkip = onClose,
        )
    } else {
        InfoDialogContentPortraitStatic(
            page = page,
            isLastPage = isLastStep,
            displayDoNotShowAgain = displayDoNotShowAgain,
            onChangeNotShowAgain = onChangeNotShowAgain,
            onNext = onNext,
            onSkip = onClose,
        )
    }
}
