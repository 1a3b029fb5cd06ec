/*
 * Drives the SDK opt-in step of onboarding. optIntoSDK asks the SDK toolkit to opt in with IDs
 * from the onboarding manager, then checks up to three times, 2.5 seconds apart, for the toolkit
 * to report opted in while the provider is running. optedIn traces the outcome, stores it in the
 * repository and marks onboarding complete whether or not opt-in succeeded. attempt is Compose
 * state shared by the polling loop and fetchInterstitialMessage, so the waiting text moves on as
 * checks fail.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SDKOptInScreenViewModel(
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val configurationManager: ConfigurationManager,
    private val onboardingManager: OnboardingManager,
    private val repository: OnboardingRepository,
    private val aritySDKToolkit: AritySDKToolkit,
    private val sdkAPIKey: String,
    private val provider: Lazy<Provider>,
) : ViewModel() {
    private val tag = this.javaClass.name

    var title: String by mutableStateOf("This is the Opt In screen")

    /**
     * Counts failed readiness checks. It is never reset here, so its value carries over between
     * optIntoSDK calls.
     */
    var attempt: Int by mutableStateOf(0)

    fun optIntoSDK(
        success: () -> Unit,
        failure: () -> Unit
    ): Job {
        return viewModelScope.launch {
            onboardingAnalogueRecorder.trace(
                tag,
                "optin to SDK begin attempts"
            )
            try {
                aritySDKToolkit.optInWith(
                    onboardingManager.fetchOrgIdFromAssembledApp.invoke(),
                    onboardingManager.fetchUserIdFromAssembledApp.invoke(),
                    onboardingManager.fetchDeviceIdFromAssembledApp.invoke()
                )
                // If an earlier call already used up all three checks, a repeat call still
                // requests opt-in but neither polls nor reports a result.
                if (attempt >= 3) {
                    return@launch
                }
                delay(2500L)
                while (true) {
                    if (aritySDKToolkit.isOptedIn() && provider.value.isRunning()) {
                        optedIn(true)
                        success.invoke()
                        return@launch
                    }
                    // Example: the checks fail at about 2.5, 5 and 7.5 seconds. The third failure
                    // moves attempt from 2 to 3, so failure is reported exactly once before the
                    // loop exits.
                    attempt++
                    if (attempt == 3) {
                        optedIn(false)
                        failure.invoke()
                    }
                    if (attempt >= 3) {
                        return@launch
                    }
                    delay(2500L)
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                // Any other exception, including one from optInWith or from the ID fetches, is
                // treated as an opt-in failure.
                optedIn(false)
                failure.invoke()
            }
        }
    }

    private fun optedIn(optInSuccess: Boolean) {
        onboardingAnalogueRecorder.trace(
            tag,
            "optin to SDK result",
            "success",
            optInSuccess.toString()
        )
        // The storing runs in its own viewModelScope coroutine. The success or failure callback
        // can therefore run before the repository writes have finished.
        viewModelScope.launch {
            repository.sdkOptedIn(optInSuccess)
            repository.onboardingComplete(true)
            onboardingAnalogueRecorder.trace(
                tag,
                "onboarding status set",
                "onboarding complete",
                true.toString()
            )
        }
    }

    // One message per attempt; attempts past the last one reuse the final default message without a key
    fun fetchInterstitialMessage(): String {
        val contentPair = when (this.attempt) {
            0 -> Pair(
                "language-onboarding-start-sdk-interstitial-message-1",
                "Please wait while we set things up for you..."
            )
            1 -> Pair(
                "language-onboarding-start-sdk-interstitial-message-2",
                "Hang tight! We\u2019re making sure everything loads correctly..."
            )
            2 -> Pair(
                "language-onboarding-start-sdk-interstitial-message-3",
                "Almost there! This will be just a few more seconds..."
            )
            else -> Pair("", "Almost there! This will be just a few more seconds...")
        }

        // Looks up the chosen key through the configuration manager, with the paired English text
        // as the default value.
        return configurationManager.fetch(
            key = contentPair.first,
            defaultValue = contentPair.second
        )
    }
}
