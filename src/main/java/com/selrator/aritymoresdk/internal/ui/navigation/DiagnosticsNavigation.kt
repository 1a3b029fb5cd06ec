/*
 * Hosts a two-screen Compose navigation graph for diagnostics: a list screen and a detail screen.
 * Tapping a list item stores its id in selectedDiagnostic and then navigates to the detail route,
 * whose setup model reads that id. Clicks on the detail screen go to NavigationLogic, which picks
 * one of three system settings screens to open. Create must run before any navigation, because it
 * assigns the controller. A LaunchedEffect refreshes the data when permissions have changed and
 * leaves the detail screen if it is showing.
 */
package com.selrator.aritymoresdk.internal.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selrator.aritymoresdk.internal.enums.DiagnosticsViewIdType
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.DiagnosticDetailsScreen
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.models.DiagnosticDetailSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.DiagnosticsScreen
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.models.DiagnosticsSetupModel

internal class DiagnosticsNavigation(
    private val context: Context,
    private val diagnosticsScreen: DiagnosticsScreen,
    private val diagnosticDetailsScreen: DiagnosticDetailsScreen,
) {

	/**
	 * Assigned only inside Create, so popBack or any navigation before the first composition
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var controller: NavController
	/**
	 * Shared between the two destinations. It starts at the LOCATION_SERVICES ordinal and is
	 * overwritten on each list tap.
	 */
	var selectedDiagnostic: Int = DiagnosticsViewIdType.LOCATION_SERVICES.ordinal

	private fun popBack() {
		controller.popBackStack()
	}

	@Composable
	fun Create(recomposeTrigger: Boolean) {
		//
		// Navigation Controller.
		//
		controller = rememberNavController()

		// rememberNavController returns a NavHostController, so this cast holds while the
		// controller comes from that call.
		NavHost(navController = controller as NavHostController, startDestination = "diagnostics") {

			composable("diagnostics") {
				diagnosticsScreen.Create(
					DiagnosticsSetupModel({
						// The back action on the list screen finishes the host activity. The cast
						// fails if the controller's context is not an Activity.
						val activity = (controller.context as Activity)
						activity.finish()
					}) { uniqueViewID ->
						this@DiagnosticsNavigation.handleDiagnosticsScreenOnClickByUniqueID(
							navController = controller, uniqueViewID = uniqueViewID
						)
					}
				)
			}

			composable(
				route = diagnosticDetailsScreen.route
			) {
				diagnosticDetailsScreen.Create(
					DiagnosticDetailSetupModel(selectedDiagnostic, {
						this@DiagnosticsNavigation.popBack()
					}) { uniqueViewID ->
						this@DiagnosticsNavigation.handleDiagnosticDetailScreenOnClickByUniqueID(
							uniqueViewID = uniqueViewID
						)
					})
			}
		}

		// Reruns only when recomposeTrigger changes value, for example from false to true, not on
		// every recomposition.
		LaunchedEffect(recomposeTrigger) {
			if (diagnosticsScreen.diagnosticViewModel.arePermissionsChanged()) {
				diagnosticsScreen.diagnosticViewModel.refreshDiagnosticData()
				// Only the detail screen is popped, since its content may be stale after the
				// refresh. The list screen stays put.
				if (controller.currentDestination?.route == diagnosticDetailsScreen.route) {
					popBack()
				}
			}
		}
	}

	private fun handleDiagnosticsScreenOnClickByUniqueID(navController: NavController, uniqueViewID: Int) {
		// The id must be set before navigate so the detail screen composes with the new selection.
		this.selectedDiagnostic = uniqueViewID
		navController.navigate(this.diagnosticDetailsScreen.route)
	}

	private fun handleDiagnosticDetailScreenOnClickByUniqueID(
		uniqueViewID: Int
	) {
		NavigationLogic().gotoOperatingSystemScreens(
			uniqueViewID,
			::gotoLocationServices,
			::gotoAppInfo,
			::gotoDeviceStorageSettings
		)
	}

	private fun gotoLocationServices() {
		val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
		// NEW_TASK is needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		ContextCompat.startActivity(context, intent, null)
	}

	private fun gotoAppInfo() {
		val intent: Intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
		intent.addCategory(Intent.CATEGORY_DEFAULT)
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		// The package URI limits the app-details screen to this app.
		intent.data = Uri.parse("package:${context.packageName}")
		ContextCompat.startActivity(context, intent, null)
	}

	private fun gotoDeviceStorageSettings() {
		val intent = Intent("android.settings.INTERNAL_STORAGE_SETTINGS")
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		ContextCompat.startActivity(context, intent, null)
	}
}
