package com.selrator.testing

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrator.appex.AritySDK
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routely.di.AppDataStorePreferencesDefinition
import com.selrator.routely.di.AppRepositoryDefinition
import com.selrator.routely.di.EncryptedSharedPreferencesImplementationDefinition
import com.selrator.routely.di.GlobalRepositoryDefinition
import com.selrator.routely.di.fetchAndroidModule
import com.selrator.routely.repository.datastore.AppDataStorePreferences
import com.selrator.routely.repository.encryptedsharedpreferences.EncryptedSharedPreferencesImplementation
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalRepository
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.internal.arity.ISafetyManager
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import kotlin.reflect.KClass

/**
 * The app shell's Koin definitions that the feature tabs resolve, as the shell's modules define
 * them (AppModule itself is not in the build yet), for tab tests that start Koin themselves.
 * WorkManager is the test one. Safety's manager stands where the safety module is not loaded.
 */
fun shellDefinitions(context: Context, withSafety: Boolean = true): List<Module> {
    FakeAndroidKeyStore.install()
    WorkManagerTestInitHelper.initializeTestWorkManager(context)
    // What the SDK's start-up initializer does when the app starts.
    AritySDK.incubate(context)
    return listOf(fetchAndroidModule(), module {
        single<String>(named("APP_ID")) { "com.example.drivingapp" }
        single<String>(named("VERSION_NAME")) { "2.6.0" }
        factory<CoreAppModel> { CoreAppModel("com.example.drivingapp", BuildType.RELEASE, "2.6.0", 1330) }
        factory<AppThemeModel> { get<ThemeGenerator>().run { AppThemeModel(generateLightThemeModel(), generateDarkThemeModel()) } }
        single<AppDataStorePreferences> { AppDataStorePreferencesDefinition(this, it) }
        single<EncryptedSharedPreferencesImplementation> { EncryptedSharedPreferencesImplementationDefinition(this, it) }
        single<IAppRepository> { AppRepositoryDefinition(this, it) }
        single<GlobalRepository> { GlobalRepositoryDefinition(this, it) } bind IGlobalRepository::class
        if (withSafety) single<ISafetyManager> {
            object : ISafetyManager {
                override fun crashNotificationCallback(tripId: String, latitude: Double?, longitude: Double?,
                                                       crashEventStartTime: Long?, notificationStartTime: Long?) = Unit
            }
        }
    })
}

/** There is no merged manifest: the hub's stand-in host activity is made known before it starts. */
fun registerHostActivity(context: Context) {
    shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
}

/** Shows a tab's fragment in the stand-in host activity, as the hub adds it. */
fun AndroidComposeTestRule<*, FragmentActivity>.showTab(fragment: Fragment) {
    runOnUiThread { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow() }
    waitForIdle()
}

/**
 * Koin for a test that starts it itself (a tab's or a part's own test), around the rules chained
 * inside it: the stand-in host activity made known, Koin started with the modules [moduleList]
 * gives for the application, the backend stand-in started where [backend] says so (else a test may
 * start it with [startBackend]), then [before]. After the test the SDK's instance is removed, the
 * backend stand-in stopped and Koin stopped.
 */
class KoinRule(
    private val moduleList: (Application) -> List<Module>,
    private val backend: Boolean = false,
    private val before: KoinRule.() -> Unit = {}
) : TestRule {
    lateinit var koin: Koin
    var server: StubServer? = null
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The backend stand-in with the example configuration, stopped after the test. */
    fun startBackend() {
        server = com.selrator.testing.startBackend()
    }

    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            registerHostActivity(app)
            koin = startKoin {
                androidContext(app)
                modules(moduleList(app))
            }.koin
            try {
                if (backend) startBackend()
                before()
                base.evaluate()
            } finally {
                removeSdk(app)
                server?.stop()
                stopKoin()
            }
        }
    }
}

/** A test that starts Koin itself ([shell]) around [composeRule], in a plain application on a tall screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1500dp")
abstract class KoinComposeTest<C : ComposeTestRule>(val shell: KoinRule, protected val composeRule: C) {
    protected val koin get() = shell.koin

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(shell).around(composeRule)
}

/** A tab's test, as the hub shows the tab ([showTab]): its fragment ([tab]) in the stand-in host activity. */
abstract class TabTest(shell: KoinRule, private val tab: KClass<out Fragment>) :
    KoinComposeTest<AndroidComposeTestRule<*, FragmentActivity>>(shell, createAndroidComposeRule<FragmentActivity>()) {
    protected fun showTab() = composeRule.showTab(koin.get<Fragment>(tab))
}
