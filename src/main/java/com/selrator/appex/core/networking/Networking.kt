package com.selrator.appex.core.networking

import com.selrator.appex.core.data.ArityResponse
import retrofit2.Call

/**
 * Creates the Retrofit endpoints and runs their calls, turning every outcome into an
 * [ArityResponse].
 */
interface Networking {
    suspend fun <T : Any> call(call: Call<T>): ArityResponse<T>

    fun <T> create(clazz: Class<T>): T

    fun <T : Any> execute(call: Call<T>): ArityResponse<T>
}
