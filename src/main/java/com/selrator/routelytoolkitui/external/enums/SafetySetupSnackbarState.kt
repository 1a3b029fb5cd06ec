/*
 * Each snackbar case carries its flag string, message, drawable resource id and display duration,
 * so callers read all four from one constant.
 */
package com.selrator.routelytoolkitui.external.enums

import androidx.annotation.DrawableRes
import androidx.compose.material.SnackbarDuration
import com.selrator.routelytoolkitui.R

enum class SafetySetupSnackbarState(
    val flag: String,
    val message: String,
    @param:DrawableRes val image: Int,
    val duration: SnackbarDuration
) {

    /**
     * Both constants share the amber error icon and short duration; only flag and message differ.
     */
    SNACKBAR_DUPLICATE_CONTACT(
        "DUPLICATE",
        "Duplicate contact",
        R.drawable.ic_snackbar_amber_error,
        SnackbarDuration.Short
    ),

    SNACKBAR_INVALID_CONTACT(
        "INVALID",
        "Selected contact phone number is invalid",
        R.drawable.ic_snackbar_amber_error,
        SnackbarDuration.Short
    )
}
