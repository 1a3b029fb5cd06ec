/*
 * Each snackbar case carries a flag string, message, drawable id and duration, in the same shape
 * as the safety setup states. A companion helper picks the waiting icon by theme, because the
 * SNACKBAR_WAITING constant holds only the light mode drawable.
 */
package com.selrator.routelytoolkitui.external.enums

import androidx.annotation.DrawableRes
import androidx.compose.material.SnackbarDuration
import com.selrator.routelytoolkitui.R

enum class VehicleModeSnackbarState(
    val flag: String,
    val message: String,
    @param:DrawableRes val image: Int,
    val duration: SnackbarDuration
) {

    /**
     * This image is fixed to the light mode icon whatever the theme; the companion helper gives
     * the theme-matched one.
     */
    SNACKBAR_WAITING(
        "WAITING",
        "Hold on....",
        R.drawable.ic_snackbar_waiting_light_mode,
        SnackbarDuration.Short
    ),

    SNACKBAR_SUCCESS(
        "SUCCESS",
        "Trip type successfully changed",
        R.drawable.ic_snackbar_green_success,
        SnackbarDuration.Short
    ),

    SNACKBAR_SUCCESS_BULK_EDIT(
        "SUCCESS_BULK_EDIT",
        "Successfully tagged",
        R.drawable.ic_snackbar_green_success,
        SnackbarDuration.Short
    ),

    /**
     * ERROR and PENDING share the amber error icon, so flag and message are what tell them apart.
     */
    SNACKBAR_ERROR(
        "ERROR",
        "There was an error tagging your trips. Try again.",
        R.drawable.ic_snackbar_amber_error,
        SnackbarDuration.Short
    ),

    SNACKBAR_PENDING(
        "PENDING",
        "Trip type pending.",
        R.drawable.ic_snackbar_amber_error,
        SnackbarDuration.Short
    ),

    SNACKBAR_VM_UPDATED_PREVIOUS(
        "VM_UPDATED_PREVIOUS",
        "You've already changed this trip type once",
        R.drawable.ic_snackbar_warning_circle,
        SnackbarDuration.Short
    );

    companion object {
        /**
         * Returns the dark mode waiting drawable when the flag is true, otherwise the light mode
         * drawable SNACKBAR_WAITING already holds.
         */
        fun waitingIconAccordingToLightDarkMode(isSystemInDarkTheme: Boolean): Int {
            return if (isSystemInDarkTheme)
                R.drawable.ic_snackbar_waiting_dark_mode
            else
                R.drawable.ic_snackbar_waiting_light_mode
        }
    }
}
