/*
 * Declares an empty marker annotation with no members, placed on the preview composables below.
 */
package com.selrivel.core.ui.compose

annotation class DensityPreviews
