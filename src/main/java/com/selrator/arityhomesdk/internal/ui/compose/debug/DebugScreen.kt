/*
 * Renders the home SDK debug screen: a Scaffold with a titled top bar over a column of toolkit
 * views. On each composition it gathers the view model's title and four card values into a
 * DebugScreenContentModel. It then asks the generator for heading models, followed by switch
 * models built from that content and the view model. The combined list goes to
 * ViewCreator.CreateMixed.
 */
package com.selrator.arityhomesdk.internal.ui.compose.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.arityhomesdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.arityhomesdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.arityhomesdk.internal.ui.compose.debug.viewmodels.HomeSdkDebugViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

/**
 * Debug screen that shows the home information-card flags as switches; each switch writes its
 * flag back through the repository.
 */
internal class DebugScreen(
    private val homeSdkDebugViewModel: HomeSdkDebugViewModel,
    private val debugScreenViewCreatorModelGenerator: DebugScreenViewCreatorModelGenerator,
    private val viewCreator: ViewCreator
) {
    /**
     * Destination name for this screen; routes that reach it must use this exact string.
     */
    val route = "debug"

    /**
     * Built from the runtime class name, so it reads "DebugScreen-topAppBar".
     */
    val tagAppBar = "${this::class.java.simpleName}-topAppBar"

    /**
     * The four card values are handed over without being read here, so reading them and writing
     * changes back is left to the generated switch models and the view model.
     */
    @Composable
    fun Create(model: DebugScreenSetupModel) {
        // Rebuilt on every composition from the view model's current values.
        val contentModel = DebugScreenContentModel(
            homeSdkDebugViewModel.appBarTitle,
            homeSdkDebugViewModel.dismissedFirstTripCardFlow,
            homeSdkDebugViewModel.dismissedScoreReadyCardFlow,
            homeSdkDebugViewModel.displayBadgeEarnedCardFlow,
            homeSdkDebugViewModel.hasSeenInitialSDKWarningCardFlow
        )
        // The Scaffold supplies the top bar slot and the inner padding that keeps the column below
        // the bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = contentModel.appBarTitle) },
                    modifier = Modifier.testTag(tagAppBar)
                )
            }
        ) { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                // A new list is built on each composition and passed whole to CreateMixed.
                viewCreator.CreateMixed(
                    arrayListOf<ViewCreatorBaseModel>().apply {
                        // Headings are added to the list before the switches.
                        addAll(debugScreenViewCreatorModelGenerator.generateInformationCardHeadings())
                        addAll(
                            debugScreenViewCreatorModelGenerator.generateInformationCardSwitches(
                                contentModel,
                                homeSdkDebugViewModel
                            )
                        )
                    }
                )
            }
        }
    }
}
