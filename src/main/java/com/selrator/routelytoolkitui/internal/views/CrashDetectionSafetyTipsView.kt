/*
 * Renders the crash detection safety tips screen from one CrashDetectionSafetyTipsModel as two
 * composable sections that a caller places itself. The top section shows an optional right-aligned
 * cancel icon above the title wording, and the bottom section shows two buttons. Both methods only
 * read the model and keep no state; the class holds just its test tag strings.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.CrashDetectionSafetyTipsModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

internal class CrashDetectionSafetyTipsView : ViewCreatorBaseView() {
    private val tagg = this::class.java.simpleName
    /**
     * Built from the runtime class's simple name, so here it reads
     * "CrashDetectionSafetyTipsView-exitIcon" and lets UI tests find the cancel icon.
     */
    private val tagCrashDetectionExitIcon = "$tagg-exitIcon"

    @Composable
    fun CreateTopLayout(model: CrashDetectionSafetyTipsModel) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // When displayCancelIcon is false the Row stays empty, and the 24 dp spacer below
            // still follows it.
            if (model.displayCancelIcon) {
                Icon(
                    painter = painterResource(id = model.cancelIcon.iconId),
                    contentDescription = model.cancelIcon.contentDescription,
                    modifier = Modifier
                        .clickable { model.cancelCallback() }
                        .padding(horizontal = 24.dp)
                        .testTag(tagCrashDetectionExitIcon),
                    tint = ToolkitUITheme().hexToColour(model.cancelIcon.iconTintColourHex)
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        WordingInset(
            tag = tag,
        ).Create(
            model = model.titleWording,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
    }


    @Composable
    fun CreateBottomLayout(model: CrashDetectionSafetyTipsModel) {

        // The all-set button is emitted before the go-back button, and how the two are laid out
        // depends on the caller's enclosing container.
        ButtonView().Create(
            model = model.allSetButton,
        )

        ButtonView().Create(
            model = model.goBackButton,
        )
    }

}
