/*
 * Runs the activation code step of onboarding as a Compose screen. Create keeps the spinner and
 * the error text as remembered state, puts the submit callback on the setup model, and builds a
 * content model. Display hands that model to the view creator inside a bottom sheet layout that
 * holds the FAQ drawer. A submitted code goes to the view model's activation service: a failure
 * sets the error text and hides the spinner, while a success runs activationAccepted.
 * activationAccepted stores the returned ids in the repository on the main thread and then passes
 * them to the onboarding manager. The screen-created event is recorded once through
 * composeCounter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.common.ActivationCommonDrawerBehaviour
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screencontent.ActivationScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup.ActivationScreenSetupModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivationScreenViewCreatorModelGenerator
import unnamed.ActivationScreenViewModel

/**
 * The activation code entry: the code goes to the activation service, a refused code shows the
 * error text for its reason, and an accepted one stores the ids and moves on through the setup
 * model. The help button opens the activation trouble screen, and the FAQ drawer answers the common
 * questions.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class ActivationScreen(
    private val activationScreenViewModel: ActivationScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val configurationManager: ConfigurationManager,
    private val repository: OnboardingRepository,
    private val coreAppModel: CoreAppModel,
    private val appRepository: IAppRepository,
    private val activationCommonDrawerBehaviour: ActivationCommonDrawerBehaviour,
    private val viewCreator: ViewCreator,
    private val commonDrawer: CommonDrawer
) {
    /**
     * Created once per screen object and reused on every recomposition to turn the content and
     * setup models into the view creator's model.
     */
    private val viewCreatorModelGenerator = ActivationScreenViewCreatorModelGenerator()

    // Used so the analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: ActivationScreenSetupModel) {
        // Both values survive recomposition; the service's success and failure callbacks below
        // write them, and Compose then redraws the screen with the new values.
        var showSpinner by remember { mutableStateOf(false) }
        var errorMessage by remember { mutableStateOf("") }
        val isDarkMode = isSystemInDarkTheme()
        // Starts hidden, and skipHalfExpanded removes the half-open stop, so the sheet is either
        // hidden or fully expanded; the same state object is handed to the common drawer.
        val drawerState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )

        // Reassigned on every composition, so the callback the setup model holds always writes to
        // the current state holders. Each submit shows the spinner, clears any earlier error so it
        // is not shown during the new attempt, records the tap and then calls the service; the
        // spinner stays up until one of the two result callbacks runs.
        setupModel.activationCallback = { activationCode ->
            showSpinner = true
            errorMessage = ""
            onboardingAnalogueRecorder.simpleEvent("Onboarding Activation: Tapped Submit")
            activationScreenViewModel.callActivationService(
                activationCode = activationCode,
                buildFlavor = "",
                success = { returnedActivationCode, userId, deviceId, orgId ->
                    activationAccepted(
                        returnedActivationCode, userId, deviceId, orgId,
                        ActivationSuccessCallback(setupModel.activationSuccessCallback) { showSpinner = it }
                    )
                },
                failure = { _, message ->
                    // The message of the failed call decides which error text is shown
                    errorMessage = activationScreenViewModel.convertActivationStatusErrorCodeToMessage(
                        activationCode,
                        message
                    )
                    showSpinner = false
                }
            )
        }

        // Rebuilt on each composition from the view model's texts and the current state; the
        // banner flag is fixed to true here, so Display always draws the bottom banner.
        val contentModel = ActivationScreenContentModel(
            image = activationScreenViewModel.fetchLogoId(isDarkMode),
            title = activationScreenViewModel.title,
            subtitle = activationScreenViewModel.subtitle,
            activationCodePlaceholderMessage = activationScreenViewModel.activationCodePlaceholderMessage,
            primaryButton = activationScreenViewModel.primaryButton,
            helpMessage = activationScreenViewModel.helpMessage,
            errorMessage = errorMessage,
            lengthOfActivationCode = activationScreenViewModel.lengthOfActivationCode,
            displaySpinner = showSpinner,
            displayBottomBanner = true,
            needHelpCallback = setupModel.needHelpCallback
        )

        // Back on the first onboarding step leaves the app.
        BackHandler(enabled = true) {
            onboardingManager.appExitCallback()
        }

        // The FAQ drawer is first created with the shared sheet state and then given its content
        // from the drawer behaviour; the screen itself is the layout's body.
        ModalBottomSheetLayout(
            sheetContent = {
                commonDrawer.Create(drawerState)
                commonDrawer.setContentGenerator(activationCommonDrawerBehaviour.generateDrawerContent())
            },
            sheetState = drawerState
        ) {
            Display(setupModel, contentModel)
        }

        // composeCounter is a plain field, not Compose state, so raising it causes no
        // recomposition; the event is recorded on the first composition of this screen object and
        // not on later ones, including the recompositions after a submit.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Activation: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: ActivationScreenSetupModel,
        contentModel: ActivationScreenContentModel
    ) {
        // The system bar padding is chained after the if expression, so it applies in release and
        // non-release builds alike. The pointerInput key is Unit, so the gesture coroutine starts
        // once and is not restarted when the screen recomposes.
        Scaffold(
            modifier = if (coreAppModel.buildType == BuildType.RELEASE) {
                Modifier
            } else {
                // Non-release builds open the debug screen on a long press
                Modifier.pointerInput(Unit) {
                    detectScaffoldTaps(setupModel)
                }
            }
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            Column(Modifier.fillMaxSize()) {
                // The model is generated again on every composition, so changes to the spinner and
                // the error text reach the view creator.
                viewCreator.CreateMixed(viewCreatorModelGenerator.generate(contentModel, setupModel))
                if (contentModel.displayBottomBanner) {
                    GenerateBottomBanner(activationScreenViewModel)
                }
            }
        }
    }

    /**
     * Stores what the activation service returned, marks the code accepted and hands the ids to
     * the app through the manager, which moves on once the app has finished its own setup.
     */
    private fun activationAccepted(
        activationCode: String,
        userId: String,
        deviceId: String,
        orgId: String,
        setUpSuccessCallback: () -> Unit
    ) {
        // A new scope on the main dispatcher, not tied to the composition, so these steps run in
        // order even if the screen leaves composition: the four ids are written, the code is
        // marked accepted and the event is recorded before the manager is told. The manager gets
        // its own refresh callback and the wrapped success callback, which carries the spinner
        // setter and the setup model's success callback.
        CoroutineScope(Dispatchers.Main).launch {
            repository.activationCode(activationCode)
            repository.userId(userId)
            repository.deviceId(deviceId)
            repository.orgId(orgId)
            acceptActivationCode(repository)
            onboardingAnalogueRecorder.simpleEvent("Onboarding Activation: Code Accepted")
            onboardingManager.activationComplete(
                activationCode = activationCode,
                userId = userId,
                deviceId = deviceId,
                orgId = orgId,
                refreshEssentialComponents = onboardingManager.refreshEssentialComponentsCallback,
                setUpSuccessCallback = setUpSuccessCallback
            )
        }
    }
}
