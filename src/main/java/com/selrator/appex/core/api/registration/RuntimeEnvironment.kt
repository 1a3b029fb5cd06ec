package com.selrator.appex.core.api.registration

/**
 * Supported runtime environments
 *
 * @property [baseUrl] The base url for the given environment
 */
public enum class RuntimeEnvironment(public val baseUrl: String, public val isDebug: Boolean = false) {
  /**
   * Staging environment
   */
  STAGING("https://api-staging.vendor.example", isDebug = true), PRODUCTION("https://api.vendor.example")
}
