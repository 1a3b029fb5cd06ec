package com.selrator.coreengine

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.Service
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.common.ErrorManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineForegroundService
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import com.selrator.testing.FakeAndroidKeyStore
import java.io.File
import java.net.URL
import java.nio.file.Path
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertTrue
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowStatFs
import stub.robolectric.WorkKeepingJobScheduler
import stub.server.StubServer

/**
 * Sets up the device the engine expects (GPS, granted permissions, storage, battery, a key store)
 * and records what the engine reports to its host: errors, events and trip callbacks. The engine's
 * foreground service is bound the way the platform binds it, since Robolectric starts no service.
 */
class EngineHarness {
    val app: Application = ApplicationProvider.getApplicationContext()
    val errors = CopyOnWriteArrayList<Int>()
    val events = CopyOnWriteArrayList<CoreEngineEventInfo>()
    val started = CopyOnWriteArrayList<CoreEngineTripInfo>()
    val stopped = CopyOnWriteArrayList<CoreEngineTripInfo>()
    val interrupted = CopyOnWriteArrayList<CoreEngineTripInfo>()
    private val service = Robolectric.buildService(CoreEngineForegroundService::class.java)
    private var serviceCreated = false

    init {
        FakeAndroidKeyStore.install()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "5.0.0"
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION
        )
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, CoreEngineForegroundService::class.java),
            service.get().onBind(Intent(app, CoreEngineForegroundService::class.java))
        )
        CoreEngineManager.setContext(app)
        ErrorManager.getInstance().registerForErrorCapture { errors.add(it.errorCode) }
        CoreEngineManager.getInstance().setCoreEngineEventListener(object : CoreEngineManager.ICoreEngineEventListener {
            override fun onRequestMetaData(): String = "{}"
            override fun onEvent(eventInfo: CoreEngineEventInfo) {
                events.add(eventInfo)
            }
            override fun onRecordingStarted(tripInfo: CoreEngineTripInfo) {
                started.add(tripInfo)
            }
            override fun onRecordingProgress(tripInfo: CoreEngineTripInfo) = Unit
            override fun onRecordingStopped(tripInfo: CoreEngineTripInfo) {
                stopped.add(tripInfo)
            }
            override fun onError(error: CoreEngineError) = Unit
            override fun onLogUploadResult(uploadSuccess: Boolean, recordNumber: Long, key: String?) = Unit
            override fun onTripUploaded(tripId: String?, recordNumber: Long) = Unit
            override fun onTripDetectionNotificationReceived(): Notification? = null
            override fun onTripRecordingNotificationReceived(): Notification? = null
            override fun onCurrentLocationNotificationReceived(): Notification? = null
            override fun onInterruptedTripFound(info: CoreEngineTripInfo?) {
                info?.let(interrupted::add)
            }
        })
    }

    val engine: CoreEngineManager get() = CoreEngineManager.getInstance()

    /** The engine keeps the first application context of the process; the platform reaches its receivers with it. */
    val engineContext: Context get() = CoreEngineManager.getContext()

    /** Enrols a device with the backend stand-in and hands its credentials to the engine, as the SDK layer does; gives its ids. */
    fun signIn(): JsonObject {
        val ids = enrol("engine", "engine-secret")
        assertTrue(engine.setUserInfo(CoreEngineUserInfo(
            ids.get("userId").asString, ids.get("deviceId").asString, ids.get("mobileToken").asString, ids.get("orgId").asString)))
        return ids
    }

    /** Signs in with [engineConfig] (JSON) as the engine's remote configuration; the engine fetches it and starts itself. */
    fun startWith(server: StubServer, engineConfig: String): JsonObject {
        server.backend().updateConfig(JsonParser.parseString("""{"engineConfig": $engineConfig}""").asJsonObject)
        val ids = signIn()
        assertTrue(runUntil(20) { engine.engineMode == CoreEngineMode.IDLE })
        return ids
    }

    /** GPS fixes at 15 m/s until the recording starts. */
    fun driveUntilRecording(): Boolean {
        var fix = 0
        return runUntil(40) { gpsFix(fix++, 15f); started.isNotEmpty() }
    }

    /**
     * Runs the main looper while the engine's threads work, until [done] holds or [seconds] pass.
     * A foreground service start the engine asked for is carried out on the way.
     */
    fun runUntil(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            if (!serviceCreated && shadowOf(app).peekNextStartedService() != null) {
                serviceCreated = true
                service.create().startCommand(0, 1)
            }
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    /**
     * Runs the jobs queued with the platform's JobScheduler as its job service does: binds each
     * job's service and starts the job with parameters whose callback hands out the job's queued
     * work items one by one. Needs the [WorkKeepingJobScheduler] shadow, which keeps those items.
     */
    fun runQueuedJobs() {
        val scheduler = engineContext.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val queued = Shadow.extract<WorkKeepingJobScheduler>(scheduler).work
        for (job in scheduler.allPendingJobs) {
            val work = queued[job.id]?.takeIf { it.isNotEmpty() } ?: continue
            val service = Robolectric.buildService(Class.forName(job.service.className).asSubclass(Service::class.java)).create().get()
            val callback = object : IJobCallback.Stub() {
                override fun dequeueWork(jobId: Int): JobWorkItem? = synchronized(work) { work.removeFirstOrNull() }
                override fun completeWork(jobId: Int, workId: Int) = true
                override fun jobFinished(jobId: Int, reschedule: Boolean) = Unit
                override fun acknowledgeStartMessage(jobId: Int, ongoing: Boolean) = Unit
                override fun acknowledgeStopMessage(jobId: Int, reschedule: Boolean) = Unit
                override fun acknowledgeGetTransferredDownloadBytesMessage(jobId: Int, workId: Int, bytes: Long) = Unit
                override fun acknowledgeGetTransferredUploadBytesMessage(jobId: Int, workId: Int, bytes: Long) = Unit
                override fun updateEstimatedNetworkBytes(jobId: Int, item: JobWorkItem?, download: Long, upload: Long) = Unit
                override fun updateTransferredNetworkBytes(jobId: Int, item: JobWorkItem?, download: Long, upload: Long) = Unit
                override fun setNotification(jobId: Int, notificationId: Int, notification: Notification?, policy: Int) = Unit
            }
            IJobService.Stub.asInterface(service.onBind(Intent().setComponent(job.service))).startJob(JobParameters(callback, null,
                job.id, job.extras, job.transientExtras, job.clipData, job.clipGrantFlags, false, false, false, null, null, null))
        }
    }

    /** How many fixes [drive] has sent. */
    var fixes = 0
        private set

    /** A GPS fix at [speed] m/s a second after the last (the location manager passes fixes on at its interval). */
    fun drive(speed: Float) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        gpsFix(fixes++, speed)
    }

    /**
     * A GPS fix from the location manager of the engine's context (the engine keeps the first
     * context it was given), moving north at [speed] m/s.
     */
    fun gpsFix(index: Int, speed: Float) {
        val location = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 41.88 + index * speed / 111_000.0
            longitude = -87.63
            this.speed = speed
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(CoreEngineManager.getContext().getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(location)
    }

    /**
     * A mock drive folder: a still-to-vehicle transition, then one GPS fix a second at the given
     * speeds (m/s) heading north.
     */
    fun mockDrive(speeds: List<Int>): File {
        val dir = File(app.filesDir, "mock").apply { mkdirs() }
        val t0 = 1_700_000_000_000L
        val rows = StringBuilder("timestampEpoch,elapsedRealtimeNanos,latitude,longitude,rawSpeed,horizontalAccuracy,course,altitude\n")
        var lat = 41.88
        speeds.forEachIndexed { i, speed ->
            lat += speed / 111_000.0
            rows.append("${t0 + i * 1000L},${(i + 1) * 1_000_000_000L},$lat,-87.63,$speed,5,0,180\n")
        }
        File(dir, "drive_Location.csv").writeText(rows.toString())
        File(dir, "drive_Transition.csv").writeText(
            "timestamp,ActivityType,TransitionType,elapsedRealtimeNanos\n$t0,3,1,1000000000\n${t0 + 1000},0,0,2000000000\n"
        )
        return dir
    }

    companion object {
        /** The backend stand-in, knowing the engine's client, its files service serving [models] (path to content). */
        fun startServer(models: Map<String, String> = emptyMap()): StubServer {
            val dir = java.nio.file.Files.createTempDirectory("server").toFile().apply { deleteOnExit() }
            val files = JsonObject()
            models.entries.forEachIndexed { index, (path, content) ->
                File(dir, "model$index").writeText(content)
                files.addProperty(path, "model$index")
            }
            val config = File(dir, "server.json").apply {
                writeText("""{"clients": [{"clientId": "engine", "clientSecret": "engine-secret", "orgId": "org-1"}], "files": $files}""")
            }
            return StubServer.start(443, config.toPath(), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)
        }

        /** A sensor file of a mock drive: 50 samples a second for [seconds], the second axis given for each step by [y]. */
        fun sensorFile(drive: File, name: String, seconds: Int, x: Float, z: Float, y: (Int) -> Float) {
            val rows = StringBuilder("sensorTime,axisX,axisY,axisZ,timestampEpoch\n")
            for (step in 0 until seconds * 50) {
                rows.append("${1_000_000_000L + step * 20_000_000L},$x,${y(step)},$z,${1_700_000_000_000L + step * 20L}\n")
            }
            File(drive, "drive_$name.csv").writeText(rows.toString())
        }

        /** Enrols a device with the backend stand-in and gives its user id, device id, org id and token. */
        fun enrol(clientId: String, secret: String): JsonObject {
            val token = post(
                "https://api.vendor.example/platform/oauth/enrollment/v1/token",
                "application/x-www-form-urlencoded",
                "grant_type=client_credentials&client_id=$clientId&client_secret=$secret", null
            ).get("access_token").asString
            return post("https://api.vendor.example/enrollment/v2/enrollment", "application/json", "{}", token)
                .getAsJsonObject("data")
        }

        /** New tokens for an enrolled user (reactivation), as the SDK layer gets them after a 401. */
        fun reactivate(clientId: String, secret: String, orgId: String, userId: String): JsonObject {
            val token = post(
                "https://api.vendor.example/platform/oauth/enrollment/v1/token",
                "application/x-www-form-urlencoded",
                "grant_type=client_credentials&client_id=$clientId&client_secret=$secret", null
            ).get("access_token").asString
            return post("https://api.vendor.example/enrollment/v2/orgs/$orgId/users/$userId/reactivation", "application/json", "{}", token)
                .getAsJsonObject("data")
        }

        private fun post(url: String, type: String, body: String, bearer: String?): JsonObject {
            val connection = URL(url).openConnection() as HttpsURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            connection.outputStream.use { it.write(body.toByteArray()) }
            return connection.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }
        }
    }
}

/**
 * The engine tests' set-up as a rule: starts the backend stand-in (its files service serving [models]), then makes
 * the harness. Before each test, unless [sensorProvider] is false, it hands the engine its own sensor provider, as a
 * host does (there are no Play services here); after it, it shuts the engine down and stops the server.
 */
class EngineRule(models: Map<String, String> = emptyMap(), private val sensorProvider: Boolean = true) : TestRule {
    val server = EngineHarness.startServer(models)
    val host = EngineHarness()

    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            try {
                if (sensorProvider) assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))
                base.evaluate()
            } finally {
                host.engine.shutdownEngine()
                server.stop()
            }
        }
    }
}
