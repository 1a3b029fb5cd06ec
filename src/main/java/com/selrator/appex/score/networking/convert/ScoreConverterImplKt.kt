/*
 * Registers ScoreConverterImpl in Koin as a single instance bound to ScoreConverter.
 */
package com.selrator.appex.score.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

internal val scoreConverterModule = module {
    single { ScoreConverterImpl() } bind ScoreConverter::class
}
