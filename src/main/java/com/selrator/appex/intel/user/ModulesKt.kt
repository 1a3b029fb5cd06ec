package com.selrator.appex.intel.user

import com.selrator.appex.intel.user.networking.convert.fetchUserConverterModule
import com.selrator.appex.intel.user.networking.endpoint.fetchUserEndpointModule
import com.selrator.appex.intel.user.networking.fetchUserRepoModule
import org.koin.core.module.Module

/**
 * A list of the necessary [Module]s required for UserIntel
 * to operate.
 */
internal val userIntelModules = listOf(
    fetchArityUserModule(),
    fetchUserConverterModule(),
    fetchUserEndpointModule(),
    fetchUserRepoModule()
)
