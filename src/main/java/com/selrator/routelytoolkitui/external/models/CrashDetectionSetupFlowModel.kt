package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.enums.ScrollType

/**
 * @property scrollType: the scroll behavior of the Crash Detection Setup flow.
 * If not specified, by default it is ScrollType.SCROLL_BEHIND.
 * @property optionalTopContent: which is injected at the top of the setup flow.
 * If not specified, nothing is shown here.
 * @property title: the title above the content but below the optional content.
 * @property content: which is the core content of the Crash Detection Setup flow
 * below the title information.
 * @property primaryButton: the first and the most important button for enabling CD.
 * @property secondaryButton: the second button for skipping/ navigating out the flow.
 * @property tertiaryButton: an optional third button.
 * If not specified, no third button is given.
 */
data class CrashDetectionSetupFlowModel constructor(
    val scrollType: ScrollType = ScrollType.SCROLL_BEHIND,
    val optionalTopContent: @Composable (() -> Unit) = {},
    val title: WordingModel,
    val content: @Composable (() -> Unit),
    val primaryButton: ButtonModel,
    val secondaryButton: ButtonModel,
    val tertiaryButton: ButtonModel? = null
) : ViewCreatorBaseModel()
