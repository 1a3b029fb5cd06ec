package com.selrator.testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.selrator.appex.AritySDK
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import org.koin.core.Koin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.server.StubServer
import java.io.File
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/** The backend stand-in with the example configuration (it knows the client the flags file's SDK key names). */
fun startBackend(): StubServer = StubServer.start(443, File("stubs/server/config.example.json").toPath())

/**
 * The SDK's app removed, as a new process starts without one. Work the test left running may still
 * ask the provider for the app, which starts a new one while the user is opted in; the next test's
 * opt-in would then find that app, whose callbacks go to this test. The opt-in is forgotten first.
 */
fun removeSdk(context: Context) {
    context.getSharedPreferences("arity_provider_shared_preferences", Context.MODE_PRIVATE).edit().clear().commit()
    AritySDK.removeInstance()
}

/** Idles the main looper until result gives a value (20 s at most). */
fun <T> await(result: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (result() == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return result() ?: throw AssertionError("no answer within 20 s")
}

/**
 * The flags (the configuration's flags file, with extra flags when given) read, and the user of a
 * paid client (paidClient) opted in through the SDK toolkit as onboarding does; returns once the
 * SDK layer has started.
 */
fun optIn(koin: Koin, context: Context, extraFlags: String = ""): AritySDKToolkit {
    paidClient()
    startFlags(koin, extraFlags)
    // The device is online.
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    })
    val toolkit = koin.get<AritySDKToolkit>()
    var started: String? = null
    toolkit.initialisationSuccessCallback = { started = "started" }
    toolkit.initialisationFailureCallback = { started = "failed: $it" }
    toolkit.optInWith("org-1", "user-1", "device-1")
    check(await { started } == "started") { started!! }
    return toolkit
}

/**
 * The flags stand-in (the setting launchdarkly.flags.file) pointed at a temp copy of the flags file
 * the setting names, changed by [edit] when given; returns that flags file, to point it back at.
 */
fun useFlagsCopy(edit: (String) -> String = { it }): String {
    val flags = File.createTempFile("flags", ".json").apply { deleteOnExit() }
    flags.writeText(edit(File(System.getProperty("launchdarkly.flags.file")).readText()))
    return System.setProperty("launchdarkly.flags.file", flags.path)
}

/** The configuration started on the flags file, with extra flags when given. */
fun startFlags(koin: Koin, extraFlags: String = "") {
    val flagsFile = if (extraFlags.isEmpty()) System.getProperty("launchdarkly.flags.file")
        else useFlagsCopy { it.replaceFirst("{", "{$extraFlags,") }
    try {
        koin.get<ConfigurationManager>().apply { setup(SetupModel(appVersionName = "2.6.0", applicationID = "app")); start() }
    } finally {
        System.setProperty("launchdarkly.flags.file", flagsFile)
    }
}

/** A trip summary uploaded for the opted-in user as the engine uploads it, each event at 40 mph slowing by 12 mph. */
fun uploadTrip(toolkit: AritySDKToolkit, id: String, start: Long, miles: Double, eventTypes: List<Int> = emptyList()) {
    val events = eventTypes.joinToString(",") { """{"eventType": $it, "eventStart_epoch": ${start + 60_000}, "eventSampleSpeed": 40, "eventSpeedChange": -12}""" }
    uploadTripSummary(toolkit, """{"tripId": "$id", "tripStart_epoch": $start, "tripEnd_epoch": ${start + 1_200_000},
            "distance": $miles, "eventDetails": [$events]}""")
}

/** The upload the engine makes for the opted-in user of a trip summary ([summary], the object tripSummaryUpload holds). */
fun uploadTripSummary(toolkit: AritySDKToolkit, summary: String) {
    val upload = URL("https://tracking.platform.example/drivingbehavior/v3/data").openConnection() as HttpsURLConnection
    upload.requestMethod = "POST"
    upload.doOutput = true
    upload.setRequestProperty("Content-Type", "application/json")
    upload.setRequestProperty("Authorization", "Bearer " + toolkit.provider.value.arity().fetchArityUser().mobileToken)
    upload.outputStream.use { it.write("""{"tripSummaryUpload": $summary}""".toByteArray()) }
    check(upload.responseCode == 200) { "upload: ${upload.responseCode}" }
}
