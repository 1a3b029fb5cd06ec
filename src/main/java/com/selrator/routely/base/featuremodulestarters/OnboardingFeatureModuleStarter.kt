/*
 * Connects the onboarding flow in OnboardingManager to the rest of the app. It decides whether
 * onboarding must run, wires the manager's callbacks and suppliers, and opens the hub once
 * onboarding ends. needToStart reports a completion flag. The caller then takes one of two paths:
 * onboardingHasCompleted, which may start feature modules and opens HubActivity, or
 * onboardingHasNotCompleted, which runs start at most once while the process-wide
 * MobileApplication.onboardingInProgress flag stays set. start registers every hook before calling
 * onboardingManager.start(). Values that onboarding produces are written into IAppRepository, and
 * values it asks for are read back from the repository's coreUserModel on each request.
 */
package com.selrator.routely.base.featuremodulestarters

import android.content.Context
import android.util.Log

import androidx.navigation.NavController

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens
import com.selrator.arityonboardingsdk.external.models.OnboardingOrgInformationModel
import com.selrator.routely.BuildConfig
import com.selrator.routely.base.BaseEssentialComponentStarter
import com.selrator.routely.base.MobileApplication
import com.selrator.routely.base.Targeter
import com.selrator.routely.base.commonsdk.EngineNotifications
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.enums.OrgChangeType
import com.selrator.routely.library.OrgIconChanger
import com.selrator.routely.migration.MigrationManager
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitmessage.external.MessageManager
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.interfaces.IOnboardingFeatureModuleStarter

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * messageManager is a Kotlin Lazy, so the MessageManager is only created on the first .value
 * access, in sendNamedUserToAirship or handleStartMessagingCallback.
 */
