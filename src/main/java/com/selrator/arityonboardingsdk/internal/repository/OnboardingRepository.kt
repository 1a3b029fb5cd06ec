/*
 * Exposes persisted onboarding state as pairs of a Flow and a suspend setter that both delegate to
 * OnboardingDataStorePreferences, and forwards activation requests to AritySDKToolkit. The
 * repository keeps no values of its own: reads go through the Flows and writes go through the
 * setters to the preferences object. Activation results come back only through callbacks, and
 * callers must store the returned identifiers with the setters themselves. LocationScreenViewModel
 * gets this repository from the Koin scope.
 */
package com.selrator.arityonboardingsdk.internal.repository

import android.content.Context
import android.util.Log

import com.selrator.arityonboardingsdk.internal.repository.datastore.OnboardingDataStorePreferences
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit

import kotlinx.coroutines.flow.Flow

/**
 * Of the shown methods, only activate uses context, which it passes on to fetchArityIdentifiers.
 * Both context and the preferences object are public, so callers can reach them directly.
 */
class OnboardingRepository(
    val context: Context,
    val onboardingDataStorePreferences: OnboardingDataStorePreferences,
    private val aritySDKToolkit: AritySDKToolkit
) {

    private val tag = javaClass.name
    /**
     * Each Flow property here is read from the preferences object once, at construction. Later
     * reads of the property return that same Flow object rather than asking the preferences again.
     */
    val activationCodeAcceptedFlow: Flow<Boolean> =
        onboardingDataStorePreferences.activationCodeAcceptedFlow
    /**
     * Because this setter has an expression body, it returns whatever the matching preferences
     * call returns. orgIconChangeComplete is the only setter with a block body, so it always
     * returns Unit.
     */
    suspend fun activationCodeAccepted(activationCodeAccepted: Boolean) =
        onboardingDataStorePreferences.activationCodeAccepted(activationCodeAccepted)

    val sdkOptedInFlow: Flow<Boolean> = onboardingDataStorePreferences.sdkOptedInFlow
    suspend fun sdkOptedIn(sdkOptedIn: Boolean) =
        onboardingDataStorePreferences.sdkOptedIn(sdkOptedIn)

    val onboardingCompleteFlow: Flow<Boolean> = onboardingDataStorePreferences.onboardingCompleteFlow
    suspend fun onboardingComplete(onboardingComplete: Boolean) =
        onboardingDataStorePreferences.onboardingComplete(onboardingComplete)

    val termsOfServiceAcceptedFlow: Flow<Boolean> =
        onboardingDataStorePreferences.termsOfServiceAcceptedFlow
    suspend fun termsOfServiceAccepted(termsOfServiceAccepted: Boolean) =
        onboardingDataStorePreferences.termsOfServiceAccepted(termsOfServiceAccepted)

    val orgIconChangeCompleteFlow: Flow<Boolean> =
        onboardingDataStorePreferences.orgIconChangeCompleteFlow
    /**
     * The log line runs only after the suspending write has returned without throwing. If the
     * write throws, nothing is logged.
     */
    suspend fun orgIconChangeComplete(orgIconChangeComplete: Boolean) {
        onboardingDataStorePreferences.orgIconChangeComplete(orgIconChangeComplete)
        Log.d("XXX", "orgIconChangeComplete: $orgIconChangeComplete")
    }

    val permissionsFlowCompleteFlow: Flow<Boolean> =
        onboardingDataStorePreferences.permissionsFlowCompleteFlow

    suspend fun permissionsFlowComplete(permissionsFlowComplete: Boolean) =
        onboardingDataStorePreferences.permissionsFlowComplete(permissionsFlowComplete)

    val sdkVersionFlow: Flow<Int> = onboardingDataStorePreferences.sdkVersionFlow
    suspend fun sdkVersion(sdkVersion: Int) = onboardingDataStorePreferences.sdkVersion(sdkVersion)

    val userIdFlow: Flow<String> = onboardingDataStorePreferences.userIdFlow
    /**
     * The String setters accept null while the matching Flows are typed Flow<String>. How a null
     * write is stored and later emitted is therefore decided by OnboardingDataStorePreferences.
     */
    suspend fun userId(userId: String?) = onboardingDataStorePreferences.userId(userId)

    val deviceIdFlow: Flow<String> = onboardingDataStorePreferences.deviceIdFlow
    suspend fun deviceId(deviceId: String?) = onboardingDataStorePreferences.deviceId(deviceId)

    val tokenFlow: Flow<String> = onboardingDataStorePreferences.tokenFlow
    suspend fun token(token: String?) = onboardingDataStorePreferences.token(token)

    val orgIdFlow: Flow<String> = onboardingDataStorePreferences.orgIdFlow
    suspend fun orgId(orgId: String?) = onboardingDataStorePreferences.orgId(orgId)

    val activationCodeFlow: Flow<String> = onboardingDataStorePreferences.activationCodeFlow
    suspend fun activationCode(activationCode: String?) =
        onboardingDataStorePreferences.activationCode(activationCode)

    /**
     * Results go straight to the given callbacks. The returned identifiers are not stored here, so
     * callers persist activationCode, userId, deviceId and orgId through the setters themselves.
     */
    fun activate(
        isProduction: Boolean,
        activationCode: String,
        buildFlavor: String,
        success: (
            activationCode: String,
            userId: String,
            deviceId: String,
            orgId: String
        ) -> Unit,
        failure: (errorCode: Int, message: String) -> Unit
    ) {
        // activate returns Unit and keeps no state. Callers therefore learn the outcome only when
        // the toolkit invokes success or failure. isProduction, activationCode and buildFlavor are
        // passed through unchanged.
        aritySDKToolkit.fetchArityIdentifiers(
            context,
            isProduction,
            activationCode,
            buildFlavor,
            success,
            failure
        )
    }

}
