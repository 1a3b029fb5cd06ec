/*
 * Each method creates a MigrationService from the given Retrofit client and enqueues one
 * asynchronous call, and the caller's Callback receives the response or error. When client is
 * null, each safe call yields null, nothing is sent and the callback is never invoked.
 */
package com.selrator.routelytoolkitservices.external

import com.selrator.routelytoolkitservices.external.models.MigrationGetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationSetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationTokenRequestBody
import com.selrator.routelytoolkitservices.external.models.MigrationTokenResponse
import com.selrator.routelytoolkitservices.external.models.SetMigrationStateRequestBody
import retrofit2.Callback
import retrofit2.Retrofit

object MigrationRemoteDataSource {
    fun getMigrationToken(
        client: Retrofit?,
        migrationTokenRequestBody: MigrationTokenRequestBody,
        callback: Callback<MigrationTokenResponse>
    ) {
        // create() is called on every request, so each call builds a new service proxy.
        val api = client?.create(MigrationService::class.java)
        // Arguments are matched by position. apiAction fills the scope field, accountId fills the
        // userId field, and userId fills the deviceId field. Content-Type is passed explicitly as
        // form encoding.
        val call = api?.getMigrationToken(
            migrationTokenRequestBody.clientId,
            migrationTokenRequestBody.clientSecret,
            migrationTokenRequestBody.apiAction,
            migrationTokenRequestBody.grantType,
            migrationTokenRequestBody.accountId,
            migrationTokenRequestBody.userId,
            migrationTokenRequestBody.username,
            migrationTokenRequestBody.password, 
            "application/x-www-form-urlencoded"
        )
        call?.enqueue(callback)
    }

    fun getMigrationStatus(
        client: Retrofit?,
        orgId: String,
        userId: String,
        authorization: String,
        callback: Callback<MigrationGetResponse>,
    ) {
        val api = client?.create(MigrationService::class.java)
        // authorization is sent verbatim as the Authorization header, and no scheme prefix is
        // added here.
        val call = api?.getMigrationStatus(orgId, userId, authorization)
        call?.enqueue(callback)
    }

    fun setMigrationStatus(
        client: Retrofit?,
        orgId: String,
        deviceId: String,
        authorization: String,
        body: SetMigrationStateRequestBody,
        callback: Callback<MigrationSetResponse>,
    ) {
        val api = client?.create(MigrationService::class.java)
        // deviceId fills the {userId} path segment of the PUT URL.
        val call = api?.setMigrationStatus(orgId, deviceId, authorization, body)
        call?.enqueue(callback)
    }
}
