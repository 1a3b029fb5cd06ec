/*
 * Tests fetchArityIdentifiers on TokenBeforeUserActivation against a StubServer started on port
 * 443 from a JSON config, for a valid, a used and an unknown activation code. The service object
 * is assembled by hand from its user activation, enrollment token and enrollment pieces, each
 * taking a Koin-resolved dependency. The fetch helper turns the success and failure callbacks into
 * one string and polls the main looper until that string is set. tearDown stops the server before
 * Koin.
 */
package com.selrator.routelytoolkitsdk

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.internal.services.TokenBeforeUserActivation
import com.selrator.routelytoolkitsdk.internal.services.enrollment.Enrollment
import com.selrator.routelytoolkitsdk.internal.services.token.EnrollmentToken
import com.selrator.routelytoolkitsdk.internal.services.useractivation.UserActivation
import com.selrator.routelytoolkitservices.external.serviceModules
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArityIdentifiersTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * The server takes port 443 and the directory of the JVM's trust store from the
     * javax.net.ssl.trustStore property, which must be set or Path.of fails.
     */
    private val server = StubServer.start(443, Path.of("stubs/server/config.example.json"), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)
    private val koin = startKoin {
        androidContext(application)
        modules(toolkitConfigurationModule + analogueModules + serviceModules)
    }.koin

    // As the SDK toolkit's Koin module (not in the build until the SDK layer's ArityApp is) joins it.
    private val tokenBeforeUserActivation = TokenBeforeUserActivation(koin.get(), UserActivation(koin.get()), EnrollmentToken(koin.get()), Enrollment(koin.get()))

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun fetch(activationCode: String): String {
        var answer: String? = null
        tokenBeforeUserActivation.fetchArityIdentifiers(application, false, activationCode, "release",
            { code, userId, deviceId, orgId -> answer = "$code $userId $deviceId $orgId" },
            { code, error -> answer = "$code $error" })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when Robolectric idles it, so the loop
            // idles and sleeps until an answer is set or 10 seconds pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer ?: throw AssertionError("no answer within 10 s")
    }

    @Test
    fun identifiersComeFromTheServerForAnActivationCode() {
        // A success answer joins code, user id, device id and org id with spaces.
        assertEquals("ABCD123 user-1 device-1 org-1", fetch("ABCD123"))
    }

    @Test
    fun usedAndUnknownCodesFailWithTheActivationServiceError() {
        val used = fetch("USED123")
        // A failure answer is the status code followed by the error body; assertTrue's message
        // shows the full answer when the check fails.
        assertTrue(used, used.startsWith("409 {\"User Activation Service Failure\": {\"data\":{") && used.contains("codeAlreadyUsedException"))
        val unknown = fetch("NOPE999")
        assertTrue(unknown, unknown.startsWith("400 {\"User Activation Service Failure\"") && unknown.contains("validationFailed"))
    }
}
