/*
 * Checks that MoreManager's start enqueues its analytics work once, however often it is called,
 * and that the worker run on its own succeeds. KoinRule builds the graph from the configuration,
 * analogue, core and screenless More modules, plus a module that supplies the WorkManager and the
 * "APP_ID" string. The test WorkManager is set up inside the builder, before any definition asks
 * for an instance, and the test calls setup before start.
 */
package com.selrator.aritymoresdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.internal.di.fetchMoreAnalogueModule
import com.selrator.aritymoresdk.internal.di.fetchMoreModule
import com.selrator.aritymoresdk.internal.workers.AnalyticsWorker
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.testing.KoinRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The daily analytics worker, scheduled by MoreManager.start and run as WorkManager runs it. The
 * More modules that hold no screens are loaded as the app loads them; WorkManager and the
 * application id come from the app shell, which is not in the build yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoreAnalyticsWorkerTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    @get:Rule
    val more = KoinRule({
        // WorkManager.getInstance throws until WorkManager is initialised, so the synchronous test
        // instance is set up here, before the definitions below can resolve it.
        WorkManagerTestInitHelper.initializeTestWorkManager(application)
        toolkitConfigurationModule + analogueModules + coreModules +
            fetchMoreAnalogueModule() + fetchMoreModule() + module {
                single { WorkManager.getInstance(application) }
                single(named("APP_ID")) { application.packageName }
            }
    })
    private val koin get() = more.koin

    @Test
    fun startSchedulesOneDailyRunThatSucceeds() {
        val moreManager = koin.get<MoreManager>()
        moreManager.setup()
        moreManager.start()
        // The second start must not add a run: the unique work named "MoreAnalytics" is checked
        // below to hold exactly one entry.
        moreManager.start()

        val scheduled = WorkManager.getInstance(application).getWorkInfosForUniqueWork("MoreAnalytics").get()
        assertEquals(1, scheduled.size)
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.single().state)
        assertTrue(scheduled.single().tags.contains(AnalyticsWorker::class.java.name))

        // The worker is built apart from the enqueued request, so it runs at once instead of
        // waiting for the scheduled run.
        val result = TestListenableWorkerBuilder<AnalyticsWorker>(application).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
    }
}
