/*
 * Builds full service URLs by appending a relative endpoint, looked up by name in the remote
 * configuration, to a base host chosen by environment. Each method returns null when no endpoint
 * is configured under its name.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager

object ServiceUrls {

    fun getServiceUrl(service:String): String? {

        // An empty service name returns null before the configuration is read.
        if (service.isEmpty()) {
            return null
        }

        val baseStagingUrl = "https://api-staging.platform.example"
        val baseProdUrl = "https://api.platform.example"

        val baseUrl = if (CoreEngineManager.isStagingEnv()) baseStagingUrl else baseProdUrl

        // Get the relative endpoint name from the remote config for service.
        val endpoint = Engine.getConfigurations().endpointsByName.get(service)?.endpoint

        // The endpoint is concatenated directly onto the base with no separator added, so any
        // slash must come from the configured value.
        return endpoint?.let {
            "${baseUrl}${it}"
        }
    }

    fun getAdidUrl(tracking: Boolean): String? {

        val baseStagingTrackingUrl = "https://tracking-staging.platform.example"
        val baseStagingUrl = "https://api-staging.platform.example"
        val baseTrackingUrl = "https://tracking.platform.example"
        val baseProdUrl = "https://api.platform.example"

        // Staging versus production is chosen first, then tracking picks the tracking host within
        // that environment.
        val baseUrl =
            if (CoreEngineManager.isStagingEnv()) {
                if (tracking) baseStagingTrackingUrl else baseStagingUrl
            }
            else {
                if (tracking) baseTrackingUrl else baseProdUrl
            }
        // Get the relative endpoint name from the remote config for adid.
        val endpoint = Engine.getConfigurations().endpointsByName.get("adid")?.endpoint
        return endpoint?.let {
            "${baseUrl}${it}"
        }
    }
}
