/*
 * Builds a Koin module that registers the score SDK's data store, repository, manager and UI
 * generators as singletons. Each single is created the first time it is requested and that one
 * instance is returned to every later get. So ScoreRepository is shared by ScoreManager and
 * RecentMonthlyEventTotalRetriever, and ScoreManager by the retriever. Types not declared here
 * must be registered by another module loaded into the same Koin application.
 */
package com.selrator.arityscoresdk.internal.di

import com.selrator.arityscoresdk.external.ScoreManager
import com.selrator.arityscoresdk.internal.library.RecentMonthlyEventTotalRetriever
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.arityscoresdk.internal.repository.datastore.ScoreDataStorePreferences
import com.selrator.arityscoresdk.internal.ui.compose.debug.DebugScreenViewCreatorModelGenerator
import com.selrator.arityscoresdk.internal.ui.compose.score.ScoreDrawerViewCreatorModelGenerator
import com.selrator.arityscoresdk.internal.ui.compose.score.ScoreScreenViewCreatorModelGenerator
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreScreenViewModelLogic
import com.selrator.routely.core.callbackhandlers.IScoreReadyCallback
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module for the score SDK.
 */
internal fun fetchScoreModule() = module {
    // androidApplication() needs the Android context to have been given to Koin at start;
    // otherwise this definition throws when first resolved.
    single {
        ScoreDataStorePreferences(androidApplication())
    }
    single {
        ScoreRepository(
            androidContext(),
            get<AritySDKToolkit>(),
            get<ConfigurationManager>(),
            get<BaseAnalogueRecorder>(),
            get<ScoreDataStorePreferences>()
        )
    }
    // The bind lets the same ScoreManager instance also be resolved as IScoreReadyCallback, so
    // callback lookups and direct lookups share one object.
    single {
        ScoreManager(
            get<ScoreRepository>(),
            get<BaseAnalogueRecorder>()
        )
    } bind IScoreReadyCallback::class
    single {
        RecentMonthlyEventTotalRetriever(
            get<ScoreRepository>(),
            get<BaseAnalogueRecorder>(),
            get<ScoreManager>()
        )
    }
    single {
        DebugScreenViewCreatorModelGenerator(
            get<AritySDKToolkit>(),
            get<DateAndTimeFormatter>()
        )
    }

    single {
        ScoreDrawerViewCreatorModelGenerator()
    }
    single {
        ScoreScreenViewCreatorModelGenerator(get<ToolkitUITheme>())
    }

    // Built with no dependencies; as a single, one logic instance is shared by all its callers.
    single {
        ScoreScreenViewModelLogic()
    }
}