class OnboardingFeatureModuleStarter(
    private val context: Context,
    val onboardingManager: OnboardingManager,
    val migrationManager: MigrationManager,
    val drivingEngineConfigurationModel: DrivingEngineConfigurationModel,
    private val appRepository: IAppRepository,
    private val messageManager: Lazy<MessageManager>,
    private val orgIconChanger: OrgIconChanger,

    val engineNotifications: EngineNotifications,

    private val baseEssentialComponentStarter: BaseEssentialComponentStarter,
    private val coreAppModel: CoreAppModel
) : IOnboardingFeatureModuleStarter {

    /**
     * The runtime class's full name, used as the tag for every trace sent to
     * onboardingAnalogueRecorder.
     */
    private val tag = javaClass.name

    /**
     * Traces the result and then forwards it unchanged to complete. Because complete runs inside
     * the manager's callback, it is invoked only when, and as often as, hasOnboardingCompleted
     * calls back.
     */
    override suspend fun needToStart(complete: (Boolean) -> Unit) {
        onboardingManager.hasOnboardingCompleted(context) {
            onboardingManager.onboardingAnalogueRecorder.trace(
                tag,
                "onboarding status check",
                "onboarding complete",
                "$it"
            )
            complete(it)
        }
    }

    override fun sendNamedUserToAirship() {
        // Reads the user id from the repository at call time, so it sends whatever
        // handleUserIdCallback last stored.
        messageManager.value.setNamedUser(appRepository.coreUserModel.userId)
    }

    override fun onboardingHasCompleted(
        hubScreenDeeplinkTarget: String,
        tripId: String?,
        lat: Double?,
        lon: Double?,
        crashEventEndTime: Long?,
        notificationStartTime: Long?,
        emergencyContacts: java.util.ArrayList<String>?,
        ) {
        //Start feature modules if onboarding in progress.
        if (MobileApplication.onboardingInProgress) {
            MobileApplication.instance.startFeatureModules()
        }

        // The hub is opened whether or not feature modules were started just above.
        startHubActivity(
            context,
            hubScreenDeeplinkTarget,
            tripId,
            lat,
            lon,
            crashEventEndTime,
            notificationStartTime,
            emergencyContacts
        )
    }

    private fun startHubActivity(
        context: Context,
        hubScreenDeeplinkTarget: String,
        tripId: String?,
        lat: Double?,
        lon: Double?,
        crashEventEndTime: Long?,
        notificationStartTime: Long?,
        emergencyContacts: java.util.ArrayList<String>?,
        ) {
        val intent = HubActivity.getHubActivityIntent(context, hubScreenDeeplinkTarget)

        // Extras are attached only when tripId is non-null. Otherwise lat, lon, both times and the
        // emergency contacts are dropped, even when they are given.
        tripId?.let {
            intent.putExtra("tripId", it)
            intent.putExtra("latitude", lat)
            intent.putExtra("longitude", lon)
            intent.putExtra("crashEventStartTime", crashEventEndTime)

            intent.putExtra("collisionNotificationStartTime", notificationStartTime)
            intent.putExtra("EmergencyContacts", emergencyContacts);
        }
        // The launch posts startActivity to the main dispatcher, so the activity is started on the
        // main thread even when this method is called from another thread. The method itself
        // returns without waiting for it.
        CoroutineScope(Dispatchers.Main).launch {
            context.startActivity(intent)
        }
    }

    override fun onboardingHasNotCompleted() {
        // The flag is set before start(), so a second call in the same process (the app opened
        // again after the onboarding closed it) does not register the callbacks again, and only
        // shows the screen.
        if (!MobileApplication.onboardingInProgress) {
            MobileApplication.onboardingInProgress = true
            start(true)
        } else {
            onboardingManager.showOnboardingScreen()
        }
    }

    /**
     * The showOnboardingActivity flag only decides whether the screen is shown after the manager
     * starts. onboardingHasNotCompleted always passes true.
     */
    fun start(showOnboardingActivity: Boolean) {
        onboardingManager.onboardingAnalogueRecorder.trace(
            tag,
            "feature module start onboarding",
        )
        // Logs the runtime Targeter.isProduction next to the build-time BuildConfig.TARGET_PROD,
        // so the two can be compared in one trace.
        onboardingManager.onboardingAnalogueRecorder.trace(
            tag,
            "Target Prod",
            "${Targeter.isProduction}",
            "release",
            "${BuildConfig.TARGET_PROD}"
        )
        // Each of the five callbacks from here down stores one value that onboarding produces into
        // appRepository, through the matching handle function.
        onboardingManager.setActivationCodeCallback { activationCode ->
            handleActivationCodeCallback(
                activationCode
            )
        }
        onboardingManager.setUserIdCallback { userId ->
            handleUserIdCallback(
                userId
            )
        }
        onboardingManager.setDeviceIdCallback { deviceId ->
            handleDeviceIdCallback(
                deviceId
            )
        }
        onboardingManager.setOrgIdCallback { orgId ->
            handleOrgIdCallback(
                orgId
            )
        }
        onboardingManager.setActivationCodeAcceptedTimestampCallback { activationCodeAcceptedTimestamp ->
            handleActivationCodeAcceptedTimestampCallback(
                activationCodeAcceptedTimestamp
            )
        }
        // The same completion callback from onboarding fills both parameters of
        // handleStartMigrationCallback, so either path through the migration ends in that one
        // callback.
        onboardingManager.setMigrationCallback { migrationCompleteCallback ->
            migrationManager.handleStartMigrationCallback(
                migrationCompleteCallback,
                migrationCompleteCallback
            )
        }
        // These suppliers are lambdas, so each request reads the repository's current
        // coreUserModel. That picks up ids stored by the callbacks above, not the values present
        // when start ran.
        onboardingManager.setUserIdFromAssembledApp { appRepository.coreUserModel.userId }
        onboardingManager.setDeviceIdFromAssembledApp { appRepository.coreUserModel.deviceId }
        onboardingManager.setOrgIdFromAssembledApp { appRepository.coreUserModel.orgId }
        onboardingManager.setActivationCodeFromAssembledApp { appRepository.coreUserModel.activationCode }
        onboardingManager.setEngineConfigFromAssembledApp { drivingEngineConfigurationModel }
        onboardingManager.setFetchOrgInformationFromAssembledApp {
            // The org type is derived again from the stored orgId on every fetch, so it follows
            // any org id written by handleOrgIdCallback.
            val orgTypeConfig = OrgChangeType.typeFromOrg(appRepository.coreUserModel.orgId)
            Log.d("ORG CHANGE TYPE", orgTypeConfig.name)
            // The original icon is always the default org's icon, while the updated icon is the
            // current org's icon; the light and dark banners fill both the logo and pre-activation
            // logo slots.
            OnboardingOrgInformationModel(
                originalIconId = OrgChangeType.DEFAULT.iconId,
                updatedIconId = orgTypeConfig.iconId,
                lightModeLogoId = orgTypeConfig.lightModeBannerId,
                darkModeLogoId = orgTypeConfig.darkModeBannerId,
                preActivationLightModeLogoId = orgTypeConfig.lightModeBannerId,
                preActivationDarkModeLogoId = orgTypeConfig.darkModeBannerId,
            )
        }
        // Both notification suppliers call EngineNotifications each time onboarding asks, instead
        // of building a notification once.
        onboardingManager.setTripDetectedNotificationFromAssembledApp { engineNotifications.engineNotificationStandingBy() }
        onboardingManager.setTripRecordingNotificationFromAssembledApp { engineNotifications.engineNotificationRecording() }

        // Function references bind to this instance, so the manager calls back into this starter's
        // handlers.
        onboardingManager.setStopCallback(::handleStopCallback)
        onboardingManager.setAppExitCallback(::handleAppExitCallback)
        onboardingManager.setOrgIconChangeTriggeredCallback { orgIconChanger.change() }
        onboardingManager.setStartMessagingCallback(::handleStartMessagingCallback)
        onboardingManager.setRefreshEssentialComponentsCallback(::refreshEssentialComponents)

        // Every callback and supplier is already registered at this point, so the manager can use
        // them as soon as it starts.
        onboardingManager.start()
        if (showOnboardingActivity) {
            onboardingManager.showOnboardingScreen()
        }
    }

    internal fun handleActivationCodeCallback(activationCode: String) {
        appRepository.activationCode(activationCode)
    }

    internal fun handleUserIdCallback(userId: String) {
        appRepository.userId(userId)
    }

    internal fun handleDeviceIdCallback(deviceId: String) {
        appRepository.deviceId(deviceId)
    }

    internal fun handleOrgIdCallback(orgId: String) {
        appRepository.orgId(orgId)
    }

    internal fun handleActivationCodeAcceptedTimestampCallback(timestamp: Long) {
        appRepository.activationCodeAcceptedTimestamp(timestamp)
    }

    internal fun handleStopCallback(navController: NavController) {
        // Sends the onboarding navigation back to the primer screen. launchSingleTop avoids
        // stacking a second primer destination when it is already on top.
        navController.navigate(
            route = OnboardingScreens.PRIMER_SCREEN.route,
        ) {
            launchSingleTop = true
        }
    }

    /**
     * Kills the current process and exits with status 100.
     */
    internal fun handleAppExitCallback() {
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(100)
    }

    internal fun handleStartMessagingCallback() {
        // Messaging is started before the named user is set. This call also creates the Lazy
        // MessageManager if it does not exist yet.
        messageManager.value.start()
        sendNamedUserToAirship()
    }

    /**
     * Builds a SetupModel from the current user ids and the app's build information, then restarts
     * the essential components with it. coreUserModel is read once, so every user field in the
     * model comes from the same object.
     */
    internal fun refreshEssentialComponents() {
        val coreUserModel = appRepository.coreUserModel
        val setupModel = SetupModel(
            buildType = coreAppModel.buildType,
            organization = coreUserModel.orgId,
            userId = coreUserModel.userId,
            appVersionName = coreAppModel.versionName,
            applicationID = coreAppModel.applicationID,
            activationCode = coreUserModel.activationCode,
            deviceId = coreUserModel.deviceId,
        )
        baseEssentialComponentStarter.start(setupModel)
    }
}
