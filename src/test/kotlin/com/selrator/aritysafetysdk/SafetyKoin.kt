package com.selrator.aritysafetysdk

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.printToString
import com.selrator.aritymoresdk.internal.di.fetchMoreAnalogueModule
import com.selrator.aritymoresdk.internal.di.fetchMoreModule
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.contactus.viewmodels.ContactUsViewModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.SomethingWentWrongBanner
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.viewmodels.SomethingWentWrongViewModel
import com.selrator.aritysafetysdk.external.safetyModules
import com.selrator.routely.core.coreModules
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.internal.services.token.credentials.Credentials
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.models.CoreUserModel
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.FakeAndroidKeyStore
import com.selrator.testing.await
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Koin as the app starts it, with the safety modules and the modules of the parts it uses that
 * are in the build. The app shell, the More UI module and the SDK toolkit's module are not in the
 * build yet, so the few definitions they hold that safety resolves are declared here as they
 * declare them.
 */
internal fun startSafetyKoin(application: Application): Koin = startKoin {
    FakeAndroidKeyStore.install()
    androidContext(application)
    modules(
        toolkitConfigurationModule + analogueModules + coreModules + utilsModule + toolkitUIModules +
            serviceModules + fetchMoreModule() + fetchMoreAnalogueModule() + safetyModules + module {
                single(named("APP_ID")) { application.packageName }
                single<IAppRepository> { enrolledUser() }
                factory { AppThemeModel(get<ThemeGenerator>().generateAutomaticThemeModel(), get<ThemeGenerator>().generateAutomaticThemeModel()) }
                single { DiagnosticViewModel(get(), get(), moreManager = lazy { get<MoreManager>() }) }
                single { SomethingWentWrongViewModel(get()) }
                single { ContactUsViewModel(lazy { get() }) }
                single { MoreColoursViewModel(get()) }
                factory { ContactUsScreen(get(), get(), contactUsViewModel = lazy { get() }, moreColourViewModel = lazy { get() }, get(), get(), get()) }
                factory { SomethingWentWrongBanner(get(), get(), get(), get()) }
                single { DateAndTimeFormatter(get()) }
                single { Credentials() }
                factory { CoreAppModel(application.packageName, BuildType.RELEASE, "2.6.0", 1330) }
            }
    )
}.koin

/**
 * Safety's Koin (startSafetyKoin) for each test of a class: started as the test's instance is made;
 * after the test what it stored of the setup is forgotten (forgetStoredSetup) and Koin stopped. A
 * class with a compose rule gives this rule the higher order (inner), so Koin is stopped before the
 * compose rule ends.
 */
class SafetyKoin(application: Application) : ExternalResource() {
    val koin = startSafetyKoin(application)

    override fun after() {
        koin.forgetStoredSetup()
        stopKoin()
    }
}

/** A test of safety's screens: safety's Koin (SafetyKoin) inside a compose rule. */
abstract class SafetyScreenTest {
    protected val application: Application = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 1)
    val safety = SafetyKoin(application)
    protected val koin = safety.koin
    internal val safetyRepository = koin.get<SafetyRepository>()

    @get:Rule(order = 0)
    val composeRule = createEmptyComposeRule()
}

/**
 * The app shell's repository is not in the build yet: this one answers an enrolled user and
 * nothing else.
 */
internal fun enrolledUser(): IAppRepository =
    Proxy.newProxyInstance(IAppRepository::class.java.classLoader, arrayOf(IAppRepository::class.java)) { _, method, _ ->
        if (method.name == "getCoreUserModel") CoreUserModel("CODE-1", "org-1", "user-1", "device-1") else null
    } as IAppRepository

/**
 * DataStore keeps one store per process, so what a test stored would reach the tests after it:
 * the crash detection setup and the crash alert toggle are put back as a new install has them.
 * A closed setup screen saves its stage from the main thread, and DataStore runs that edit on the
 * main thread before the edits queued after it: these are made off it while the main looper runs.
 */
internal fun Koin.forgetStoredSetup() {
    shadowOf(Looper.getMainLooper()).idle()
    val forgetting = CoroutineScope(Dispatchers.IO).async {
        get<SafetyRepository>().apply {
            termsOfServiceAccepted(false)
            crashAlertSetUp(false)
            crashAlertSetUpIncomplete(false)
            crashAlertsSetupStage(CrashDetectionSetupStage.EDUCATION)
        }
        get<MoreRepository>().isToggleChecked(false)
    }
    runBlocking { await { forgetting.takeIf { it.isCompleted } }.await() }
}

/** The safety tab keeps an animation running, so frames are advanced by hand until [done] holds. */
internal fun ComposeTestRule.framesUntil(done: () -> Boolean) {
    repeat(400) {
        if (done()) return
        mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    throw AssertionError("the tab never got there: " + onAllNodes(isRoot()).printToString(maxDepth = 40))
}
