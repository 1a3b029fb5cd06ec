package com.selrator.routelytoolkitservices.internal.implementations.volleyImplementation

import android.content.Context
import com.selrator.routelytoolkitservices.R
import com.selrator.routelytoolkitservices.internal.shared.TLSSocketFactory
import java.io.BufferedInputStream
import java.lang.reflect.Field
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * This class handles certification implementation in the build of SSLSocketFactory
 * This class is meant to be used with Volley EngineImplementations.
 */
internal class VolleyCertPinning(val context: Context) {
    /**  Creates a TLSSocketFactory for the given key   */
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun newSslSocketFactory(key: String): SSLSocketFactory {
        return TLSSocketFactory(key)
    }

    /** This function is for server authentication with listed certificates                 *
     *  @return a new SSLSocketFactory or null - Nullable return due to no-exception handler in build block  */
    fun newSslSocketFactory(): SSLSocketFactory? {
        val keyStore = buildKeyStore()
        var sslSocketFactory: SSLSocketFactory? = null

        try {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)

            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            // Null key managers means no client certificate is offered, and null randomness means
            // the default source.
            sslContext.init(null, trustManagerFactory.trustManagers, null)

            sslSocketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            // Do nothing, no parameters for SSLSocketFactory were validated.
        }

        // Null whenever any step above throws; callers must handle it.
        return sslSocketFactory
    }

    /**
     * This function creates a keyStore from the cert_ files in this library's raw resources.
     * If loading fails part way, the key store built so far is returned.
     */
    internal fun buildKeyStore(): KeyStore? {
        var keyStoreFinal: KeyStore? = null
        try {
            val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
            val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Set before any loading, so a failure later in the loop still returns the
            // certificates added so far. Only a failure in getInstance leaves the result null.
            keyStoreFinal = keyStore
            // load(null, null) initialises an empty store; setCertificateEntry throws on a store
            // that was never loaded.
            keyStore.load(null, null)

            // Every raw resource whose name starts with "cert_" is trusted. Adding or renaming
            // such a file changes the trust set with no code change.
            val fields: Array<Field> = R.raw::class.java.fields
            for (i in fields.indices) {
                val fieldName = fields[i].name
                if (fieldName.startsWith("cert_")) {
                    // The fields of R.raw are static, so the object passed to getInt is ignored.
                    val fieldValueID = fields[i].getInt(fields[i])
                    val caInput = BufferedInputStream(context.resources.openRawResource(fieldValueID))
                    val ca: Certificate = cf.generateCertificate(caInput)
                    caInput.close()
                    // The resource field name is the alias, so each certificate gets a distinct
                    // entry.
                    keyStore.setCertificateEntry(fields[i].name, ca)
                }
            }
        } catch (e: Exception) {
            // No implementation available
        }

        return keyStoreFinal
    }
}
