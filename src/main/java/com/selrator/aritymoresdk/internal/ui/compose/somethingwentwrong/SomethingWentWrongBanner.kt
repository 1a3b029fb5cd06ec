/*
 * Shows a tappable error banner while diagnostics report failures and GPS is not known to be
 * enabled. Create keeps the diagnostic view model's lifecycle observer registered while the banner
 * is in the composition. It holds a local location flag that system provider-change broadcasts
 * update, then passes the failure map, that flag and the joined title-and-instruction text to
 * Display. Tapping the banner opens the diagnostics screen and records a tap event through the
 * recorder.
 */
package com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight

import com.selrator.aritymoresdk.internal.ui.activities.ActivityStarter
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.viewmodels.SomethingWentWrongViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.InfoBannerModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class SomethingWentWrongBanner(
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val diagnosticViewModel: DiagnosticViewModel,
    private val somethingWentWrongViewModel: SomethingWentWrongViewModel,
    private val viewCreator: ViewCreator
) {

    /**
     * Key of the lifecycle observer effect
     */
    private val tag = "SomethingWentWrongBanner"
    /*
    Coordinates the display of content denoting a problem has arisen with the SDK of a user or
    device
 */

    @Composable
    fun Create() {

        val lifecycle = LocalLifecycleOwner.current.lifecycle

        // The key is a constant, so the observer is added once when the banner enters the
        // composition and removed when it leaves, not on every recomposition.
        DisposableEffect(key1 = tag) {
            lifecycle.addObserver(diagnosticViewModel.observeLifecycleAndRefreshDataOnResume)
            onDispose {
                lifecycle.removeObserver(diagnosticViewModel.observeLifecycleAndRefreshDataOnResume)
            }
        }

        // Seeded from the failure map, not from the system: an empty map starts it true and a
        // non-empty map starts it false. A banner with failures therefore shows until a
        // GPS-enabled broadcast arrives, and remember keeps broadcast values across
        // recompositions.
        val locationEnabled = remember { mutableStateOf(diagnosticViewModel.diagnosticFailureMap.isEmpty()) }

        SystemBroadcastReceiver(
            LocationManager.PROVIDERS_CHANGED_ACTION,
            Intent.ACTION_PROVIDER_CHANGED
        ) { intent ->
            intent?.extras?.let {
                val requestedProvider = it.getString(LocationManager.EXTRA_PROVIDER_NAME)
                // A missing enabled extra reads as false.
                val enabled = it.getBoolean(LocationManager.EXTRA_PROVIDER_ENABLED)

                // Broadcasts about other providers are ignored, so only GPS moves the flag; a
                // GPS-disabled broadcast sets it false and brings the banner back.
                if (requestedProvider == LocationManager.GPS_PROVIDER) {
                    locationEnabled.value = enabled
                }
            }
        }

        // Title and instruction are joined with a single space into the banner's wording.
        val somethingWentWrong = "${somethingWentWrongViewModel.somethingWentWrongTitle} ${somethingWentWrongViewModel.somethingWentWrongInstruction}"

        Display(
            diagnosticViewModel.diagnosticFailureMap,
            locationEnabled.value,
            somethingWentWrong
        )
    }

    @Composable
    private fun Display(failureMap: HashMap<String, Int>, locationEnabled: Boolean, somethingWentWrong: String) {
        val context = LocalContext.current

        // Both conditions are needed: with failures {"x": 1} and a GPS-enabled broadcast the flag
        // is true and nothing is drawn; an empty map never shows the banner, whatever the flag.
        if(failureMap.isNotEmpty() && !locationEnabled) {
            viewCreator.Create(
                model = InfoBannerModel(
                    startImage = ImageModel(0),
                    wording = WordingModel(
                        words = somethingWentWrong,
                        colour = WordingColour.ON_ERROR,
                        weight = FontWeight.Bold
                    ),
                    height = 48,
                    backgroundColour = MaterialTheme.colors.error,
                    clickable = true,
                    callback = {
                        handleSomethingWentWrongBannerCallback(context)
                    }
                )
            )
        }
    }

    @Composable
    private fun SystemBroadcastReceiver(
        vararg systemActions: String,
        onSystemEvent: (intent: Intent?) -> Unit
    ) {

        val context = LocalContext.current

        // Grab the latest onSystemEvent using rememberUpdatedState
        val currentOnSystemEvent by rememberUpdatedState(newValue = onSystemEvent)

        // Make sure to create a new BroadcastReceiver when systemAction changes
        DisposableEffect(context, systemActions) {

            val intentFilter = IntentFilter().apply {
                // Every action passed in goes into one filter, so a single receiver handles both
                // provider-change actions.
                systemActions.forEach { action ->
                    addAction(action)
                }
            }

            val broadcast = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Calls through the updated state, so a receiver registered earlier still
                    // invokes the newest callback from recomposition.
                    currentOnSystemEvent(intent)
                }
            }

            // Register BroadcastReceiver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // From API 33, receivers registered at runtime must declare an export flag; older
                // versions use the two-argument overload.
                context.registerReceiver(broadcast, intentFilter, Context.RECEIVER_EXPORTED)
            else context.registerReceiver(broadcast, intentFilter)

            onDispose {
                // Unregistering on dispose ties the receiver's life to the composition, so it is
                // not left registered after the banner leaves.
                context.unregisterReceiver(broadcast)
            }
        }
    }

    private fun handleSomethingWentWrongBannerCallback(context: Context) {
        // Uses the composition context captured in Display, then records the tap once the activity
        // start has been requested.
        ActivityStarter().startDiagnosticsActivity(context)
        baseAnalogueRecorder.analogueEventTappedSomethingWentWrongBanner()
    }
}
