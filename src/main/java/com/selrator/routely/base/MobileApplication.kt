/*
 * Serves as the process entry point and runs startup in a fixed order. Koin is built first, then
 * the essential components start. For onboarded users, five feature modules are set up in parallel
 * on IO threads; the calling thread waits for all of them, then starts them one after another.
 * Last, two uniquely named periodic WorkManager jobs are scheduled. The injected fields are lazy
 * Koin lookups that resolve only once the graph exists. The companion exposes the running
 * instance, and the low-memory and terminate callbacks clear cached map extensions and report any
 * failure to the recorder.
 */
package com.selrator.routely.base

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.util.Log
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import java.util.concurrent.atomic.AtomicInteger
import com.selrator.routely.appModules
import com.selrator.routely.base.featuremodulestarters.HomeFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.MoreFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.OnboardingFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.SafetyFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.ScoreFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.TripsFeatureModuleStarter
import com.selrator.routely.core.coreModules
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.ui.HubTab
import com.selrator.routely.ui.TabUpdater
import com.selrator.routely.workers.appupdate.AppUpdatePeriodicWorkRequestGenerator
import com.selrator.routely.workers.incorrectsettings.IncorrectSettingsPeriodicWorkRequestGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitui.internal.extensions.clearAllMapExtensions
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.arityonboardingsdk.external.onboardingModule
import com.selrator.aritymoresdk.external.moreModules
import com.selrator.routelytoolkitmessage.external.messageModule
import com.selrator.arityhomesdk.external.homeModules
import com.selrator.aritytripssdk.external.tripsModules
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.aritysafetysdk.external.safetyModules
import com.selrator.arityscoresdk.external.scoreModule
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * The application class that kicks off the Routely SDK.
 */
class MobileApplication : Application(), Configuration.Provider {
    /**
     * The fully qualified class name, passed as the tag on every trace and exception this class
     * sends to the recorder.
     */
    private val tag: String = javaClass.name

    /**
     * WorkManager starts on demand with this configuration, on its first getInstance.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    //region koin inject
    private val baseEssentialComponentStarter: BaseEssentialComponentStarter by inject()
    /**
     * Each of these delegates resolves from Koin on first access. None may be read before
     * wireUpKoin has run in onCreate.
     */
    private val homeFeatureModuleStarter: HomeFeatureModuleStarter by inject()
    private val moreFeatureModuleStarter: MoreFeatureModuleStarter by inject()
    private val onboardingFeatureModuleStarter: OnboardingFeatureModuleStarter by inject()
    private val tripsFeatureModuleStarter: TripsFeatureModuleStarter by inject()
    private val safetyFeatureModuleStarter: SafetyFeatureModuleStarter by inject()
    private val scoreFeatureModuleStarter: ScoreFeatureModuleStarter by inject()
    private val tabUpdater: TabUpdater by inject()
    private val coreAppModel: CoreAppModel by inject()
    private val aritySDKToolkit: AritySDKToolkit by inject()
    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
    private val appUpdatePeriodicWorkRequestGenerator: AppUpdatePeriodicWorkRequestGenerator by inject()
    private val incorrectSettingsPeriodicWorkRequestGenerator: IncorrectSettingsPeriodicWorkRequestGenerator by inject()
    /**
     * Internal rather than private, so other code in the module can read the repository through
     * MobileApplication.instance.
     */
    internal val appRepository: IAppRepository by inject()
    //endregion

    /**
     * Wires up Koin and starts the essential components. For onboarded users it also
     * starts the feature modules. Finally the periodic workers are scheduled.
     */
    override fun onCreate() {
        super.onCreate()

        // Assigned before Koin starts, so anything built during startup that reads the companion
        // instance finds it set.
        instance = this

        // This must come before startEssentialComponents, because every starter and the repository
        // below are looked up from the graph created here.
        wireUpKoin(this)

        startEssentialComponents()

        // Onboarding state decides whether feature modules start at all. Essential components and
        // the periodic workers run either way.
        val onBoarded = appRepository.isOnboarded
        baseAnalogueRecorder.trace(tag, "application starting", "onboarded", "$onBoarded")

        if (onBoarded) {
            // The last-seen time is refreshed on each launch, but only for users who have finished
            // onboarding.
            appRepository.lastSeenTimestamp(System.currentTimeMillis())
            onboardingFeatureModuleStarter.start(false)
            startFeatureModules()
            // A fresh receiver for Do Not Disturb (interruption filter) changes is registered on
            // every onboarded launch.
            val filter =
                IntentFilter(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)
            registerReceiver(NotificationStatusChangedReceiver(), filter)
        }

        // A stored value of 0 means no install time was ever saved. The current time is written
        // once, and later launches keep the first value.
        if (appRepository.appInstallationTimestamp() == 0L) {
            appRepository.appInstallationTimestamp(System.currentTimeMillis())
        }

        // UPDATE keeps one job per unique name. On a later launch the existing job's request is
        // replaced by the newly generated one, not queued a second time.
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                "IncorrectSettings", ExistingPeriodicWorkPolicy.UPDATE,
                incorrectSettingsPeriodicWorkRequestGenerator.generate()
            )

