/*
 * Builds the Koin module that registers a single shared ScoreRepositoryImpl, bound to the
 * ScoreRepository type, with each dependency either passed in or resolved from the container.
 */
@file:JvmName("ScoreRepositoryImplKt")

package com.selrator.appex.score.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A non-null argument replaces the container lookup for that one dependency; when no arguments are
 * given, Koin resolves them all.
 */
internal fun fetchScoreRepoModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    scoreEndpoint: ScoreEndpoint? = null,
    converter: ScoreConverter? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    single {
        // Networking is looked up by the qualifier NetworkingWithAuth, while the other
        // dependencies resolve by type alone.
        ScoreRepositoryImpl(
            networking = networking
                ?: get(named("NetworkingWithAuth")),
            sessionStore = sessionStore
                ?: get(),
            scoreEndpoint = scoreEndpoint
                ?: get(),
            converter = converter
                ?: get(),
            configurationProvider = configurationProvider
                ?: get()
        )
    } bind ScoreRepository::class
}
