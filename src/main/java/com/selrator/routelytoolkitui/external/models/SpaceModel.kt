/*
 * Holds a height in dp, zero by default; as a plain class it compares by identity.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SpaceModel (
    val height: Dp = 0.dp
) : ViewCreatorBaseModel()
