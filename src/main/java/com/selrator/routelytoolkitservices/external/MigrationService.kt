/*
 * Retrofit interface for three migration endpoints: a form-encoded token POST, plus a GET and a
 * PUT on the same status path for each org and user. Each method returns an unexecuted Call, which
 * MigrationRemoteDataSource enqueues.
 */
package com.selrator.routelytoolkitservices.external

import com.selrator.routelytoolkitservices.external.models.MigrationGetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationSetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationTokenResponse
import com.selrator.routelytoolkitservices.external.models.SetMigrationStateRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface MigrationService {

    @FormUrlEncoded
    @POST("platform/oauth/v3/token")
    fun getMigrationToken(
        @Field("client_id") clientId: String,  
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String,
        @Field("grant_type") grantType: String,
        @Field("userId") userId: String,
        @Field("deviceId") deviceId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Header("Content-Type") contentType: String
    ): Call<MigrationTokenResponse>

    /**
     * Retrofit URL-encodes the orgId and userId path values by default before substituting them.
     */
    @GET("example-mobile-services/v1/orgs/{orgId}/users/{userId}/status")
    fun getMigrationStatus(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Header("Authorization") authorization: String, 
    ): Call<MigrationGetResponse>

    /**
     * The body is serialized by the client's converter factory, and this call shares its path with
     * getMigrationStatus.
     */
    @PUT("example-mobile-services/v1/orgs/{orgId}/users/{userId}/status")
    fun setMigrationStatus(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Header("Authorization") authorization: String, 
        @Body body : SetMigrationStateRequestBody
    ): Call<MigrationSetResponse>
}
