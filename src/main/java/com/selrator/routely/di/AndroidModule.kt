/*
 * Supplies a Koin module with one shared NotificationChannelCreator and one shared WorkManager,
 * both built from the Android context registered with Koin.
 */
package com.selrator.routely.di

import androidx.work.WorkManager
import com.selrator.routely.notifications.NotificationChannelCreator
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun fetchAndroidModule(): Module {
    return module {
        // With single, Koin creates the instance on first request and returns that same instance
        // afterwards. androidContext() works only if a context was registered when Koin was
        // started.
        single { NotificationChannelCreator(androidContext()) }
        single { WorkManager.getInstance(androidContext()) }
    }
}
