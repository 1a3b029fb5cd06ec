package com.selrator.appex.core

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.di.fetchAuthenticationProviderModule
import com.selrator.appex.core.networking.fetchNetworkingModule
import com.selrator.appex.core.networking.di.fetchNetworkingCommonModule
import com.selrator.appex.core.networking.di.fetchNetworkingNoAuthModule
import com.selrator.appex.core.permission.fetchPermissionCheckerModule
import com.selrator.appex.core.receiver.fetchConfigurationReceiverModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private const val PREFERENCES_NAME = "com.selrator.appex.preferences"
/**
 * MODE_PRIVATE keeps the preferences file readable only by this app.
 */
private const val PREFERENCES_CONTEXT = Context.MODE_PRIVATE

fun coreModules(authenticationProvider: AuthenticationProvider): List<Module> {
    // The core and exception manager modules get no arguments, so every default applies: this
    // preferences name, private mode and Dispatchers.IO.
    return listOf(
        fetchCoreModule(),
        fetchExceptionManagerModule(),
        fetchNetworkingNoAuthModule(),
        fetchNetworkingModule(),
        fetchNetworkingCommonModule(),
        fetchPermissionCheckerModule(),
        fetchConfigurationReceiverModule(),
        fetchAuthenticationProviderModule(authenticationProvider)
    )
}

/**
 * Return a Module for core components of the SDK.
 * @param context The Context to be used to fetch Android framework instances
 * @param preferencesName The name of the preferences to fetch from the Android framework
 * @param preferencesContext The context (permissions) for the preferences
 * @param coroutineContext The CoroutineDispatcher to be used as default within the SDK
 * @param coroutineScope The default CoroutineScope within the SDK
 */
private fun fetchCoreModule(
    context: Context? = null,
    preferencesName: String? = null,
    preferencesContext: Int? = null,
    coroutineContext: CoroutineDispatcher? = null,
    coroutineScope: CoroutineScope? = null
) = module {
    single {
        (context ?: androidContext()).getSharedPreferences(
            preferencesName ?: PREFERENCES_NAME,
            preferencesContext ?: PREFERENCES_CONTEXT)
    } bind SharedPreferences::class

    // Bound as a type so other definitions can resolve it with get().
    single { coroutineContext ?: Dispatchers.IO } bind CoroutineDispatcher::class
    // An explicit scope wins; otherwise a new one is built on the dispatcher. CoroutineScope()
    // adds a plain Job, so one failing child cancels the whole scope.
    single { coroutineScope ?: CoroutineScope(coroutineContext ?: get<CoroutineDispatcher>()) } bind CoroutineScope::class
}
