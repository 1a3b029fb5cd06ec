/*
 * Defines a reusable composable lambda that draws the Material filled back-arrow icon, with "Back
 * Button" as its content description.
 */
package com.selrator.arityhomesdk.internal.ui.compose.contactUs

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

val contactUsBackIcon = @Composable { Icon(Icons.Filled.ArrowBack, contentDescription = "Back Button") }
