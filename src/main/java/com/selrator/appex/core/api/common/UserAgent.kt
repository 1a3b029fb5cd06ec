package com.selrator.appex.core.api.common

/**
 * The User-Agent the SDK sends with its web requests.
 */
interface UserAgent {
    val userAgentString: String
}
