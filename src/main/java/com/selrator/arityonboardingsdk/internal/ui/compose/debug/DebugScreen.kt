/*
 * Builds a Compose debug screen that shows the onboarding credentials and progress flags and lets
 * the user type new credentials and opt the SDK in with them. Create takes the starting values
 * from the view model into remembered state and packs them, with the view model's flags and edit
 * callbacks, into a content model. Display lays that model out in a scaffold whose body rows come
 * from the model generator and are drawn by the view creator. The save callback blocks while
 * debugSetupAction writes the typed values to the repository, passes them to the manager's
 * callbacks, opts the toolkit in and then calls the setup model's view callback.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.viewmodels.OnboardingSdkDebugScreenViewModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import kotlinx.coroutines.runBlocking

/**
 * Debug screen showing the onboarding SDK credentials and progress flags
 *
 * @property viewCreator View creator
 * @property debugScreenViewCreatorModelGenerator Generator for the view creator models
 */
@ExcludeClassFromJacocoGeneratedReport
internal class DebugScreen(
    private val onboardingSdkDebugScreenViewModel: OnboardingSdkDebugScreenViewModel,
    private val onboardingManager: OnboardingManager,
    private val aritySDKToolkit: AritySDKToolkit,
    private val debugScreenViewCreatorModelGenerator: DebugScreenViewCreatorModelGenerator,
    private val viewCreator: ViewCreator
) {
    /**
     * Test tag built from the runtime class's simple name, so for this class it reads
     * "DebugScreen-topAppBar"; UI tests use it to find the top bar.
     */
    val tagAppBar = "${this::class.java.simpleName}-topAppBar"

    /**
     * Create the content
     *
     * @param setupModel Setup model
     */
    @Composable
    fun Create(setupModel: DebugScreenSetupModel) {
        // The title follows the LiveData and stays empty until the LiveData first emits.
        val appBarTitleLiveData = onboardingSdkDebugScreenViewModel.appBarTitle.observeAsState("")

        // Because of remember, the view model's credential values are read only on the first
        // composition, and typed edits survive recomposition; later changes to these view model
        // fields do not reach the screen.
        val orgId = remember { mutableStateOf(onboardingSdkDebugScreenViewModel.orgId) }
        val userId = remember { mutableStateOf(onboardingSdkDebugScreenViewModel.userId) }
        val deviceId = remember { mutableStateOf(onboardingSdkDebugScreenViewModel.deviceId) }
        val activationCode =
            remember { mutableStateOf(onboardingSdkDebugScreenViewModel.activationCode) }

        // The model is rebuilt on each recomposition, and the progress flags and version are read
        // straight from the view model each time rather than remembered like the credentials.
        val debugScreenContentModel = DebugScreenContentModel(
            appBarTitle = appBarTitleLiveData.value,
            orgId = orgId.value,
            userId = userId.value,
            deviceId = deviceId.value,
            activationCode = activationCode.value,
            activationCodeAccepted = onboardingSdkDebugScreenViewModel.activationCodeAccepted,
            termsOfServiceAccepted = onboardingSdkDebugScreenViewModel.termsOfServiceAccepted,
            permissionsFlowComplete = onboardingSdkDebugScreenViewModel.permissionsFlowComplete,
            orgIconChangeComplete = onboardingSdkDebugScreenViewModel.orgIconChangeFlowComplete,
            sdkOptedIn = onboardingSdkDebugScreenViewModel.sdkOptedIn,
            sdkVersionNumber = onboardingSdkDebugScreenViewModel.sdkVersion,
            onOrgChange = { orgId.value = it },
            onUserChange = { userId.value = it },
            onDeviceChange = { deviceId.value = it },
            onActivationChange = { activationCode.value = it },
            onSaveAndOptIn = {
                runBlocking {
                    // The call gets the MutableState holders, not their values, so it reads
                    // whatever the user has typed at the moment of the click. runBlocking holds
                    // the calling thread until the whole setup finishes, and any exception from it
                    // is thrown back to the click handler.
                    debugSetupAction(
                        activationCode,
                        userId,
                        deviceId,
                        orgId,
                        setupModel
                    )
                }
            },

        )
        val contentModel = debugScreenContentModel
        Display(setupModel, contentModel)
    }

    /**
     * Renders a content model already built by Create and keeps no state of its own.
     */
    @Composable
    private fun Display(
        setupModel: DebugScreenSetupModel,
        contentModel: DebugScreenContentModel
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { DebugScreenTitle(contentModel) },
                    modifier = Modifier
                        .testTag(tagAppBar),
                )
            },
            content = {
                Column(
                    modifier = Modifier.padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = 16.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The generator returns a mutable list of credential rows, and the progress
                    // flag rows are added after them, so the credentials appear above the flags.
                    val models =
                        debugScreenViewCreatorModelGenerator.generateCredentials(contentModel)
                    models.addAll(
                        debugScreenViewCreatorModelGenerator.generateProgressFlags(
                            contentModel
                        )
                    )

                    viewCreator.CreateMixed(models)
                }
            }
        )
    }

    /**
     * Saves the typed credentials where an activation would have put them, opts the SDK in with
     * them and goes on through the setup model.
     */
    private suspend fun debugSetupAction(
        activationCode: MutableState<String>,
        userId: MutableState<String>,
        deviceId: MutableState<String>,
        orgId: MutableState<String>,
        setupModel: DebugScreenSetupModel
    ) {
        // The order is: store the values, report them through the manager's callbacks, opt in, and
        // then move on. If any call throws, the steps after it do not run, including the view
        // callback.
        val repository = onboardingManager.onboardingRepository
        repository.activationCode(activationCode.value)
        repository.userId(userId.value)
        repository.deviceId(deviceId.value)
        repository.orgId(orgId.value)
        onboardingManager.activationCodeCallback(activationCode.value)
        onboardingManager.userIdCallback(userId.value)
        onboardingManager.deviceIdCallback(deviceId.value)
        onboardingManager.orgIdCallback(orgId.value)
        aritySDKToolkit.optInWith(orgId.value, userId.value, deviceId.value)
        // Runs only after optInWith has returned.
        setupModel.viewCallback(0)
    }
}
