/*
 * Builds the state for an app diagnostics screen: localized labels read from a
 * ConfigurationManager, and two maps that sort device checks into passing and failing items. Each
 * label gets its first value from a fetch function and is replaced later by a viewModelScope
 * coroutine that registers an observer for the same key. fetchDiagnosticStatus runs every check
 * against DeviceStatus with a flag that picks which outcome to record, so a success pass and a
 * failure pass together place each checked item in one map; the failure pass also picks title and
 * subtitle. refreshDiagnosticData rebuilds both maps, the lifecycle observer calls it on resume,
 * and arePermissionsChanged compares fresh results with the stored ones. Property initializers run
 * top to bottom, so the maps must stay declared after every field they read.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels

import android.Manifest
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.internal.enums.DiagnosticsViewIdType
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * Every check goes through DeviceStatus; labels, thresholds and the location-only flag come from
 * ConfigurationManager.
 */
class DiagnosticViewModel(
    private val deviceStatus: DeviceStatus,
    private val configurationManager: ConfigurationManager,
    private val moreManager: Lazy<MoreManager>
) : ViewModel() {

    companion object {
        /**
         * API level of Android 14, compared with Build.VERSION.SDK_INT to choose the stricter
         * battery rule.
         */
        const val ANDROID_14 = 34
    }

    /**
     * Once added to a lifecycle, this receives every event but rebuilds both maps only when the
     * owner's state is RESUMED, so device changes made while the screen was away show when it
     * returns.
     */
    val observeLifecycleAndRefreshDataOnResume = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onAny(source: LifecycleOwner) {
            if (source.lifecycle.currentState == Lifecycle.State.RESUMED)
                refreshDiagnosticData()
        }
    }

    /**
     * Starts with the fetched value; the coroutine below replaces it whenever the observed key
     * delivers a new one, using the same key and default text as the fetch.
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        internal set
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe("language-more-menu-app-diagnostics", { _, value ->
            appBarTitle = value
        }, "App Diagnostics")
    }

    /**
     * title and subtitle start as the OK texts and change only in a failure pass of
     * fetchDiagnosticStatus, which already runs once during construction when diagnosticFailureMap
     * is initialized.
     */
    var title by mutableStateOf(fetchTitleOK())
        private set
    var subtitle by mutableStateOf(fetchSubtitleOK())
        private set

    /**
     * Observed OK and not-OK texts reach title and subtitle only at the next failure pass, so a
     * configuration change to them shows after the next refresh, not at once.
     */
    private var titleOK by mutableStateOf(fetchTitleOK())
    private val observeTitleOK = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-title-ok", { _, value ->
            titleOK = value
        }, "Looking good!")
    }

    private var titleNotOK by mutableStateOf(fetchTitleNotOK())
    private val observeTitleNotOK = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-title-not-ok", { _, value ->
            titleNotOK = value
        }, "Missing Trips?")
    }

    private var subtitleOK by mutableStateOf(fetchSubtitleOK())
    private val observeSubtitleOK = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-subtitle-ok", { _, value ->
            subtitleOK = value
        }, "Your settings are in great shape.")
    }

    private var subtitleNotOK by mutableStateOf(fetchSubtitleNotOK())
    private val observeSubtitleNotOK = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-subtitle-not-ok", { _, value ->
            subtitleNotOK = value
        }, "Check these settings if your app is not collecting trip info.")
    }


    var settingsNeedAttention by mutableStateOf(fetchSettingsNeedAttention())
        internal set
    private val observeSettingsNeedAttention = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-settings-need-attention", { _, value ->
            settingsNeedAttention = value
        }, "SETTINGS IN NEED OF ATTENTION")
    }

    var settingsOK by mutableStateOf(fetchSettingsOK())
        internal set
    private val observeSettingsOK = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-settings-ok", { _, value ->
            settingsOK = value
        }, "SETTINGS THAT ARE OK")
    }


    /**
     * Map keys are read through the fetch functions on each pass rather than from these observed
     * fields.
     */
    private var locationServices by mutableStateOf(fetchLocationServices())
    private val observeLocationServices = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-location-services", { _, value ->
            locationServices = value
        }, "Location Services")
    }

    private var locationPermission by mutableStateOf(fetchLocationPermission())
    private val observeLocationPermission = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-location", { _, value ->
            locationPermission = value
        }, "Location Permission")
    }

    private var deviceStorage by mutableStateOf(fetchDeviceStorage())
    private val observeDeviceStorage = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-device-storage", { _, value ->
            deviceStorage = value
        }, "Device Storage")
    }

    private var battery by mutableStateOf(fetchBattery())
    private val observeBattery = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostics-battery", { _, value ->
            battery = value
        }, "Battery")
    }

    private var physicalActivity by mutableStateOf(fetchPhysicalActivity())
    private val observePhysicalActivity = viewModelScope.launch {
        configurationManager.observe("language-more-app-diagnostic-activity-recognition-motion", { _, value ->
            physicalActivity = value
        }, "Physical Activity")
    }

    /**
     * Read once at construction and never observed, so a configuration change to this flag takes
     * effect only in a new instance; it decides whether physical activity is checked at all.
     */
    var locationOnlyFeatureEnabled by mutableStateOf(fetchLocationOnlyFeatureEnabled())
        private set

    private var notification by mutableStateOf(fetchNotificationPermission())
    private val observeNotificationPermission = viewModelScope.launch {
        configurationManager.observe(
            "language-more-app-diagnostics-notification", { _, value -> notification = value },
            "Driving Notifications"
        )
    }

    /**
     * Must stay declared after the labels, the OK and not-OK texts and locationOnlyFeatureEnabled,
     * because its initializer runs a full failure pass that reads them; moved earlier, their
     * delegate fields would still be null.
     */
    var diagnosticFailureMap by mutableStateOf(fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag = false))
        private set
    var diagnosticSuccessMap by mutableStateOf(fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag = true))
        private set

    /**
     * Success pass first, failure pass second; only the second also updates title and subtitle.
     * Each pass queries DeviceStatus anew, so the two maps come from two separate readings.
     */
    fun refreshDiagnosticData() {
        diagnosticSuccessMap = fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag = true)
        diagnosticFailureMap = fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag = false)
    }

    /**
     * HashMap equality compares entries, so this is true when any item moved between the maps,
     * appeared or disappeared. The failure pass here also sets title and subtitle, although the
     * stored maps are not replaced.
     */
    fun arePermissionsChanged(): Boolean {
        val success = fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag = true)
        val fail = fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag = false)
        return (fail != diagnosticFailureMap || success != diagnosticSuccessMap)
    }

    /**
     * Each fetch function pairs a configuration key with the English default passed to fetch; the
     * matching observer above uses the same key and default.
     */
    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            "language-more-menu-app-diagnostics",
            "App Diagnostics"
        )
    }

    private fun fetchTitleOK(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-title-ok",
            "Looking good!"
        )
    }

    private fun fetchTitleNotOK(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-title-not-ok",
            "Missing Trips?"
        )
    }

    private fun fetchSubtitleOK(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-subtitle-ok",
            "Your settings are in great shape."
        )
    }

    private fun fetchSubtitleNotOK(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-subtitle-not-ok",
            "Check these settings if your app is not collecting trip info."
        )
    }

    private fun fetchSettingsNeedAttention(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-settings-need-attention",
            "SETTINGS IN NEED OF ATTENTION"
        )
    }

    private fun fetchSettingsOK(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-settings-ok",
            "SETTINGS THAT ARE OK"
        )
    }

    private fun fetchLocationServices(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-location-services",
            "Location Services"
        )
    }

    private fun fetchLocationPermission(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-location",
            "Location Permission"
        )
    }

    private fun fetchDeviceStorage(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-device-storage",
            "Device Storage"
        )
    }

    private fun fetchBattery(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-battery",
            "Battery"
        )
    }

    private fun fetchPhysicalActivity(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostic-activity-recognition-motion",
            "Physical Activity"
        )
    }

    /**
     * Default false, so physical activity is checked unless configuration sets this to true.
     */
    private fun fetchLocationOnlyFeatureEnabled(): Boolean {
        return configurationManager.fetch(
            "location-only-feature-enabled",
            false
        )
    }

    fun fetchNotificationPermission(): String {
        return configurationManager.fetch(
            "language-more-app-diagnostics-notification",
            "Driving Notifications"
        )
    }

    /**
     * Keys are the current localized item labels and values are DiagnosticsViewIdType ordinals, so
     * values follow the enum's declaration order. An item is added only when its check result
     * equals the flag: true collects passing items, false failing ones. Example: with location
     * services off and everything else fine, the false pass gives {Location Services to
     * LOCATION_SERVICES.ordinal} and the true pass holds the rest.
     */
    private fun fetchDiagnosticStatus(trueForSuccessFalseForFailureFlag: Boolean): HashMap<String, Int> {
        val diagnosticSuccessFailureMap = hashMapOf<String, Int>()

        updateMapWithGeneralStatusDetails(
            deviceStatus,
            trueForSuccessFalseForFailureFlag,
            diagnosticSuccessFailureMap
        )
        updateMapWithAndroidVersionSpecificDetails(
            deviceStatus,
            trueForSuccessFalseForFailureFlag,
            diagnosticSuccessFailureMap
        )


        // Only a failure pass changes title and subtitle: the not-OK texts when it has entries,
        // the OK texts when it has none. A success pass leaves them as they are.
        if (!trueForSuccessFalseForFailureFlag && diagnosticSuccessFailureMap.isNotEmpty()) {
            title = titleNotOK
            subtitle = subtitleNotOK
        } else if (!trueForSuccessFalseForFailureFlag) {
            title = titleOK
            subtitle = subtitleOK
        }
        return diagnosticSuccessFailureMap
    }

    /**
     * Battery and location permission are checked on every API level; physical activity and
     * notifications depend on API level and configuration. On API 28, for example, this method can
     * add only battery and location permission.
     */
    private fun updateMapWithAndroidVersionSpecificDetails(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        val apiLevel = Build.VERSION.SDK_INT
        checkAndUpdateMapWithBatteryOptimizationInfo(
            deviceStatus,
            trueForSuccessFalseForFailureFlag,
            diagnosticSuccessFailureMap,
            apiLevel
        )
        // When the location-only feature is on, physical activity is not checked, so it appears in
        // neither map. Nor below API 29 (Q), where activity recognition is not a runtime permission.
        if (!locationOnlyFeatureEnabled && apiLevel >= Build.VERSION_CODES.Q) {
            checkAndUpdateMapWithPhysicalActivityInfo(
                deviceStatus,
                trueForSuccessFalseForFailureFlag,
                diagnosticSuccessFailureMap
            )
        }
        checkAndUpdateMapWithLocationPermissionsInfo(
            deviceStatus,
            trueForSuccessFalseForFailureFlag,
            diagnosticSuccessFailureMap
        )
        // POST_NOTIFICATIONS is checked only from API 33 (TIRAMISU); below that, notification
        // appears in neither map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkAndUpdateMapWithNotificationPermissionInfo(
                deviceStatus,
                trueForSuccessFalseForFailureFlag,
                diagnosticSuccessFailureMap
            )
        }
    }

    private fun checkAndUpdateMapWithNotificationPermissionInfo(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        if (deviceStatus.permissionOK(Manifest.permission.POST_NOTIFICATIONS) == trueForSuccessFalseForFailureFlag) {
            diagnosticSuccessFailureMap[fetchNotificationPermission()] =
                DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal
        }
    }

    private fun checkAndUpdateMapWithLocationPermissionsInfo(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        // Both fine and background location must be OK for success. Example: fine granted and
        // background denied gives all = false, so a failure pass adds Location Permission and a
        // success pass does not.
        val listOfStatus = listOf(
            deviceStatus.permissionOK(Manifest.permission.ACCESS_FINE_LOCATION),
            deviceStatus.permissionOK(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        )
        if (listOfStatus.all { it } == trueForSuccessFalseForFailureFlag) {
            diagnosticSuccessFailureMap[fetchLocationPermission()] =
                DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal
        }
    }

    private fun checkAndUpdateMapWithPhysicalActivityInfo(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        if (deviceStatus.permissionOK(Manifest.permission.ACTIVITY_RECOGNITION) == trueForSuccessFalseForFailureFlag)
            diagnosticSuccessFailureMap[fetchPhysicalActivity()] =
                DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal
    }

    /**
     * Checks that run on every API level and ignore the location-only flag.
     */
    private fun updateMapWithGeneralStatusDetails(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        checkAndUpdateMapWithLocationServicesInfo(
            deviceStatus,
            trueForSuccessFalseForFailureFlag,
            diagnosticSuccessFailureMap
        )
        checkAndUpdateMapWithDeviceStorageInfo(
            deviceStatus,
            trueForSuccessFalseForFailureFlag,
            diagnosticSuccessFailureMap
        )
    }

    private fun checkAndUpdateMapWithDeviceStorageInfo(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        // The storage threshold is read from configuration on each pass, default 800, and
        // storageOK's answer decides which map gets the item.
        if (deviceStatus.storageOK(
                configurationManager.fetch(
                    "driving-engine-configuration-minimum-storage-in-mb",
                    800
                )
            ) == trueForSuccessFalseForFailureFlag
        ) {
            diagnosticSuccessFailureMap[fetchDeviceStorage()] = DiagnosticsViewIdType.DEVICE_STORAGE.ordinal
        }
    }

    private fun checkAndUpdateMapWithBatteryOptimizationInfo(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>,
        apiLevel: Int
    ) {
        // Threshold read from configuration on each pass, default 15, and passed to batteryOK.
        val isBatteryOptimizedOk = deviceStatus.batteryOK(
            configurationManager.fetch(
                "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
                15
            )
        )

        val isAppBackgroundPermissionGranted = deviceStatus.ignoringBatteryOptimizations()

        // Example: battery OK but ignoringBatteryOptimizations false gives a failure on API 34
        // (true && false is false) yet a success on API 33, where only the battery check counts.
        if (apiLevel >= ANDROID_14) { // Android_14
            if ((isBatteryOptimizedOk && isAppBackgroundPermissionGranted) == trueForSuccessFalseForFailureFlag) {
                diagnosticSuccessFailureMap[fetchBattery()] = DiagnosticsViewIdType.BATTERY.ordinal
            }
        } else { // Android 13 and lower
            if (isBatteryOptimizedOk == trueForSuccessFalseForFailureFlag) {
                diagnosticSuccessFailureMap[fetchBattery()] = DiagnosticsViewIdType.BATTERY.ordinal
            }
        }
    }

    private fun checkAndUpdateMapWithLocationServicesInfo(
        deviceStatus: DeviceStatus,
        trueForSuccessFalseForFailureFlag: Boolean,
        diagnosticSuccessFailureMap: HashMap<String, Int>
    ) {
        // A single boolean with no threshold or permission name; true puts Location Services in
        // the success map, false in the failure map.
        if (deviceStatus.locationServicesOK() == trueForSuccessFalseForFailureFlag) {
            diagnosticSuccessFailureMap[fetchLocationServices()] =
                DiagnosticsViewIdType.LOCATION_SERVICES.ordinal
        }
    }
}
