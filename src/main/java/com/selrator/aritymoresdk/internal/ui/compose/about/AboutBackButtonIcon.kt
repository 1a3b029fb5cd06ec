package com.selrator.aritymoresdk.internal.ui.compose.about

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * Back arrow icon used by the about screen.
 */
internal val backButtonIcon: @Composable (() -> Unit) =
    {
        Icon(Icons.Filled.ArrowBack, "Back Button")
    }
