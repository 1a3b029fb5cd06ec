/*
 * Registers the toolkit's components as Koin singletons, each built on first request and then
 * shared by every later lookup in the same container. Most constructor arguments are filled by
 * type through get(), so each requested type needs a matching definition. AritySDKToolkit and
 * ContextualSpeed depend on each other, and lazy wrappers break that cycle.
 */
package com.selrator.routelytoolkitsdk.internal.di

import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.IAritySDKEnrollment
import com.selrator.routelytoolkitsdk.internal.arity.ArityStatusManager
import com.selrator.routelytoolkitsdk.internal.arity.ISafetyManager
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import com.selrator.routelytoolkitsdk.internal.permission.PermissionManager
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import com.selrator.routelytoolkitsdk.internal.repository.datastore.ToolkitSDKDataStorePreferences
import com.selrator.routelytoolkitsdk.internal.services.TokenBeforeUserActivation
import com.selrator.routelytoolkitsdk.internal.services.contextualSpeed.implementations.here.ContextualSpeed
import com.selrator.routelytoolkitsdk.internal.services.enrollment.Enrollment
import com.selrator.routelytoolkitsdk.internal.services.token.EnrollmentToken
import com.selrator.routelytoolkitsdk.internal.services.token.credentials.Credentials
import com.selrator.routelytoolkitsdk.internal.services.useractivation.UserActivation
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitsdk.internal.workers.fetchscore.ScoreFetchWorkRequestGenerator
import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetcher
import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchToolkitSDKModule(): Module = module {
    single { PermissionManager(get()) }
    // androidContext() works only when Koin was started with an Android context; otherwise
    // creating these singletons fails.
    single { ToolkitSDKRepository(androidContext()) }
    single { ToolkitSDKDataStorePreferences(androidContext()) }
    single { ArityStatusManager(get(), get(), get<ISafetyManager>()) }
    single { ScoreFetchWorkRequestGenerator(get(), get()) }
    // The bind makes requests for IAritySDKEnrollment return this same AritySDKToolkit instance,
    // not a second one.
    single {
        // The recorder is resolved right after the application, before the other dependencies
        val application = androidApplication()
        val recorder = get<BaseAnalogueRecorder>()
        // ContextualSpeed is taken lazily because it needs IAritySDKEnrollment, which is this very
        // singleton; resolving it eagerly would re-enter this definition before it finishes, so it
        // is fetched on first use of the lazy value.
        AritySDKToolkit(
            application,
            get(),
            get(),
            get(),
            get(),
            lazy { get<Provider>() },
            lazy { get<ContextualSpeed>() },
            recorder,
            get<IAppRepository>()
        )
    } bind IAritySDKEnrollment::class
    single {

        // The key is looked up by qualifier name rather than by type, so a definition under that
        // name must be registered or creating Provider fails.
        Provider(
            get(named("ARITY_SDK_KEY")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        // Provider is taken lazily, so TripFetcher can exist before Provider is built.
        TripFetcher(androidContext(), get(), get(), lazy { get<Provider>() })
    }
    single { ContextualSpeed(get<Services>(), get<IAritySDKEnrollment>(), get<Provider>()) }
    single { EnrollmentToken(get()) }
    single { UserActivation(get()) }
    single { Enrollment(get()) }
    single { TokenBeforeUserActivation(get(), get(), get(), get()) }
    single { DateAndTimeFormatter(get()) }
    single { Credentials() }
}
