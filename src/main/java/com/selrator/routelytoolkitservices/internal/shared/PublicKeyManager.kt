/*
 * Pins TLS servers to one RSA public key on top of the platform's usual certificate validation.
 * Construction keeps the default X509 trust manager. Server checks run its chain validation first,
 * then compare the leaf certificate's key with the configured hex string. Client checks and
 * accepted issuers pass straight through.
 */
package com.selrator.routelytoolkitservices.internal.shared

import java.math.BigInteger
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal class PublicKeyManager(private val publicKey: String) : X509TrustManager {
    private lateinit var x509: X509TrustManager

    init {
        val tmf: TrustManagerFactory
        try {
            tmf = TrustManagerFactory.getInstance("X509")
            // A null KeyStore makes the factory load the platform's default trusted CAs.
            tmf.init(null as KeyStore?)
            // Use the first X509 trust manager of the platform default trust store
            for (manager in tmf.trustManagers) {
                if (manager is X509TrustManager) {
                    x509 = manager
                    break
                }
            }
        } catch (e: Exception) {
            // Any factory failure becomes a CertificateException that carries only the original's
            // string form.
            throw CertificateException(e.toString())
        }
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // Both guards throw IllegalArgumentException rather than CertificateException.
        require(chain != null) { "checkServerTrusted: X509Certificate array is null" }
        require(chain.isNotEmpty()) { "checkServerTrusted: X509Certificate is empty" }
        x509.checkServerTrusted(chain, authType)

        val pubkey = chain[0].publicKey as RSAPublicKey
        // Signum 1 keeps the value non-negative, so no minus sign appears, but leading zero bytes
        // vanish: bytes 0x0A 0xFF give "aff", and publicKey must be written in that form.
        val publicKeyHex = BigInteger(1 /* positive */, pubkey.encoded).toString(16)

        // check public key
        if (!this.publicKey.equals(publicKeyHex, ignoreCase = true)) {
            throw CertificateException("Not trusted")
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return x509.acceptedIssuers
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        x509.checkClientTrusted(chain, authType)
    }
}
