package com.selrator.routelytoolkitservices

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private val retrofits = HashMap<String, Retrofit>()
    /**
     * One client per base URL: the first call for a base URL builds it, later calls for the same
     * base URL return that same instance.
     */
    @Synchronized
    fun getClient(baseUrl: String): Retrofit? {
        return retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
