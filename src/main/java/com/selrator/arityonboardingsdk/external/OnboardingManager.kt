/*
 * Launches the onboarding screen, forwards activation results to callbacks supplied by the host
 * app, and lets the host supply org, user, device and activation-code values through provider
 * lambdas. The host registers callbacks and providers through the public setters, and internal
 * callers then reach them through activationComplete and the fetch methods. Until a setter runs,
 * every callback does nothing, every string provider returns an empty string, and the
 * org-information provider returns a default model. overrideDefaults stores a key-to-value map
 * that checkDefaultOverride consults before falling back to the default the caller passes in.
 */
package com.selrator.arityonboardingsdk.external

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.models.OnboardingOrgInformationModel
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.screens.OnboardingActivity
import com.selrator.routely.core.base.BaseManager
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingManager(
    val context: Context,
    val analogue: Analogue,
    val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    val configurationManager: ConfigurationManager,
    val onboardingRepository: OnboardingRepository,
) : BaseManager() {

    private val tag: String = javaClass.name

    /**
     * Each callback starts as a no-op, so internal code can invoke it safely before the host has
     * registered a real handler.
     */
    internal var activationCodeCallback: (String) -> Unit = { activationCode ->
        // do nothing
    }

    internal var refreshEssentialComponentsCallback: () -> Unit = {
    }

    internal var userIdCallback: (String) -> Unit = { userId ->
        // do nothing
    }

    internal var deviceIdCallback: (String) -> Unit = { deviceId ->
        // do nothing
    }

    internal var orgIdCallback: (String) -> Unit = { orgId ->
        // do nothing
    }

    internal var activationCodeAcceptedTimestampCallback: (Long) -> Unit = { timestamp ->
        // do nothing
    }

    internal var orgIconChangeTriggeredCallback: () -> Unit = {
        // do nothing
    }

    internal var stopCallback: (navController: NavController) -> Unit = {
        // do nothing
    }

    internal var appExitCallback: () -> Unit = {
        // do nothing
    }

    internal var startMessagingCallback: () -> Unit = {
        // do nothing
    }

    /**
     * The argument handed to this callback is the setUpSuccessCallback given to
     * activationComplete, so setup success is only signalled if the registered handler calls it.
     */
    internal var startMigrationCallback: (() -> Unit) -> Unit = {
        // do nothing
    }

    /**
     * Each provider runs synchronously whenever its matching fetch method is called, and the
     * result is passed through unchanged.
     */
    internal var fetchOrgIdFromAssembledApp: () -> String = {""}

    internal var fetchOrgInformationFromAssembledApp: () -> OnboardingOrgInformationModel = {OnboardingOrgInformationModel()}

    internal var fetchUserIdFromAssembledApp: () -> String = {""}

    internal var fetchDeviceIdFromAssembledApp: () -> String = {""}

    internal var fetchActivationCodeFromAssembledApp: () -> String = {""}

    /**
     * Replaced as a whole by overrideDefaults rather than merged, so earlier keys are lost on each
     * call.
     */
    private var defaultOverrideMap = HashMap<String, Any>()

    override fun start() {
        super.start()
        onboardingAnalogueRecorder.trace(tag, "start up complete (OnboardingManager)", "setup model", "setupModel.toString()")
    }

    fun showOnboardingScreen() {

        val intent = Intent(context, OnboardingActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
        // application context. FLAG_ACTIVITY_CLEAR_TASK removes any activities already in that
        // task, so onboarding opens on a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    internal fun activationComplete(
        activationCode: String,
        userId: String,
        deviceId: String,
        orgId: String,
        refreshEssentialComponents: () -> Unit,
        setUpSuccessCallback: () -> Unit
    ) {
        // The host callbacks fire in a fixed order: user, device, org, activation code, and then
        // the acceptance time in wall-clock milliseconds taken at this moment.
        userIdCallback(userId)
        deviceIdCallback(deviceId)
        orgIdCallback(orgId)
        activationCodeCallback(activationCode)
        activationCodeAcceptedTimestampCallback(System.currentTimeMillis())

        onboardingAnalogueRecorder.properties(
            tag,
            hashMapOf(
                "Activation Code" to activationCode,
                "User Id" to userId,
                "Device Id" to deviceId,
                "Org Id" to orgId
            )
        )

        // This runs the refresh lambda passed in as a parameter, not
        // refreshEssentialComponentsCallback, and it finishes before the migration is scheduled.
        refreshEssentialComponents()
        // Each call creates a new main-thread scope that is not tied to any lifecycle. The
        // migration starts about 2000 ms later, so the traces below are always recorded before it.
        CoroutineScope(Dispatchers.Main).launch {
            // wait before starting the migration
            delay(2_000)
            startMigrationCallback(setUpSuccessCallback)
        }

        onboardingAnalogueRecorder.trace(tag, "activation complete - userId", "userId", userId)
        onboardingAnalogueRecorder.trace(tag, "activation complete - deviceId", "deviceId", deviceId)
        onboardingAnalogueRecorder.trace(tag, "activation complete - orgId", "orgId", orgId)
        onboardingAnalogueRecorder.trace(tag, "activation complete - activationCode", "activationCode", activationCode)
    }

    fun setActivationCodeCallback(callback: (String) -> Unit) {
        this.activationCodeCallback = callback
    }

    fun setRefreshEssentialComponentsCallback(callback: () -> Unit) {
        this.refreshEssentialComponentsCallback = callback
    }

    fun setUserIdCallback(callback: (String) -> Unit) {
        this.userIdCallback = callback
    }

    fun setDeviceIdCallback(callback: (String) -> Unit) {
        this.deviceIdCallback = callback
    }

    fun setOrgIdCallback(callback: (String) -> Unit) {
        this.orgIdCallback = callback
    }

    fun setActivationCodeAcceptedTimestampCallback(callback: (Long) -> Unit) {
        this.activationCodeAcceptedTimestampCallback = callback
    }

    fun setOrgIconChangeTriggeredCallback(callback: () -> Unit) {
        this.orgIconChangeTriggeredCallback = callback
    }

    fun setStopCallback(callback: (navController: NavController) -> Unit) {
        this.stopCallback = callback
    }

    fun setAppExitCallback(callback: () -> Unit) {
        this.appExitCallback = callback
    }

    fun setStartMessagingCallback(callback: () -> Unit) {
        this.startMessagingCallback = callback
    }

    fun setMigrationCallback(callback: (() -> Unit) -> Unit) {
        this.startMigrationCallback = callback
    }

    /**
     * This suspends for as long as onboardingCompleteFlow keeps emitting, and it calls complete
     * once for each emitted value, including repeats.
     */
    public suspend fun hasOnboardingCompleted(context: Context, complete: (Boolean) -> Unit) {
        onboardingRepository.onboardingCompleteFlow.collect {
            complete(it)
        }
    }

    fun setOrgIdFromAssembledApp(complete: () -> String) {
        this.fetchOrgIdFromAssembledApp = complete
    }

    /**
     * The registered provider is called, and its result goes straight to fetch on the same thread,
     * so an unset provider delivers an empty string.
     */
    internal fun fetchOrgId(fetch:(String) -> Unit) {
        fetch(fetchOrgIdFromAssembledApp())
    }

    fun setFetchOrgInformationFromAssembledApp(complete: () -> OnboardingOrgInformationModel) {
        this.fetchOrgInformationFromAssembledApp = complete
    }

    internal fun fetchOrgInformation(fetch:(OnboardingOrgInformationModel) -> Unit) {
        fetch(fetchOrgInformationFromAssembledApp())
    }

    fun setUserIdFromAssembledApp(complete: () -> String) {
        this.fetchUserIdFromAssembledApp = complete
    }

    internal fun fetchUserId(fetch:(String) -> Unit) {
        fetch(fetchUserIdFromAssembledApp())
    }

    fun setDeviceIdFromAssembledApp(complete: () -> String) {
        this.fetchDeviceIdFromAssembledApp = complete
    }

    internal fun fetchDeviceId(fetch:(String) -> Unit) {
        fetch(fetchDeviceIdFromAssembledApp())
    }

    fun setActivationCodeFromAssembledApp(complete: () -> String) {
        this.fetchActivationCodeFromAssembledApp = complete
    }

    internal fun fetchActivationCode(fetch:(String) -> Unit) {
        fetch(fetchActivationCodeFromAssembledApp())
    }

    /**
     * The caller's map is stored by reference, so later changes the caller makes to that map are
     * visible to checkDefaultOverride.
     */
    internal fun overrideDefaults (map: HashMap<String, Any>) {
        this.defaultOverrideMap = map
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T> checkDefaultOverride(key: String, defaultValue: T): T {
        // contains checks keys. For example, with overrides {"timeout" to 30},
        // checkDefaultOverride("timeout", 10) returns 30, and for a missing key it returns 10. The
        // cast to T is unchecked, so a value of the wrong type fails only where the caller uses
        // the result.
        return if (defaultOverrideMap.contains(key)) {
            defaultOverrideMap[key] as T
        } else {
            defaultValue
        }
    }
}
