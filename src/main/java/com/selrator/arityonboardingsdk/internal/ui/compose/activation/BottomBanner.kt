/*
 * Fills all the space it is given with a column, then lets a flexible spacer push the view model's
 * banner text to the bottom edge, centered across the width. Text size, line height and bottom
 * padding are fixed, so the banner sits at the same spot on every screen height.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import unnamed.ActivationScreenViewModel

@Composable
fun GenerateBottomBanner(
    activationScreenViewModel: ActivationScreenViewModel
) {
    Column(
        modifier = Modifier

            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The spacer takes every bit of height the text does not use, so the text always ends up
        // at the bottom of the column.
        Spacer(modifier = Modifier.weight(1F))
        // The 30dp bottom padding comes before the 20dp height, so the text uses 50dp of height:
        // 20dp of text band plus a 30dp gap below it.
        Text(
            text = activationScreenViewModel.poweredByArityBanner,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 30.dp)
                .width(294.dp)
                .height(20.dp)
                .alpha(1F),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 20.sp,
            ),
        )
    }
}
