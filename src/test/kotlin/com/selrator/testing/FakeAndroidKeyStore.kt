/*
 * Keeps every key in one map that the generator and the store share. AES keys generated with a
 * KeyGenParameterSpec are stored under its alias, and keys set through the store go there too. The
 * store reads them back from that map. install() registers the provider once, so requests for the
 * "AndroidKeyStore" key store, for AES key generation from this provider, or for the PKCS7 cipher
 * name resolve to the nested classes. The cipher passes each call on to a SunJCE
 * AES/CBC/PKCS5Padding instance.
 */
package com.selrator.testing

import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.Cipher
import javax.crypto.CipherSpi

/**
 * The JVM has neither Android's "AndroidKeyStore" nor its "AES/CBC/PKCS7Padding" cipher, which the
 * encrypted preferences (androidx.security) keep their master key in and the engine keeps its
 * credentials and files encrypted with. install() adds an in-memory provider of that name: the key
 * store (imported keys too, as the engine stores them), AES keys generated into it, and the cipher
 * (PKCS#7 and PKCS#5 padding are the same for AES blocks).
 */
object FakeAndroidKeyStore {
    /**
     * The map is synchronized so generator, store and ciphers can share it. An entry stays as long
     * as this object unless engineDeleteEntry removes it.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())

    fun install() {
        // A second call returns early, so the classes registered first stay in place.
        if (Security.getProvider("AndroidKeyStore") != null) return
        // addProvider appends at the lowest priority, so the JDK's own AES KeyGenerator is still
        // used when no provider is named.
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "In-memory AndroidKeyStore for tests") {
            init {
                // The values are class names, and the JCA builds a fresh instance for each
                // getInstance through a public no-argument constructor.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
                put("Cipher.AES/CBC/PKCS7Padding", Pkcs7Cipher::class.java.name)
            }
        })
    }

    /**
     * Only the spec form of init records an alias. Keys from the other init forms are returned but
     * never stored.
     */
    class AesGenerator : javax.crypto.KeyGeneratorSpi() {
        private val generator = javax.crypto.KeyGenerator.getInstance("AES", "SunJCE")
        private var alias: String? = null

        /**
         * The random source is ignored and the key size is fixed at 256 bits.
         */
        override fun engineInit(random: SecureRandom?) = generator.init(256)
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any other spec type throws ClassCastException. For example, alias "master" with
            // keySize 256 stores the next key under "master".
            val spec = params as android.security.keystore.KeyGenParameterSpec
            alias = spec.keystoreAlias
            generator.init(spec.keySize)
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = generator.init(keysize)
        /**
         * The alias is kept, so each later key replaces the previous one under it.
         */
        override fun engineGenerateKey(): javax.crypto.SecretKey =
            generator.generateKey().also { key -> alias?.let { keys[it] = key } }
    }

    /**
     * There are no certificates, the creation date is always the current time, and load and store
     * do nothing, so the contents live only in the map.
     */
    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key
        }
        /**
         * Encoded key bytes are refused. Only Key objects are accepted.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetEntry(alias: String, entry: KeyStore.Entry, protParam: KeyStore.ProtectionParameter?) {
            // Any entry that is not a SecretKeyEntry throws ClassCastException.
            keys[alias] = (entry as KeyStore.SecretKeyEntry).secretKey
        }
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * The keys are copied to a list first, so later changes to the map do not alter the
         * enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /**
     * Mode and padding setters are ignored because the transformation is fixed.
     */
    class Pkcs7Cipher : CipherSpi() {
        private val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE")
        override fun engineSetMode(mode: String?) = Unit
        override fun engineSetPadding(padding: String?) = Unit
        override fun engineGetBlockSize() = cipher.blockSize
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        /**
         * When encryption starts without an IV, SunJCE makes one. Decryption needs that IV passed
         * back in parameters.
         */
        override fun engineGetIV(): ByteArray? = cipher.iv
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, key, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) =
            cipher.init(opmode, key, params, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) =
            cipher.init(opmode, key, params, random)
        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray? =
            cipher.update(input, inputOffset, inputLen)
        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int) =
            cipher.update(input, inputOffset, inputLen, output, outputOffset)
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray =
            cipher.doFinal(input, inputOffset, inputLen)
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int) =
            cipher.doFinal(input, inputOffset, inputLen, output, outputOffset)
    }
}
