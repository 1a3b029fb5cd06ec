/*
 * Robolectric tests of the services layer against a stub HTTPS server whose config is written to a
 * temporary file for each test instance: one client, one account and one ISI auth value, which the
 * requests below must match. Retrofit calls hand their answers to an Answer callback, and Volley
 * calls to success and failure lambdas. Both kinds are polled with await, which idles the main
 * looper. Koin holds only the service modules and is stopped, along with the server, after every
 * test.
 */
package com.selrator.routelytoolkitservices

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.volley.NetworkResponse
import com.android.volley.ServerError
import com.selrator.routelytoolkitservices.external.MigrationRemoteDataSource
import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType
import com.selrator.routelytoolkitservices.external.models.ISIAccessTokenRequestBody
import com.selrator.routelytoolkitservices.external.models.MigrationGetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationSetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationTokenRequestBody
import com.selrator.routelytoolkitservices.external.models.MigrationTokenResponse
import com.selrator.routelytoolkitservices.external.models.SendTextMessageRequestBody
import com.selrator.routelytoolkitservices.external.models.SetMigrationStateRequestBody
import com.selrator.routelytoolkitservices.external.models.ServicesStringRequestModel
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitservices.internal.TextMessageRemoteDataSource
import com.selrator.routelytoolkitservices.internal.implementations.volleyImplementation.VolleyWebService
import org.json.JSONObject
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stub.server.StubServer
import java.io.File
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServicesTest {

    /**
     * A fresh file per instance, removed when the JVM exits; its client secret, account and auth
     * value are what the tests send, and the wrong secret below is refused because it does not
     * match.
     */
    private val config = File.createTempFile("server", ".json").apply {
        deleteOnExit()
        writeText("""{"clients": [{"clientId": "toolkit", "clientSecret": "toolkit-secret", "orgId": "org-1"}],
            "accounts": [{"username": "service-user", "password": "service-password"}], "isiAuth": "isi-auth"}""")
    }
    /**
     * Port 443 is bound again by each new instance, which works only because tearDown stops the
     * previous server.
     */
    private val server = StubServer.start(443, config.toPath(), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)
    private val koin = startKoin {
        androidContext(ApplicationProvider.getApplicationContext())
        modules(serviceModules)
    }.koin

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** Runs the main looper (where the clients deliver their results) until [done] holds. */
    private fun <T> await(result: () -> T?): T {
        // Same polling loop as the toolkit tests, bounded at 10 s with 10 ms between polls.
        val end = System.currentTimeMillis() + 10_000
        while (result() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result() ?: throw AssertionError("no answer within 10 s")
    }

    /**
     * Keeps the Retrofit response, which Retrofit also delivers for non-2xx statuses; only a
     * transport failure reaches onFailure, which throws.
     */
    private class Answer<T> : Callback<T> {
        var response: Response<T>? = null
        override fun onResponse(call: Call<T>, response: Response<T>) { this.response = response }
        override fun onFailure(call: Call<T>, t: Throwable) = throw AssertionError(t)
    }

    @Test
    fun textMessageReachesTheServer() {
        // RetrofitClient comes from this same package; the client is bound to the host given here.
        val client = RetrofitClient.getClient("https://api.service.example")
        val textMessages = koin.get<TextMessageRemoteDataSource>()
        val token = Answer<com.selrator.routelytoolkitservices.external.models.ISIAccessTokenResponse>()
        textMessages.getAccessToken(client, ISIAccessTokenRequestBody("toolkit", "toolkit-secret", "mobile", "password",
            "user-1", "device-1", "service-user", "service-password"), token)
        // The token from the first call becomes the bearer credential for the text message.
        val accessToken = await { token.response }.body()!!.accessToken

        val sent = Answer<com.selrator.routelytoolkitservices.external.models.SendTextMessageResponse>()
        textMessages.sendTextMessage(client, "isi-auth", "Bearer $accessToken", SendTextMessageRequestBody("15550100", "Ann", "Lee"), sent)

        assertEquals(200, await { sent.response }.code())
        val text = server.backend().textsSent().single()
        // The user id is not part of the text message body; it reaches the recorded text only
        // through the token request.
        assertEquals(listOf("15550100", "Ann", "Lee", "user-1"), listOf("phoneNumber", "firstName", "lastName", "userId").map { text.get(it).asString })
    }

    @Test
    fun migrationStatusIsSetAndReadBackOnItsOwnHost() {
        // The text-message host's client is made first; the migration calls still go to their own host.
        RetrofitClient.getClient("https://api.service.example")
        // The migration calls all use this second client.
        val client = RetrofitClient.getClient("https://api.vendor.example")
        val token = Answer<MigrationTokenResponse>()
        MigrationRemoteDataSource.getMigrationToken(client, MigrationTokenRequestBody("toolkit", "toolkit-secret", "mobile", "password",
            "user-1", "device-1", "service-user", "service-password"), token)
        // One token serves both the set and the get calls.
        val authorization = "Bearer " + await { token.response }.body()!!.accessToken

        val set = Answer<MigrationSetResponse>()
        MigrationRemoteDataSource.setMigrationStatus(client, "org-1", "device-1", authorization, SetMigrationStateRequestBody("MOD", "device-1"), set)
        // 201 is read from the response body's status field, not from the HTTP code.
        assertEquals(201, await { set.response }.body()!!.status)
        val read = Answer<MigrationGetResponse>()
        MigrationRemoteDataSource.getMigrationStatus(client, "org-1", "device-1", authorization, read)

        // The value set above comes back from the read.
        assertEquals("MOD", await { read.response }.body()!!.data.routelyAppVersion)
    }

    @Test
    fun volleyStringRequestGetsTheAnswerAndAFailureGetsCodeAndBody() {
        val services = koin.get<Services>()
        var answer: String? = null
        // The form-encoded body travels in the bodyJson field; success and failure both write to
        // answer, so whichever fires ends the wait.
        services.trySendStringRequest(ServicesStringRequestModel(ServicesMethodType.POST, ServicesContentType.APPLICATION_X_WWW_FORM_URLENCODED,
            "https://api.toolkit.example/platform/oauth/v3/token", bodyJson = "client_id=toolkit&client_secret=toolkit-secret&grant_type=client_credentials",
            success = { answer = it }, failure = { code, message -> answer = "$code $message" }))
        // The answer doubles as the assertion message, so a failure shows what the server sent.
        assertTrue(await { answer }, answer!!.contains("\"access_token\""))

        // Cleared so that await waits for the second request instead of returning the first
        // answer.
        answer = null
        services.trySendStringRequest(ServicesStringRequestModel(ServicesMethodType.POST, ServicesContentType.APPLICATION_X_WWW_FORM_URLENCODED,
            "https://api.toolkit.example/platform/oauth/v3/token", bodyJson = "client_id=toolkit&client_secret=wrong&grant_type=client_credentials",
            success = { answer = it }, failure = { code, message -> answer = "$code $message" }))
        val failure = await { answer }
        // The failure string is the code, a space, then the body, which arrives wrapped in a JSON
        // object under "data".
        assertTrue(failure, failure.startsWith("401 {\"data\":{") && failure.contains("invalid_client"))
    }

    @Test
    fun aFailureWithAnHtmlErrorPageGivesTheCallerValidJson() {
        // The quotes and newlines in the page have to be escaped for the result to be valid JSON.
        val page = "<html lang=\"en\">\n<body>Bad Gateway</body>\n</html>"
        var failure: String? = null
        // Calls the failure path directly with a 502 error, with no network involved.
        koin.get<VolleyWebService>().invokeFailure(ServerError(NetworkResponse(502, page.toByteArray(), false, 0, emptyList()))) { _, message -> failure = message }

        // JSONObject throws on invalid JSON, so parsing alone checks validity; the page must come
        // back unchanged under "data".
        assertEquals(page, JSONObject(failure!!).getString("data"))
    }

    @Test
    fun requestsInFlightTogetherEachAnswerTheirOwnCaller() {
        val services = koin.get<Services>()
        var granted: String? = null
        var refused: String? = null
        // Both requests are sent before anything is awaited, so they are in flight together.
        services.trySendStringRequest(ServicesStringRequestModel(ServicesMethodType.POST, ServicesContentType.APPLICATION_X_WWW_FORM_URLENCODED,
            "https://api.toolkit.example/platform/oauth/v3/token", bodyJson = "client_id=toolkit&client_secret=toolkit-secret&grant_type=client_credentials",
            success = { granted = it }, failure = { code, _ -> granted = "$code" }))
        services.trySendStringRequest(ServicesStringRequestModel(ServicesMethodType.POST, ServicesContentType.APPLICATION_X_WWW_FORM_URLENCODED,
            "https://api.toolkit.example/platform/oauth/v3/token", bodyJson = "client_id=toolkit&client_secret=wrong&grant_type=client_credentials",
            success = { refused = it }, failure = { code, _ -> refused = "$code" }))

        // takeIf yields null until both have answered; listOfNotNull keeps granted first and
        // refused second whatever order they arrive in.
        val answers = await { listOfNotNull(granted, refused).takeIf { it.size == 2 } }
        assertTrue(answers[0], answers[0].contains("\"access_token\""))
        assertEquals("401", answers[1])
    }
}
