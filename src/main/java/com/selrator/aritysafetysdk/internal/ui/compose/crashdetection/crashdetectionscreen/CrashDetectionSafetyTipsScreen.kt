/*
 * Shows the crash-detection safety-tips screen in Compose. Create forwards its three callbacks to
 * Display. Display builds a CrashDetectionSafetyTipsModel from the two view models' text and
 * colours, then passes it with the carousel view to CrashDetectionSafetyTips inside a Surface. The
 * close icon, the all-set button and the text-style go-back button each invoke one callback, and
 * the close path passes an empty string.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.ui.compose.carousel.CrashInfoCarouselView
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSafetyTipsViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSurveyColoursViewModel
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSafetyTipsModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class CrashDetectionSafetyTipsScreen(
    private val crashInfoCarouselView: CrashInfoCarouselView,
    private val coloursViewModel: CrashDetectionSurveyColoursViewModel,
    private val crashDetectionSafetyTipsViewModel: CrashDetectionSafetyTipsViewModel
) {
    /**
     * Assigned on every Display call before Surface reads it, so reading it before Display has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickableModifier: Modifier
    /**
     * Serves as the surface's test tag; Display dereferences it with !!.
     */
    internal val tag: String? = javaClass.simpleName
    val route: String = "crashDetectionSafetyTipsScreen"
    private var modelsInitialized by mutableStateOf(false)

    @Composable
    fun Create(
        handleExit: (String) -> Unit,
        handleAllSet: () -> Unit,
        goBack: () -> Unit
    ) {
        // Writing only while false avoids writing this state on every recomposition; once set it
        // stays true for this instance.
        if (!modelsInitialized) {
            modelsInitialized = true
        }
        Display(
            handleExit,
            handleAllSet,
            goBack
        )
    }

    @Composable
    fun Display(
        handleExit: (String) -> Unit,
        handleAllSet: () -> Unit,
        goBack: () -> Unit
    ) {
        // Each remember is keyed on its callback, so the wrapped lambdas keep the same identity
        // across recompositions until the caller supplies a new callback. The close-icon tint is
        // looked up again from the current dark-theme setting.
        val crashDetectionSafetyTipsModel = CrashDetectionSafetyTipsModel(
            IconModel(
                R.drawable.ic_x,
                iconTintColourHex = coloursViewModel.fetchCloseIconColor(isSystemInDarkTheme())
            ),
            remember(handleExit) { { handleExit("") } },
            true,
            WordingModel(
                crashDetectionSafetyTipsViewModel.safetyTipsTitle,
                WordingStyle.h5,
                TextAlign.Left,
                WordingColour.ON_BACKGROUND,
                FontWeight.SemiBold
            ),
            ButtonModel(
                text = crashDetectionSafetyTipsViewModel.allSetButton,
                enabled = true,
                maxWidthHorizontalPadding = 18.dp,
                callback = remember(handleAllSet) { { handleAllSet() } }
            ),
            ButtonModel(
                text = crashDetectionSafetyTipsViewModel.surveyGoBackButton,
                enabled = true,
                buttonType = ButtonType.TEXT_BUTTON,
                maxWidthHorizontalPadding = 18.dp,
                callback = remember(goBack) { { goBack() } }
            )
        )
        // When the model is clickable, a tap anywhere across the full-width surface calls the
        // model's callback with its uniqueViewId. Both branches set the same test tag, so tests
        // find the surface either way.
        clickableModifier = if (crashDetectionSafetyTipsModel.clickable) {
            Modifier
                .testTag(tag!!)
                .fillMaxWidth()
                .clickable {
                    crashDetectionSafetyTipsModel.callback(crashDetectionSafetyTipsModel.uniqueViewId)
                }
        } else {
            Modifier
                .testTag(tag!!)
                .fillMaxWidth()
        }
        // The surface is filled with the surface colour, but its content colour is the one
        // Material pairs with the background colour.
        Surface(
            modifier = clickableModifier,
            color = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.contentColorFor(MaterialTheme.colors.background)
        ) {
            CrashDetectionSafetyTips(crashDetectionSafetyTipsModel, crashInfoCarouselView)
        }
    }
}
