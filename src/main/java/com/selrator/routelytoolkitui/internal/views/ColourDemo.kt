/*
 * Renders a colour swatch page for the current MaterialTheme: seven full-width 50dp bars stacked
 * top to bottom, each filled with one palette colour and labelled with its name. Each label is
 * drawn in body2 using the palette's matching content colour, so the page shows both the fill and
 * how text reads on it. Create builds the page inside a Column tagged with the inherited tag, and
 * Preview only delegates to Create.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * Extends ViewCreatorBaseView, which supplies the tag applied to the root Column, so tests can
 * look up this view the same way as the other views built on that base.
 */
internal class ColourDemo: ViewCreatorBaseView() {
    @Composable
    fun Create() {
        // The Column places children in source order from the top with no spacing, so the seven
        // bars stack to 7 × 50dp = 350dp. A new bar added here lands at that position in the list.
        Column(modifier = Modifier
            .testTag(this.tag),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            // Every swatch repeats this pattern: fillMaxWidth and a fixed 50dp height, the fill
            // colour, then a label pinned to the top-start corner.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.primary),
                contentAlignment = Alignment.TopStart) {

                Text(text = "Primary",
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body2
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.primaryVariant),
                contentAlignment = Alignment.TopStart) {

                // Material Colors has no separate on-colour for the variants, so variant labels
                // reuse onPrimary, and onSecondary further down.
                Text(text = "Primary Variant",
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body2
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.secondary),
                contentAlignment = Alignment.TopStart) {

                Text(text = "Secondary",
                    color = MaterialTheme.colors.onSecondary,
                    style = MaterialTheme.typography.body2
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.secondaryVariant),
                contentAlignment = Alignment.TopStart) {

                Text(text = "Secondary Variant",
                    color = MaterialTheme.colors.onSecondary,
                    style = MaterialTheme.typography.body2
                )

            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.background),
                contentAlignment = Alignment.TopStart
            ) {
                // Background and surface pair with onBackground and onSurface. This shows whether
                // body text stays readable on the screen's base layers.
                Text(text = "Background",
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body2
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.surface),
                contentAlignment = Alignment.TopStart) {

                Text(text = "Surface",
                    color = MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.body2
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colors.error),
                contentAlignment = Alignment.TopStart) {

                // Error is the last bar and sits at the bottom, using onError for its label.
                Text(text = "Error",
                    color = MaterialTheme.colors.onError,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }

    /**
     * Adds no layout of its own and only calls Create. It carries the coverage-exclusion
     * annotation so the report does not count it.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        Create()
    }

}
