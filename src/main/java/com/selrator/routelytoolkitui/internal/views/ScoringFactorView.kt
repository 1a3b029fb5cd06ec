/*
 * Renders one scoring factor by placing a ScoringFactorInset inside a padded, full-width column.
 * The inset is built once per view instance from the inherited tag, and its test tags are exposed
 * here so tests can reach the title, icons and progress through this view. Create copies the
 * model's fields into state-backed values and passes them to the inset.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ScoringFactorModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.ScoringFactorInset

/**
 * @suppress
 */
class ScoringFactorView  : ViewCreatorBaseView() {

    /**
     * Created once with the inherited tag and reused by every Create call on this instance.
     */
    private val insetView = ScoringFactorInset(tag)

    /**
     * Read from the inset so these values always match what the inset defines, and fixed once this
     * view is constructed.
     */
    internal val tagTitleText = insetView.tagTitleText
    internal val tagIconStart = insetView.tagIconStart
    internal val tagIconEnd = insetView.tagIconEnd
    internal val tagProgress = insetView.tagProgress

    @Composable
    fun Create(model: ScoringFactorModel) {
        val title by mutableStateOf(model.title)
        val value by mutableStateOf(model.value)

        val lowLabel by mutableStateOf(model.lowLabel)
        val highLabel by mutableStateOf(model.highLabel)

        val uniqueViewId by mutableStateOf(model.uniqueViewId)

        // Fills the parent width with the shared standard horizontal padding, and stacks children
        // from the top-left.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The model's value is passed as the inset's score parameter.
            insetView.Create(
                title = title,
                score = value,
                lowLabel = lowLabel,
                highLabel = highLabel
            )
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        Create(
            ScoringFactorModel(
                title = "Distracted Driving",
                value = 55.67,
                lowLabel = "low",
                highLabel = "high",
                uniqueViewId = 0
            )
        )
    }

}
