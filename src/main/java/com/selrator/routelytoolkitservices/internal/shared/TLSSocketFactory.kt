/*
 * Builds one inner TLS socket factory per instance and sends every createSocket overload through a
 * single step that trims the enabled protocols. The cipher suite queries go straight to that inner
 * factory unchanged.
 */
package com.selrator.routelytoolkitservices.internal.shared

import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * TLS socket factory that trusts only servers whose certificate carries the given public key (see
 * [PublicKeyManager]) and enables TLS 1.2 and 1.3 on every socket it makes.
 */
internal class TLSSocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
/**
 * The SSLContext is built and initialised while the field below is set, so a missing TLS provider
 * or a failed init is thrown from this constructor.
 */
constructor(publicKey: String) : SSLSocketFactory() {

    /**
     * init gets no key managers and no explicit random source; the single PublicKeyManager in the
     * array takes the place of the default trust managers.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf(PublicKeyManager(publicKey)), null)
    }.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTLS(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket = enableTLS(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTLS(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = enableTLS(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTLS(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTLS(socket: Socket): Socket {
        if (socket is SSLSocket) {
            // Filtering supportedProtocols keeps only versions this socket can run: on a platform
            // without TLSv1.3 the list holds just TLSv1.2, and with neither the array is empty.
            // Sockets that are not SSLSocket come back untouched.
            socket.enabledProtocols = socket.supportedProtocols.filter { it == "TLSv1.2" || it == "TLSv1.3" }.toTypedArray()
        }
        return socket
    }
}
