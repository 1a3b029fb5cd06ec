package com.selrator.appex.user.activity

import com.selrator.appex.user.activity.networking.fetchUserActivityRepoModule
import com.selrator.appex.user.activity.networking.convert.fetchUserActivityConverterModule
import com.selrator.appex.user.activity.networking.endpoint.fetchUserActivityEndpointModule
import org.koin.core.module.Module

/**
 * Collection of koin modules used for Arity User Activity functionality
 */
val userActivityModules: List<Module> = listOf(
    fetchUserActivityConverterModule,
    fetchUserActivityModule(),
    fetchUserActivityEndpointModule(),
    fetchUserActivityRepoModule()
)