        // A separate unique name keeps this job from replacing the IncorrectSettings job.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "AppUpdateChecker", ExistingPeriodicWorkPolicy.UPDATE,
            appUpdatePeriodicWorkRequestGenerator.generate()
        )
    }

    /**
     * This will start all of the essential components that are outside of feature modules
     */
    private fun startEssentialComponents() {
        // The SetupModel combines build information from CoreAppModel with the stored user and
        // device identifiers.
        val coreUserModel = appRepository.coreUserModel
        val setupModel = SetupModel(
            coreAppModel.buildType,
            coreUserModel.orgId,
            coreUserModel.userId,
            coreAppModel.versionName,
            coreAppModel.applicationID,
            coreUserModel.activationCode,
            coreUserModel.deviceId
        )
        baseEssentialComponentStarter.start(setupModel)
    }

    /**
     * Sets up all feature modules in parallel, waits until every setup has completed
     * and then starts the feature modules.
     */
    fun startFeatureModules() {
        // The setups block their threads (runBlocking) until DataStore edits end, and an edit
        // made from Dispatchers.Default runs there: on IO threads they hold none of its few threads.
        val setupScope = CoroutineScope(Dispatchers.IO + CoroutineName("setup" + System.currentTimeMillis()))
        baseAnalogueRecorder.trace(tag, "feature modules setup")
        // The counter is atomic because five coroutines increment it from IO threads while the
        // calling thread polls it.
        val countOfFeaturesThatHaveCompletedSetup = AtomicInteger(0)
        // This must equal the number of setup launches below. A larger value keeps the wait loop
        // running, and a smaller one lets start() run before every setup has finished.
        val moduleCount = 5

        // The five setups run concurrently with no ordering between them. Only their completion
        // count is tracked.
        setupScope.launch {
            tripsFeatureModuleStarter.setup()
            countOfFeaturesThatHaveCompletedSetup.incrementAndGet()
        }

        setupScope.launch {
            homeFeatureModuleStarter.setup()
            countOfFeaturesThatHaveCompletedSetup.incrementAndGet()
        }

        setupScope.launch {
            scoreFeatureModuleStarter.setup()
            countOfFeaturesThatHaveCompletedSetup.incrementAndGet()
        }

        setupScope.launch {
            safetyFeatureModuleStarter.setup()
            countOfFeaturesThatHaveCompletedSetup.incrementAndGet()
        }

        setupScope.launch {
            moreFeatureModuleStarter.setup()
            countOfFeaturesThatHaveCompletedSetup.incrementAndGet()
        }

        // The loop blocks the calling thread (the main thread when reached from onCreate) in 50 ms
        // steps. For example, if the slowest setup ends at 180 ms, the count reaches 5 during the
        // fourth wait, and the loop exits at about 200 ms.
        while (countOfFeaturesThatHaveCompletedSetup.get() < moduleCount) {
            runBlocking {
                delay(50L)
            }
        }

        // All five launched jobs have returned by this point, so cancelling only closes the scope.
        setupScope.cancel()

        // Modules start one by one on the calling thread in this order: trips, home, score,
        // safety, more, then the SDK toolkit last.
        tripsFeatureModuleStarter.start()

        // The callback handed to the home module moves the hub to the SCORE tab through
        // TabUpdater. It must be set before home starts.
        homeFeatureModuleStarter.setNavigationTabSwitch {
            tabUpdater.selectNewTab(HubTab.SCORE)
        }
        homeFeatureModuleStarter.start()

        scoreFeatureModuleStarter.start()

        safetyFeatureModuleStarter.start()

        // As with home, the More module gets its tab-switch callback, here to the MORE tab, before
        // it is started.
        moreFeatureModuleStarter.setNavigationTabSwitch {
            tabUpdater.selectNewTab(HubTab.MORE)
        }
        moreFeatureModuleStarter.start()

        // The toolkit starts only after every feature module's start() has returned.
        aritySDKToolkit.start()

    }

    /**
     * Starts Koin with the Android context and all collected modules.
     */
    private fun wireUpKoin(context: Context): KoinApplication {
        // Koin allows one global start per process. onCreate runs once per process, so this call
        // is made once.
        return startKoin {
            // androidLogger sends Koin's own diagnostics to the Android log.
            androidLogger() // log Koin into Android logger
            //inject Android context
            androidContext(context)
            // use modules
            modules(fetchKoinModules())
        }
    }

    /**
     * Flattens each feature's module list into the single list passed to Koin, in the order shown.
     */
    private fun fetchKoinModules(): List<Module> {
        val koinModules = mutableListOf<Module>()
        koinModules.addAll(toolkitConfigurationModule)
        koinModules.addAll(appModules)
        koinModules.addAll(coreModules)
        koinModules.addAll(onboardingModule)
        koinModules.addAll(analogueModules)
        koinModules.addAll(moreModules)
        koinModules.addAll(messageModule)
        koinModules.addAll(toolkitSDKModule)
        koinModules.addAll(homeModules)
        koinModules.addAll(toolkitUIModules)
        koinModules.addAll(tripsModules)
        koinModules.addAll(serviceModules)
        koinModules.addAll(safetyModules)
        koinModules.addAll(scoreModule)
        koinModules.addAll(utilsModule)
        return koinModules
    }

    /**
     * Clean up cached map extensions when low memory conditions are triggered.
     * This helps prevent memory leaks.
     */
    override fun onLowMemory() {
        // The super call runs first, then the cached map extensions are cleared.
        super.onLowMemory()
        // Clear all cached map extensions when system is running low on memory
        // This prevents memory leaks and helps with cleanup
        try {
            // Only Exception is caught. On failure, a model with the operation name, the message
            // ("Unknown error" when null) and the full stack trace is sent to the recorder.
            clearAllMapExtensions()
        } catch (e: Exception) {
            // Log error but don't crash
            val analogueExceptionModel =
                AnalogueExceptionModel(
                    "Memory Leak Prevention: Low Memory Map Cleanup Error",
                    hashMapOf(
                        Pair("operation", "onLowMemory"),
                        Pair("error_message", e.message ?: "Unknown error"),
                        Pair("stack_trace", Log.getStackTraceString(e))
                    )
                )
            // The failure is reported through the recorder and not rethrown, so the callback still
            // returns normally.
            baseAnalogueRecorder.exception(tag, analogueExceptionModel)
        }
    }

    /**
     * Clean up cached map extensions when application is terminated.
     * This helps prevent memory leaks.
     */
    override fun onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so this cleanup does not run there.
        try {
            // Clear all cached map extensions to prevent memory leaks
            clearAllMapExtensions()
        } catch (e: Exception) {
            // Log error but don't crash
            val analogueExceptionModel =
                AnalogueExceptionModel(
                    "Memory Leak Prevention: App Termination Map Cleanup Error",
                    hashMapOf(
                        Pair("operation", "onTerminate"),
                        Pair("error_message", e.message ?: "Unknown error"),
                        Pair("stack_trace", Log.getStackTraceString(e))
                    )
                )
            baseAnalogueRecorder.exception(tag, analogueExceptionModel)
        }
        // super.onTerminate is called only after the cleanup attempt, whether or not it failed.
        super.onTerminate()
    }

    /**
     * Companion object holding the application singleton and the onboarding state.
     */
    companion object {
        /**
         * Set once in onCreate. Reading it before then throws
         * UninitializedPropertyAccessException, and the private setter limits writes to this
         * class.
         */
        lateinit var instance: MobileApplication
            private set
        /**
         * A plain, unsynchronized flag that starts as false in each process. Nothing in this class
         * writes it.
         */
        var onboardingInProgress: Boolean = false
    }
}
