/*
 * Draws a single column with one sample line for each of the thirteen typography slots of the
 * current MaterialTheme, stacked top to bottom and aligned to the start edge. This makes the
 * theme's type scale visible at a glance. create builds the column and preview just calls create
 * for the IDE.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * tag is not declared here; create reads it from ViewCreatorBaseView.
 */
class TypographyDemo : ViewCreatorBaseView() {

    @Composable
    fun create() {
        // The test tag goes on the outer column, so lookups by tag find the whole stack of rows,
        // not any single line.
        Column(
            modifier = Modifier.testTag(tag), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each label's prefix names the typography slot it is drawn with, so the text and
            // style must change together.
            Text(text = "h1: Hello", style = MaterialTheme.typography.h1)
            Text(text = "h2: Hello", style = MaterialTheme.typography.h2)
            Text(text = "h3: Hello", style = MaterialTheme.typography.h3)
            Text(text = "h4: Hello", style = MaterialTheme.typography.h4)
            Text(text = "h5: Hello", style = MaterialTheme.typography.h5)
            Text(text = "h6: Hello", style = MaterialTheme.typography.h6)
            Text(text = "subtitle1: Hello", style = MaterialTheme.typography.subtitle1)
            Text(text = "subtitle2: Hello", style = MaterialTheme.typography.subtitle2)
            Text(text = "body1: Hello", style = MaterialTheme.typography.body1)
            Text(text = "body2: Hello", style = MaterialTheme.typography.body2)
            Text(text = "caption: Hello", style = MaterialTheme.typography.caption)
            Text(text = "overline: Hello", style = MaterialTheme.typography.overline)
            Text(text = "buton: Hello", style = MaterialTheme.typography.button)
        }
    }

    /**
     * Marked for exclusion from the Jacoco report; it delegates to create so the preview shows
     * exactly the same layout.
     */
    @Preview
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun preview() {
        create()
    }
}
