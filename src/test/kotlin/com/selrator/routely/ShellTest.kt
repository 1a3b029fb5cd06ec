/*
 * Builds a Koin graph from four of the app's definition functions under Robolectric, then checks
 * that the org icon changer enables one launcher activity alias and disables the other according
 * to the org id stored in the repository. Koin is started while the test instance is constructed,
 * so every test gets a fresh graph. tearDown must stop it, because startKoin refuses to run while
 * a global Koin context already exists. The messaging SDK is taken off inside the test and landed
 * afterwards.
 */
package com.selrator.routely

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.selrator.routely.di.AppDataStorePreferencesDefinition
import com.selrator.routely.di.AppRepositoryDefinition
import com.selrator.routely.di.EncryptedSharedPreferencesImplementationDefinition
import com.selrator.routely.di.OrgIconChangerDefinition
import com.selrator.routely.library.OrgIconChanger
import com.selrator.routely.repository.AppRepository
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.testing.FakeAndroidKeyStore
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shell's jobs that stand without the feature parts (their definitions as the app module lists them). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShellTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    private val koin = run {
        // The fake keystore is installed before Koin starts. Koin singles are created lazily on
        // first get, so the keystore is in place before any definition runs.
        FakeAndroidKeyStore.install()
        startKoin {
            androidContext(application)
            modules(module {
                single { AppDataStorePreferencesDefinition(this, it) }
                single { EncryptedSharedPreferencesImplementationDefinition(this, it) }
                // bind makes the same singleton instance answer for IAppRepository as well as for
                // AppRepository, so both lookups share one repository.
                single<AppRepository> { AppRepositoryDefinition(this, it) } bind IAppRepository::class
                single<OrgIconChanger> { OrgIconChangerDefinition(this, it) }
            })
        }.koin
    }

    @After
    fun tearDown() {
        // Landing resets the UAirship singleton so the next test's takeOff starts it afresh.
        UAirship.land()
        stopKoin()
    }

    @Test
    fun orgIconChangeSwitchesTheLauncherAliasToTheUsersOrg() {
        UAirship.takeOff(application, null, null)
        koin.get<AppRepository>().orgId("direct-auto-prod")

        koin.get<OrgIconChanger>().change()

        val packageManager = application.packageManager
        // Reads the state that Robolectric's package manager holds for an alias, which reflects
        // each enabled-state change made by change().
        fun state(alias: String) =
            packageManager.getComponentEnabledSetting(ComponentName("com.natgen.drivingapp", "com.natgen.drivingapp.$alias"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("SplashActivityDirectAuto"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("SplashActivityNatGen"))

        // A NatGen org's alias is the default's own: the app keeps its launcher entry.
        koin.get<AppRepository>().orgId("")
        // The second change reverses the first, so the changer also disables the alias it enabled
        // before.
        koin.get<OrgIconChanger>().change()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("SplashActivityNatGen"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("SplashActivityDirectAuto"))
    }
}
