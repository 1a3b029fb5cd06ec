package com.selrator.arityonboardingsdk.internal.ui.compose.permissions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

/**
 * What every permission step shows alike: the view creator draws the step's [viewCreatorModel]
 * (its texts and the buttons that ask for its permission), and [debugGestures] are the step's own
 * long press handling.
 */
@Composable
internal fun PermissionScreen(
    onboardingManager: OnboardingManager,
    coreAppModel: CoreAppModel,
    viewCreator: ViewCreator,
    navController: NavController,
    debugGestures: suspend PointerInputScope.() -> Unit,
    viewCreatorModel: ViewCreatorBaseModel
) {
    // Back goes to the stop callback instead of popping the back stack.
    BackHandler(true) {
        onboardingManager.stopCallback(navController)
    }
    Scaffold(
        modifier = if (coreAppModel.buildType == BuildType.RELEASE) {
            Modifier
        } else {
            // Non-release builds open the debug screen on a long press
            Modifier.pointerInput(Unit) {
                debugGestures()
            }
        }
            .padding(WindowInsets.systemBars.asPaddingValues())
    ) {
        Column(Modifier.fillMaxSize()) {
            viewCreator.Create(viewCreatorModel)
        }
    }
}
