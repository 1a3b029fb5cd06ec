package com.selrator.routelytoolkitsdk.internal.services.token.credentials

/**
 * Service credentials. None is kept in the code: each is read from a setting, the system property
 * named below (or, when that is unset, the environment variable of the same name in upper case
 * with dots as underscores), and is empty when neither is set.
 */
class Credentials {

    fun tokenServiceClientId(): String = setting("routely.token.service.client.id")

    fun tokenServiceClientSecret(): String = setting("routely.token.service.client.secret")

    fun tokenServiceBetaClientId(): String = setting("routely.token.service.beta.client.id")

    fun tokenServiceBetaClientSecret(): String = setting("routely.token.service.beta.client.secret")

    fun migrationServiceUsername(): String = setting("routely.migration.service.username")

    fun migrationServicePassword(): String = setting("routely.migration.service.password")

    fun sendTextISIServiceAuth(): String = setting("routely.send.text.isi.service.auth")

    private fun setting(name: String): String =
        System.getProperty(name) ?: System.getenv(name.uppercase().replace('.', '_')) ?: ""
}
