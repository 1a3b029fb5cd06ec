/*
 * Builds the terms-of-service onboarding step as a Compose screen. Create copies the view model's
 * strings into a content model, hands it to Display, and logs a creation event once per instance.
 * Display sets up back navigation, a long-press debug hook outside release builds and system-bar
 * padding. It then builds a TermsOfServiceModel from a web view, buttons, a dialog and error
 * wording, and passes it to viewCreator to draw. Button callbacks record analytics events and
 * forward to the setup model's callbacks, and agreeing also saves acceptance through the
 * repository on an IO coroutine.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.models.screencontent.TermsOfServiceScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.models.screensetup.TermsOfServiceScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.viewmodels.TermsOfServiceScreenViewModel
import com.selrator.arityonboardingsdk.internal.utils.TosLinkLoader
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.models.AlertDialogModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ButtonRowModel
import com.selrator.routelytoolkitui.external.models.TermsOfServiceModel
import com.selrator.routelytoolkitui.external.models.WebViewModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

internal class TermsOfServiceScreen(
    private val termsOfServiceScreenViewModel: TermsOfServiceScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val repository: OnboardingRepository,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    /**
     * A plain var, not Compose state, so changing it never causes recomposition; it lives as long
     * as this instance, so the creation event fires once per instance rather than once per
     * composition.
     */
    var composeCounter = 0

    /**
     * Runs again on every recomposition, so the content model is rebuilt from whatever the view
     * model holds at that moment.
     */
    @Composable
    fun Create(
        setupModel: TermsOfServiceScreenSetupModel,
        navController: NavController
    ) {
        // The view model's values are read directly, so the screen reflects them only when
        // something else triggers recomposition.
        val contentModel = TermsOfServiceScreenContentModel(
            tosURL = termsOfServiceScreenViewModel.termsOfServiceUrl,
            agree = termsOfServiceScreenViewModel.agree,
            disagree = termsOfServiceScreenViewModel.disagree,
            popupTitle = termsOfServiceScreenViewModel.disagreePopupTitle,
            popupBody = termsOfServiceScreenViewModel.disagreePopupBody,
            popupConfirm = termsOfServiceScreenViewModel.disagreePopupPrimaryButton,
            popupDismiss = termsOfServiceScreenViewModel.disagreePopupSecondaryButton,
            tryAgainLater = termsOfServiceScreenViewModel.tryAgainLater,
            errorMessage = termsOfServiceScreenViewModel.errorMessage
        )
        Display(
            setupModel = setupModel,
            contentModel = contentModel,
            navController = navController
        )
        // The first pass sees 0, logs the event and moves the counter to 1, so every later
        // recomposition of this instance skips the log.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding TOS: Created Screen")
            composeCounter++
        }
    }

    /**
     * Owns the navigation, gesture and layout concerns, and delegates drawing of the actual terms
     * UI to viewCreator.
     */
    @Composable
    private fun Display(
        setupModel: TermsOfServiceScreenSetupModel,
        contentModel: TermsOfServiceScreenContentModel,
        navController: NavController
    ) {
        // Intercepts the system back press on this screen and sends the user to the welcome route
        // instead of popping the stack; launchSingleTop stops a second welcome entry from being
        // stacked if it is already on top.
        BackHandler(true) {
            navController.navigate(OnboardingScreens.WELCOME_SCREEN.route) {
                launchSingleTop = true
            }
        }
        val context = LocalContext.current

        // Outside release builds a long press anywhere on the screen triggers the debug callback
        val tapModifier = if(coreAppModel.buildType == BuildType.RELEASE) {
            Modifier
        } else {
            // Keyed on Unit, so the gesture detector is installed once and not restarted on
            // recomposition; the debug callback always receives 0.
            Modifier.pointerInput(Unit) {
                detectTapGestures(
                    onLongPress = {
                        setupModel.debugCallback.invoke(0)
                    }
                )
            }
        }

        // These insets keep the content clear of the status and navigation bars.
        val safeAreaBuffer = WindowInsets.systemBars.asPaddingValues()

        // The pointer modifier comes before the padding, so long presses are detected over the
        // full area, including the padded strip. Agree and disagree are upper-cased with the
        // default locale, while try-again-later uses Locale.ROOT. Under a Turkish default locale,
        // an "i" in the first two therefore becomes a dotted "İ", but in the third it becomes a
        // plain "I". The disagree button only records an event. The dialog's dismiss action goes
        // straight to the setup model's exit callback, while its confirm action only logs "Read".
        Scaffold(
            modifier = tapModifier.padding(safeAreaBuffer),
            content = {
                TermsOfServiceModel(
                    webViewModel = WebViewModel(
                        url = contentModel.tosURL,
                        handleLinkClicked = {
                            val tosLinkLoader = TosLinkLoader()
                            tosLinkLoader.handleTosLink(
                                context,
                                it
                            )
                        }
                    ),
                    buttonRowModel = ButtonRowModel(
                        primaryButtonModel = ButtonModel(
                            text = contentModel.agree.uppercase(
                                Locale.getDefault()
                            ),
                            callback = {
                                onboardingAnalogueRecorder.termsOfServiceTapEvent("Agree")
                                termsOfServiceScreenViewModel.viewModelScope.launch(Dispatchers.IO) {
                                    // This runs in viewModelScope, so it outlives this
                                    // composition. agreeToTermsCallback is called right after the
                                    // launch, without waiting for this write to finish.
                                    repository.termsOfServiceAccepted(true)
                                }
                                setupModel.agreeToTermsCallback()
                            }
                        ),
                        secondaryButtonModel = ButtonModel(
                            text = contentModel.disagree.uppercase(
                                Locale.getDefault()
                            ),
                            callback = {
                                onboardingAnalogueRecorder.termsOfServiceTapEvent("Disagree")
                            }
                        )
                    ),
                    alertDialogModel = AlertDialogModel(
                        title = contentModel.popupTitle,
                        text = contentModel.popupBody,
                        confirmButtonText = contentModel.popupConfirm,
                        dismissButtonText = contentModel.popupDismiss,
                        confirmButtonCallback = {
                            onboardingAnalogueRecorder.termsOfServiceDialogTapEvent("Read")
                        },
                        dismissButtonCallback = setupModel.disagreeToTermsAndExitCallback
                    ),
                    tryAgainLaterButtonModel = ButtonModel(
                        text = contentModel.tryAgainLater.uppercase(
                            Locale.ROOT
                        ),
                        buttonType = ButtonType.TEXT_BUTTON,
                        callback = {
                            onboardingAnalogueRecorder.simpleEvent("Onboarding TOS Dialog: Tapped Try Later")
                            setupModel.tryAgainLaterCallback()
                        }
                    ),
                    errorMessageWordingModel = WordingModel(
                        words = contentModel.errorMessage,
                        align = TextAlign.Center
                    )
                ).apply {
                    // apply hands the finished model itself to viewCreator, which renders it as
                    // the Scaffold's content.
                    viewCreator.Create(this)
                }
            }
        )
    }

}
