/*
 * Builds a Compose screen that shows a terms-of-service web page above a divider and a bottom row
 * of actions, plus a confirmation dialog. Create wraps the model's web view, button row and alert
 * dialog callbacks so that each one first updates local Compose state and then calls the caller's
 * own callback. The load state starts as LOADING, and the web view's responses move it to SUCCESS
 * or ERROR. That state picks what covers the page and what fills the bottom row: a spinner with an
 * empty row, the page with the button row, or the error wording with the try-again button. The
 * public loadState field is only assigned inside Create, so reading it before Create has run
 * throws.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.models.AlertDialogModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ButtonRowModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.TermsOfServiceModel
import com.selrator.routelytoolkitui.external.models.WebViewModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.enums.UrlLoadState
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * Terms of Service View allows the obtained consent.
 * This view uses [WebViewModel] to display the Terms of Service URL.
 * This view uses [ButtonRowModel] for the "AGREE" and "DISAGREE" buttons.
 * If the user taps the "DISAGREE" button, an [AlertDialogModel] will appear.
 * @see Create Function
 */
class TermsOfServiceView : ViewCreatorBaseView() {

    /**
     * Reassigned on every Create call and applied to the whole outer column, so when
     * model.clickable is true a tap anywhere on the screen reports model.uniqueViewId through
     * model.callback.
     */
    private lateinit var clickableModifier: Modifier

    /**
     * These test tags are derived from the inherited tag so that UI tests can find each part; for
     * a tag "Tos" this gives "Tos-ScrollableText".
     */
    internal val tagScrollableText = tag + "-ScrollableText"
    internal val tagButtonRow = tag + "-ButtonRow"
    internal val tagErrorMessage = tag + "-TryErrorMessage"
    internal val tagLoadingIndicator = "$tag-LoadingIndicator"

