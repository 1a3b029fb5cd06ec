/*
 * Koin module that registers a single shared converter, resolvable as MobilityScoreConverter.
 */
@file:JvmName("MobilityScoreConverterImplKt")

package com.selrator.appex.mobilityscore.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityScoreConverterModule() = module {
    single { MobilityScoreConverterImpl() } bind MobilityScoreConverter::class
}
