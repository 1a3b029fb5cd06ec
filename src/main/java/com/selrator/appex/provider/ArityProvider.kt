/*
 * Wraps the Arity SDK for a host app by keeping opt-in, enabled and data-sale flags in a private
 * SharedPreferences file held in the companion object, and starting the SDK from those flags when
 * needed. Entry points such as initialize, logOut, optOut and shutdown change the flags and reach
 * the SDK through getArityApp. getArityApp returns an app only when the user is opted in and the
 * SDK is enabled, and starts it with the stored org, user and device ids if AritySDK.arity()
 * throws. Startup results return through onArityInitializationSuccess, which picks a log event
 * from the isStarting and isOptingIn flags. Preferences must be loaded in init first, or every
 * flag read or write throws ArityNotInitializedException.
 */
package com.selrator.appex.provider

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import androidx.core.app.NotificationCompat

import com.selrator.appex.ArityApp
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.AritySDK
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.data.DefaultReverseGeocoder
import com.selrator.appex.logging.LoggingProvider
import com.selrator.appex.receiver.InternalKeepAliveReceiver

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * apiKey is handed only to the anonymous authentication provider below. Most listener callbacks
 * here are empty and not final, so a subclass can override them.
 */
open class ArityProvider(internal val apiKey: String) : CoreArityProvider,
    ArityApp.ShutdownCallback, ArityApp.InitializationCallback,
    ArityDriving.Listener {

    /**
     * Ids used by getArityApp when it must start the SDK. optIn(orgId, userId, deviceId) sets
     * them, and a successful initialization or any disable clears them back to null.
     */
    private var orgId: String? = null
    private var userId: String? = null
    private var deviceId: String? = null
    /**
     * Together with isOptingIn, decides which event onArityInitializationSuccess logs. Both flags
     * are reset by disable, by startArity when the flags forbid starting, and by failed opt-ins.
     */
    private var isStarting = false
    private var isOptingIn = false

    final override lateinit var applicationContext: Context

    /**
     * Runs only when AritySDK.global.isIncubated. Otherwise applicationContext stays unassigned,
     * and touching it, for example through the lazy notifications, throws.
     */
    init {
        if (AritySDK.global.isIncubated) {
            applicationContext = AritySDK.global.context
            // sharedPreferences lives in the companion object, so this assignment is shared by
            // every ArityProvider instance and the last instance created wins.
            sharedPreferences = applicationContext.applicationContext.getSharedPreferences("arity_provider_shared_preferences", Context.MODE_PRIVATE)
        }
    }

    override val loggingProvider: LoggingProvider?
        get() = null

    override val shouldLogExceptionsInRealtime: Boolean
        get() = false

    private val keepAliveReceiverClass: Class<out BroadcastReceiver>
        get() = InternalKeepAliveReceiver::class.java

    final override val drivingEngineVersion: String = "4.8.1"

    final override val sdkVersion: String = "2.8.1"

    /**
     * Forwards authentication results to the provider's overridable handlers and logs any
     * exception they throw, so it does not propagate into the authentication provider.
     */
    final override val authenticationProvider: AuthenticationProvider = object : AnonymousAuthProvider(apiKey) {
        override fun onAuthenticationFailed(e: Exception) {
            try {
                this@ArityProvider.onAuthenticationFailed(e)
            } catch (ex: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(ex))
            }
        }

        override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {
            try {
                this@ArityProvider.onAuthenticationSucceeded(userId, orgId, deviceId)
            } catch (ex: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(ex))
            }
        }
    }

    /**
     * Built once on first access. Reading the notifications here creates the builders through
     * notificationProvider, so applicationContext must already be assigned.
     */
    final override val arityConfig: ArityConfig by lazy {
        ArityConfig.Builder().setHttpCache(httpCache)
            .setRecordingNotification(tripRecordingNotification)
            .setDetectedNotification(tripDetectedNotification)
            .setKeepAliveInterval(keepAliveInterval)
            .setKeepAliveReceiverClass(keepAliveReceiverClass)
            .setLoggingProvider(loggingProvider)
            .isLogExceptionsInRealtime(shouldLogExceptionsInRealtime)
            .setCurrentLocationNotification(currentLocationNotification)
            .build()
    }

    override val runtimeEnvironment: RuntimeEnvironment = RuntimeEnvironment.PRODUCTION

    final override val reverseGeocoder: ReverseGeocoder by lazy {
        DefaultReverseGeocoder().provideContext(applicationContext)
    }

    private val notificationProvider: DefaultNotificationProvider by lazy {
        DefaultNotificationProvider(applicationContext)
    }

    /**
     * Built once from the builder, so later changes to tripRecordingNotificationBuilder do not
     * reach this Notification. Recording and detected notifications are marked ongoing, but the
     * current-location one is not.
     */
    private val tripRecordingNotification: Notification by lazy {
        tripRecordingNotificationBuilder.setOngoing(true).build()
    }

    private val tripDetectedNotification: Notification by lazy {
        tripDetectedNotificationBuilder.setOngoing(true).build()
    }

    private val currentLocationNotification: Notification by lazy {
        currentLocationNotificationBuilder.build()
    }

    /**
     * The builders are exposed so they can be customised, but only changes made before the
     * matching Notification is first built take effect.
     */
    override val tripDetectedNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createTripDetectedNotificationBuilder()
    }

    override val tripRecordingNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createTripRecordingNotificationBuilder()
    }

    override val currentLocationNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createCurrentLocationNotificationBuilder()
    }

    override val httpCache: ArityHttpCache = ArityHttpCache(false)

    /**
     * The keep-alive interval passed into arityConfig is one hour.
     */
    override val keepAliveInterval: TimeConverter = TimeConverter(1, TimeUnit.HOURS)

    /**
     * isOptingIn takes precedence over isStarting. Because optIn sets isOptingIn and then start
     * sets isStarting, an opt-in logs only an opt-in event. For example, type NEW logs new_user,
     * and any other type logs reauthenticated.
     */
    override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) {
        if (isOptingIn) {
            isOptingIn = false
            if (type == ArityApp.InitializationType.NEW) {
                arity.logger?.logEvent(
                    "appex_core.opt_in.new_user",
                    "User Opted into Arity Services"
                )
            } else {
                arity.logger?.logEvent(
                    "appex_core.opt_in.reauthenticated",
                    "User Opted into Arity Services after a failed refresh we could not recover from"
                )
            }
        } else if (isStarting) {
            isStarting = false
            arity.logger?.logEvent(
                "appex_core.startup_success",
                "Arity SDK Started"
            )
        }
        // Runs after every success, so a later restart through getArityApp passes null ids unless
        // optIn stores new ones.
        clearReconnectInfo()
    }

    override fun onArityInitializationFailure(e: ArityInitializationFailure) {}

    override fun onTokenRefreshSuccessful() {
        // no-op
    }

    override fun onKeepAliveBroadcastReceived(intent: Intent?) {
        // no-op
    }

    override fun onTokenRefreshFailed(e: Exception) {
        // no-op
    }

    override fun onTrialExpired() {
        // no-op
    }

    override fun onArityNotInitialized(e: ArityNotInitializedException) {}

    override fun onDrivingEngineStartSuccessful() {
        // no-op
    }

    override fun onDrivingEngineStartFailed(errorMsg: String) {
        // no-op
    }

    /**
     * Lists the permissions separated by ", ", so ["A", "B"] produces "... permissions: A, B".
     */
    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        Log.w(
            "Arity SDK",
            "Arity SDK Started, but could not initialize the Arity Driving Collection Engine due to the following missing permissions: "
                    + missingPermissions.flattenToDelimitedString(", ")
        )
    }

    override fun onDataSaleOptOutSuccess() {
        // no-op
    }

    override fun onDataSaleOptOutFailed(e: Exception) {
        // no-op
    }

    override fun onArityShutdownCompleted() {
        // no-op
    }

    override fun onDrivingEngineShutdown() {
        // no-op
    }

    final override fun onDrivingEngineTripStop() {
        // no-op
    }

    /**
     * Clearing the opt-in preference makes getArityApp return null until an opt-in succeeds again.
     * This write throws if the preferences were never loaded.
     */
    override fun onAuthenticationFailed(e: Exception) {
        Log.e("AritySDK", "Authentication Failed: " + Log.getStackTraceString(e))
        setUserOptedIn(false)
        isOptingIn = false
    }

    override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {
        // no-op
    }

    /**
     * Does nothing when getArityApp returns null.
     */
    final override fun dataSaleOptOut() {
        optOutOfDS()
    }

    final override fun isOptedIn(): Boolean {
        return isUserOptedIn()
    }

    /**
     * getArityApp may start the SDK as a side effect. Any exception, including a failed start or
     * missing preferences, is reported as false.
     */
    final override fun isRunning(): Boolean {
        return try {
            isInitialized() && getArityApp()?.isRunning ?: false
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns at once and does the work in a new IO coroutine scope that is not tied to any
     * lifecycle. An expired trial stops here. An opted-in user is restarted with force, which
     * re-enables a shut-down SDK, and anyone else goes through optIn.
     */
    final override fun initialize() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (isTrailExpired()) return@launch
                if (isOptedIn()) start(true) else optIn()
            } catch (e: Exception) {
                onArityInitializationFailure(ArityInitializationFailure(cause = e))
            }
        }
    }

    /**
     * Follows the same rules as isRunning: it needs both the flags and a started app, and treats
     * any exception as false.
     */
    final override fun isInTrip(): Boolean {
        return try {
            isInitialized() && getArityApp()?.isInTrip ?: false
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The app is fetched before disableAndClear runs, because getArityApp returns null once the
     * opt-in and enabled flags are cleared. When a logger exists, app.logOut runs only after the
     * event is logged and the logger force-syncs.
     */
    final override fun logOut() {
        getArityApp()?.let { app ->
            disableAndClear {
                app.logger?.let { logger ->
                    logger.logEvent("appex_core.log_out", "User has elected to log out of Arity services") {
                        logger.forceSync("logOut called") {
                            app.logOut()
                        }
                    }
                } ?: app.logOut()
            }
        } ?: disableAndClear {
            clearUserSession()
            clearConfigIntervalPreferences()
            this@ArityProvider.onArityShutdownCompleted()
        }
    }

    override fun refreshTokens() {
        getArityApp()?.refreshTokens()
    }

    /**
     * Unlike logOut, when no app is available the flags are left unchanged and only
     * onArityNotInitialized is called.
     */
    final override fun optOut() {
        getArityApp()?.let { app ->
            disableAndClear {
                app.logger?.let { logger ->
                    logger.logEvent("appex_core.opt_out", "User has elected to opt out of Arity services") {
                        logger.forceSync("optOut called") {
                            app.optOut()
                        }
                    }
                } ?: app.optOut()
            }
        } ?: onArityNotInitialized(ArityNotInitializedException())
    }

    private fun clearReconnectInfo() {
        orgId = null
        userId = null
        deviceId = null
    }

    /**
     * Clears only the enabled flag and keeps the opt-in flag, so a later initialize() finds the
     * user opted in and restarts with force.
     */
    final override fun shutdown() {
        getArityApp()?.let { app ->
            disable()
            app.logger?.let { logger ->
                logger.logEvent("appex_core.shutdown", "User has elected to shutdown the Arity SDK") {
                    logger.forceSync("shutdown called") {
                        app.shutdown()
                    }
                }
            } ?: app.shutdown()
        } ?: disable()
    }

    /**
     * Turns off the opt-in flag as well as the enabled flag, which makes a later initialize() go
     * through optIn again.
     */
    private fun disableAndClear(callback: () -> Unit = {}) {
        setUserOptedIn(false)
        disable(callback)
    }

    /**
     * The callback runs after the flags and stored ids are reset, so getArityApp returns null
     * inside it.
     */
    private fun disable(callback: () -> Unit = {}) {
        setSdkEnabled(false)
        isStarting = false
        isOptingIn = false
        clearReconnectInfo()
        callback.invoke()
    }

    /**
     * Returns true, after reporting a failure, only when an app can be obtained and it reports
     * both isInTrial and isTrialExpired. With no app it returns false.
     */
    private fun isTrailExpired(): Boolean {
        getArityApp()?.let {
            if (it.isInTrial && it.isTrialExpired) {
                onArityInitializationFailure(
                    ArityInitializationFailure(
                        "If you were in a trial, your trial has expired"
                    )
                )
                return true
            }
        }
        return false
    }

    private fun setSdkEnabled(value: Boolean) {
        setEnabledPreference(value)
    }
    private fun isSdkEnabled(): Boolean {
        return isEnabledPreference()
    }

    private fun setUserOptedIn(value: Boolean) {
        setOptedInPreference(value)
    }
    private fun isUserOptedIn(): Boolean {
        return isOptedInPreference()
    }

    /**
     * The data-sale flag reads as true until something writes it, and the only write shown is
     * false after a successful data-sale opt-out.
     */
    fun setDataSaleOptIn(value: Boolean) {
        setDataSaleOptInPreference(value)
    }
    fun isDataSaleOptIn(): Boolean {
        return isDataSaleOptInPreference()
    }
    /**
     * Returns an empty string when the provider is not initialized or the app reports no locale.
     */
    fun getLocale(): String {
        var locale = ""
        if (isInitialized()) {
            locale = getArityApp()?.fetchCurrentDeviceLocale() ?: ""
        }
        return locale
    }

    /**
     * getArityApp runs before the try, so its exceptions reach the caller. isRunning and isInTrip
     * wrap this call and turn those exceptions into false.
     */
    final override fun isInitialized(): Boolean {
        val app = getArityApp()
        return try {
            ::applicationContext.isInitialized && app != null
        } catch (_: Exception) {
            false
        }
    }

    final override fun isEnabled(): Boolean {
        return isSdkEnabled()
    }

    /**
     * The local data-sale flag becomes false only after the SDK reports success. A failure leaves
     * it unchanged.
     */
    private fun optOutOfDS() {
        getArityApp()?.dataSaleOptOut(object : ArityApp.UpdateListener {
            override fun onSuccess() {
                setDataSaleOptIn(false)
                this@ArityProvider.onDataSaleOptOutSuccess()
            }

            override fun onFailure(e: Exception) {
                this@ArityProvider.onDataSaleOptOutFailed(e)
            }

        })
    }

    /**
     * Synchronized on this instance so that concurrent callers, such as the IO coroutines from
     * initialize, cannot both run startAritySDK. A throwing AritySDK.arity() is taken to mean the
     * SDK is not started. If starting also fails, the enabled flag is cleared, so later calls
     * return null instead of retrying, and the error is rethrown.
     */
    @Synchronized
    private fun getArityApp(): ArityApp? {
        var app: ArityApp? = null
        if (isUserOptedIn() && isSdkEnabled()) {
            app = try {
                AritySDK.arity()
            } catch (_: Exception) {
                try {
                    startAritySDK(orgId, userId, deviceId, this, this)
                } catch (ex: Exception) {
                    setSdkEnabled(false)
                    throw ArityNotInitializedException(
                        "Arity SDK Failed to initialize",
                        ex
                    )
                }
            }
        }
        return app
    }

    /**
     * Throws when the flags are off, because getArityApp then returns null.
     */
    fun arity(): ArityApp {
        return getArityApp() ?: throw ArityNotInitializedException("AritySDK is currently shut down or not initialized.")
    }

    /**
     * When the flags forbid starting, clears both progress flags and reports the reason instead of
     * throwing.
     */
    @Throws(ArityNotInitializedException::class)
    private fun startArity(): ArityApp? {
        var app: ArityApp? = null
        if (isUserOptedIn() && isSdkEnabled()) {
            if (!::applicationContext.isInitialized) {
                throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
            }
            app = getArityApp()
        } else {
            isStarting = false
            isOptingIn = false
            notifyInitializationFailed()
        }
        return app
    }

    private fun start() {
        start(false)
    }

    /**
     * Without force, an SDK left disabled by shutdown fails with the "currently shutdown" message.
     * Any exception from setSdkEnabled or startArity is reported rather than rethrown.
     */
    private fun start(force: Boolean) {
        try {
            if (force) setSdkEnabled(true)
            isStarting = true
            startArity()
        } catch (e: Exception) {
            onArityInitializationFailure(ArityInitializationFailure(cause = e))
        }
    }

    /**
     * For example, a user who is opted in but whose SDK is disabled gets the message telling them
     * to start with force.
     */
    private fun notifyInitializationFailed() {
        if (!isUserOptedIn()) {
            onArityInitializationFailure(
                ArityInitializationFailure("User is not opted in.  Please opt in before starting the AritySDK")
            )
        } else {
            onArityInitializationFailure(
                ArityInitializationFailure("The AritySDK is currently shutdown.  Please call start with \"force\" = \"true\" to restart the SDK")
            )
        }
    }

    /**
     * Unlike initialize(), this always opts in, storing the user's ids for getArityApp to pass
     * when it starts the SDK.
     */
    final override fun initialize(user: CoreArityProvider.ArityUser) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (isTrailExpired()) return@launch
                optIn(user.orgId, user.userId, user.deviceId)
            } catch (e: Exception) {
                onArityInitializationFailure(ArityInitializationFailure(cause = e))
            }
        }
    }

    private fun optIn(orgId: String?, userId: String?, deviceId: String?) {
        this.orgId = orgId
        this.userId = userId
        this.deviceId = deviceId
        optIn()
    }

    /**
     * The opt-in flag is written before start, because getArityApp refuses to start the SDK
     * without it. start reports its own failures, so this catch covers exceptions from the
     * preference writes.
     */
    private fun optIn() {
        try {
            isOptingIn = true
            setUserOptedIn(true)
            start(true)
        } catch (e: Exception) {
            onArityInitializationFailure(
                ArityInitializationFailure(cause = e)
            )
            setUserOptedIn(false)
            isOptingIn = false
        }
    }


    private companion object {
        /**
         * Held through the Atomic delegate and shared by all instances. Every preference helper
         * below throws ArityNotInitializedException while it is null.
         */
        private var sharedPreferences: SharedPreferences? by Atomic()

        @Throws(ArityNotInitializedException::class)
        private fun startAritySDK(
            orgId: String?, userId: String?, deviceId: String?,
            provider: ArityProvider, callback: ArityApp.InitializationCallback,
        ): ArityApp {
            return try {
                // Any initialization error is rethrown as ArityNotInitializedException with the
                // original as its cause.
                AritySDK.with(provider).init(orgId, userId, deviceId, callback)
            } catch (ex: Exception) {
                throw ArityNotInitializedException("Unable to startAritySDK", ex)
            }
        }

        private fun setOptedInPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(
                "arity_provider_opted_in", value
            )?.apply() ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
        }

        /**
         * An explicit opt-in key always wins. Without one, a non-null string under the other key
         * counts as opted in, and the result is written back so later reads take the first branch.
         */
        private fun isOptedInPreference(): Boolean {
            sharedPreferences?.let {
                if (it.contains("arity_provider_opted_in")) {
                    return it.getBoolean("arity_provider_opted_in", false)
                } else {
                    var optedIn = false
                    if (it.contains("316497845621356874")) {
                        // If token is not null, consider it as opted in
                        it.getString("316497845621356874", null)?.let { optedIn = true }
                    }
                    // Store as opt in
                    setOptedInPreference(optedIn)
                    return optedIn
                }
            } ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
        }

        private fun setEnabledPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(
                "arity_provider_should_be_running", value)?.apply() ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
        }

        /**
         * Defaults to false, so the SDK counts as enabled only after start(true) has stored true.
         */
        private fun isEnabledPreference(): Boolean {
            return sharedPreferences?.getBoolean("arity_provider_should_be_running", false)
                ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
        }

        private fun setDataSaleOptInPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(
                "arity_provider_data_sale_opted_in", value
            )?.apply() ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
        }

        private fun isDataSaleOptInPreference(): Boolean {
            // Unlike the other flags, this defaults to true when absent.
            return sharedPreferences?.getBoolean("arity_provider_data_sale_opted_in", true)
                ?: throw ArityNotInitializedException("Android's Application Context is not available to the Arity SDK.")
        }
    }

    /**
     * The retry interval lives in a separate preferences file from the provider flags.
     */
    private fun clearConfigIntervalPreferences() {
        applicationContext.applicationContext.let {
            it.getSharedPreferences(
                "arity_configuration", Context.MODE_PRIVATE
            )
        }?.edit()?.remove("config_retry_interval")?.apply()
    }

    /**
     * All four removals are committed together by the single apply.
     */
    private fun clearUserSession() {
        applicationContext.let {
            it.applicationContext.getSharedPreferences(
                "com.selrator.appex.preferences",
                Context.MODE_PRIVATE
            )
        }?.edit()?.also {
            it.remove("316497845621356874")
            it.remove("841621170860389608")
            it.remove("297455476594257178")
            it.remove("903262823934330376")
            it.apply()
        }
    }
}