    /**
     * Returns whether the dialog is open
     */
    private fun isDialogOpen(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    /**
     * Handles changes in dialog state
     */
    private fun setDialogOpen(state: MutableState<Boolean>, isOpen: Boolean) {
        // Writing the state value triggers recomposition, so the dialog appears or disappears on
        // the next frame.
        state.value = isOpen
    }

    /**
     * Structure of ToS View
     * - Spacer on top
     * - ScrollableWebView in middle followed by a divider
     * - Button row at the bottom
     *
     * @param model: Model used to define the view
     */
    @Composable
    fun Create(model: TermsOfServiceModel) {
        // Both branches apply testTag(tag) and full width; only the clickable branch adds the
        // click handler.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable {
                    model.callback(model.uniqueViewId)
                }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        // Dialog visibility is remembered across recompositions at this call site and starts
        // closed.
        val isOpen = remember { mutableStateOf(false) }
        // remember returns the same state object on every recomposition, so reassigning the field
        // each time keeps pointing at one state that starts at LOADING.
        loadState = remember { mutableStateOf(UrlLoadState.LOADING) }

        Column(
            modifier = clickableModifier
                .fillMaxHeight()
                .fillMaxWidth()
        ) {
            // The wrappers call the callbacks of the original model.webViewModel, not of this
            // copy, so each response sets the load state once and then forwards without calling
            // itself.
            val webViewModelUpdated = model.webViewModel.copy(
                onErrorResponse = {
                    loadState.value = UrlLoadState.ERROR
                    model.webViewModel.onErrorResponse()
                },
                onSuccessResponse = {
                    loadState.value = UrlLoadState.SUCCESS
                    model.webViewModel.onSuccessResponse()
                }
            )
            // Only the secondary button is wrapped, so it opens the dialog before forwarding its
            // id; the primary button's model is passed through unchanged.
            val buttonRowModelUpdated = model.buttonRowModel.copy(
                secondaryButtonModel = model.buttonRowModel.secondaryButtonModel.copy(
                    callback = { id ->
                        setDialogOpen(isOpen, true)
                        model.buttonRowModel.secondaryButtonModel.callback(id)
                    },
                )
            )
            // Both dialog buttons close the dialog first, then run the caller's callback.
            val alertDialogModelUpdated = model.alertDialogModel.copy(
                confirmButtonCallback = {
                    setDialogOpen(isOpen, false)
                    model.alertDialogModel.confirmButtonCallback()
                },
                dismissButtonCallback = {
                    setDialogOpen(isOpen, false)
                    model.alertDialogModel.dismissButtonCallback()
                },
            )

            // weight(1f) gives this box all the height left over after the divider and button row,
            // which keeps the row pinned to the bottom of the column.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ComposeConstants.Common.standardVerticalPaddingLarge)
                )
                // With a blank URL no web view is composed, and the state is set to ERROR during
                // composition; since no web view exists, no success callback can later move it out
                // of ERROR.
                if (model.webViewModel.url.isNotBlank()) {
                    ScrollableWebView(
                        webViewModel = webViewModelUpdated,
                        modifier = Modifier
                            .testTag(tagScrollableText)
                            .background(Color.Red)
                    )
                } else {
                    loadState.value = UrlLoadState.ERROR
                }

                // Drawn after the web view inside the same Box, this column sits on top and hides
                // the page behind the background colour until a response arrives.
                if (loadState.value == UrlLoadState.LOADING) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        SpaceView().Create(
                            SpaceModel(
                                ComposeConstants.Common.standardVerticalPadding
                            )
                        )
                        CircularProgressIndicator(
                            modifier = Modifier.testTag(tagLoadingIndicator),
                            color = MaterialTheme.colors.onBackground,
                        )
                    }
                }

                // The error overlay covers the page the same way and shows
                // model.errorMessageWordingModel centred with horizontal padding.
                if (loadState.value == UrlLoadState.ERROR) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background)
                            .padding(
                                horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        WordingInset(tagErrorMessage)
                            .Create(
                                model = model.errorMessageWordingModel
                            )
                    }
                }
            }
            // A fixed 4 dp divider with no indent separates the page area from the action row.
            DividerView().Create(
                model = DividerModel(
                    thickness = 4.dp,
                    startIndent = 0.dp
                )
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(tagButtonRow)
                    .background(MaterialTheme.colors.surface),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // LOADING falls through to the empty else branch, so the agree and disagree
                // buttons only appear after a successful response.
                when (loadState.value) {
                    UrlLoadState.SUCCESS -> {
                        Box(
                            modifier = Modifier
                                .padding(
                                    vertical = 16.dp,
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            ButtonRowView().Create(buttonRowModelUpdated)
                        }
                    }
                    // On error the try-again button model is used as given, without any wrapped
                    // callback.
                    UrlLoadState.ERROR -> {
                        ButtonView().Create(
                            model = model.tryAgainLaterButtonModel
                        )
                    }
                    else -> {
                    }
                }
            }

            // The dialog is composed only while isOpen is true, which the secondary button sets
            // and either dialog button clears.
            if (isDialogOpen(isOpen)) {
                AlertDialogView().Create(alertDialogModelUpdated)
            }
        }
    }

    /**
     * WebView Composable function, executes [WebView]'s [Create] function
     */
    @Composable
    fun ScrollableWebView(
        webViewModel: WebViewModel,
        modifier: Modifier = Modifier
    ) {
        Column(
            modifier = modifier.fillMaxWidth()
        ) {
            // A new WebView instance is created on each composition of this function.
            WebView().Create(webViewModel)
        }
    }

    /**
     * Load state of the web page URL
     */
    lateinit var loadState: MutableState<UrlLoadState>

    /**
     * Preview function, excluded from Jacoco coverage
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // The preview builds a full sample model with logging callbacks and an empty error
        // wording, so every button and the dialog can be exercised.
        val lightColors = PreviewThemeColours.lightColours
        val model = TermsOfServiceModel(
            alertDialogModel = AlertDialogModel(
                title = "Title",
                text = "Text",
                confirmButtonText = "Close App",
                dismissButtonText = "Read Terms",
                confirmButtonCallback = { Log.i("TOS_INPUT", "Clicked 'Close App' on ToS dialogue") },
                dismissButtonCallback = { Log.i("TOS_INPUT", "Clicked 'Read Terms' on ToS dialogue") }
            ),
            buttonRowModel = ButtonRowModel(
                primaryButtonModel = ButtonModel(
                    text = "AGREE",
                    callback = { Log.i("TOS_INPUT", "Clicked 'Agree' on ToS screen") }
                ),
                secondaryButtonModel = ButtonModel(
                    text = "DISAGREE",
                    callback = { Log.i("TOS_INPUT", "Clicked 'Disagree' on ToS screen") }
                )
            ),
            webViewModel = WebViewModel(
                url = "https://www.terms.example/terms-and-conditions/terms-of-service/"
            ),
            errorMessageWordingModel = WordingModel(""),
            tryAgainLaterButtonModel = ButtonModel(
                text = "TRY AGAIN LATER",
                buttonType = ButtonType.TEXT_BUTTON,
                callback = { Log.i("TOS_INPUT", "Clicked 'Try Again' on ToS screen") }
            )
        )
        // Wrapping in MaterialTheme with the light preview colours lets the MaterialTheme.colors
        // lookups inside Create resolve.
        MaterialTheme(colors = lightColors) {
            Create(model)
        }
    }
}
