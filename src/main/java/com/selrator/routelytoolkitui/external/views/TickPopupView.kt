/*
 * Shows a confirmation tick in a 96 dp rounded card for use as a popup; callers can only add to
 * the modifier, which then gets the fixed size.
 */
package com.selrator.routelytoolkitui.external.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants

class TickPopupView  {
    @Composable
    fun create(modifier: Modifier = Modifier) {
        // The corner radius is read from ComposeConstants.Card.
        Card(
            modifier = modifier.size(96.dp),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners)
        ) {
            // Padding of 16 dp on each side leaves 64 dp for the tick inside the 96 dp card.
            Image(
                painter = painterResource(id = R.drawable.ic_vm_tick),
                contentDescription = "vehicle mode confirmation tick",
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}
