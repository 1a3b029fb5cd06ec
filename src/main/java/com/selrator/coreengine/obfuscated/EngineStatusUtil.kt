package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager

abstract class EngineStatusUtil {

    companion object {
        /**
         * Checks if the engine should be disabled/killed for an interval of time upto 'engineKillTimeOutHours'
         * by checking if the engineKillTimeOutHours == 0 then return false
         * @return true/false
         */
        @JvmStatic
        fun isEngineDisabled(): Boolean {
            val configurations: CoreEngineRemoteConfigurations =
                Engine.getConfigurations()
            val engineKillTimeOutHours: Int = configurations.engineKillTimeoutHours
            // Only exactly 0 means "not disabled". Any other value, including a negative one,
            // returns true.
            if (engineKillTimeOutHours == 0) {
                CoreLogger.logError(
                    "EngineStatusUtil",
                    "isEngineDisabled",
                    "Engine is not disabled, engineKillTimeOutHours = $engineKillTimeOutHours"
                )
                return false
            }
            CoreLogger.logError(
                "EngineStatusUtil",
                "isEngineDisabled",
                "Engine is disabled/killed for = $engineKillTimeOutHours hours"
            )
            return true
        }

        /**
         * Checks if the engine kill timeout has elapsed for the engine to start the engine
         * @return true/false
         */
        fun isEngineKillTimeoutElapsed(): Boolean {
            val configurations: CoreEngineRemoteConfigurations =
                Engine.getConfigurations()
            val engineKillTimeOutHours: Int = configurations.engineKillTimeoutHours
            val consolidatedApiTimeStamp: Long =
                DataStore2.getConsolidatedApiTimeStamp(CoreEngineManager.getContext())
            // The Long factor makes the product Long, so large hour counts cannot overflow Int.
            // For example, 24 hours adds 86,400,000 ms to the stored timestamp.
            val killElapseTime =
                consolidatedApiTimeStamp + engineKillTimeOutHours * (60 * 60 * 1000L)
            // The comparison is strict, so "now" equal to the deadline does not count as elapsed.
            // With 0 hours it is elapsed as soon as now passes the stored timestamp.
            val isEngineKillTimeOutHrsElapsed =
                System.currentTimeMillis() > killElapseTime
            CoreLogger.logError(
                "EngineStatusUtil",
                "isEngineKillTimeoutHoursElapsed",
                "engineKillTimeOutHours = $engineKillTimeOutHours, timeout elapsed = $isEngineKillTimeOutHrsElapsed"
            )
            return isEngineKillTimeOutHrsElapsed
        }

        /**
         * Checks if the engine restart timeout has elapsed for the engine to start the engine
         * @return true/false
         */
        fun isEngineRestartTimeoutElapsed(): Boolean {
            val configurations: CoreEngineRemoteConfigurations =
                Engine.getConfigurations()
            val engineRestartTimeOutHours: Int = configurations.geoLockTimeoutHours

            // Uses the same stored timestamp as the kill timeout, but with restartTimeoutHours.
            val restartElapseTime = DataStore2.getConsolidatedApiTimeStamp(
                CoreEngineManager.getContext()
            ) + engineRestartTimeOutHours * (60 * 60 * 1000L)
            val isEngineRestartTimeOutHrsElapsed =
                System.currentTimeMillis() > restartElapseTime
            return isEngineRestartTimeOutHrsElapsed
        }

        /**
         * Checks if the specified locale is allowed to start the engine for enabled locales for
         * kill switch.
         * 1. Checks if list of allowed locales for restart is not empty.
         * 2. Checks if the current device locale (or the saved one, if empty) is included in 'allowedLocales'
         * @return true/false
         */
        @JvmStatic
        fun isCurrentLocaleAllowed(): Boolean {
            val configurations: CoreEngineRemoteConfigurations =
                Engine.getConfigurations()
            val allowedLocales: List<String> = configurations.geoLock
            var deviceLocal =
                TimeUtils.getDeviceLocale(CoreEngineManager.getContext(), null)!!
            if (deviceLocal.isEmpty()) {
                deviceLocal = DataStore2.getDeviceLocale(CoreEngineManager.getContext())
                CoreLogger.logError(
                    "EngineStatusUtil",
                    "isCurrentLocaleAllowed",
                    "device local was empty, using saved locale $deviceLocal"
                )
            }
            var isAllowed = true
            // An empty allowedLocales list allows every locale. Otherwise the locale must match an
            // entry exactly as a string.
            if (!allowedLocales.isEmpty() && !allowedLocales.contains(deviceLocal)) {
                isAllowed = false
            }
            CoreLogger.logError(
                "EngineStatusUtil",
                "isCurrentLocaleAllowed",
                " Device current locale : $deviceLocal, isAllowed = $isAllowed"
            )
            return isAllowed
        }
    }
}
