package com.selrator.coreengine.obfuscated

// Description: Feature flag utility class for automotive trip start.
internal abstract class AutomotiveTripStartFlag {
    companion object {

        /**
         * Retrieves the automotive trip start configuration.
         *
         * @return The automotive trip start configuration.
         */
        private fun getAutomotiveTripStartConfig(): RemoteConfigEvent? {
            return ConfigManager.getEventByName("automotiveTripStart")
        }

        /**
         * Checks whether automotive trip start is enabled.
         *
         * @return True if automotive trip start is enabled, false otherwise.
         */
        @JvmStatic
        fun isAutomotiveTripStartEnabled(): Boolean {
            // A missing "automotiveTripStart" event defaults to enabled. Only a present event that
            // reports not enabled turns the feature off.
            return getAutomotiveTripStartConfig()?.enabled ?: true
        }
    }
}
