package com.selrator.coreengine.obfuscated

import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import android.util.Base64
import com.selrator.coreengine.driving.CoreEngineManager
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.FileChannel
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

internal class AndroidKeyStoreCipher(
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore"),
    private val keyGenerator: KeyGenerator = KeyGenerator.getInstance("AES")
) {

    companion object {
        /**
         * This is the AES block size in bytes, and also the IV length.
         */
        private const val BLOCK_SIZE: Int = 16
    }

    /**
     * This holds keys already read from or imported into the keystore, keyed by alias. A null
     * result is never cached, so it is retried on the next call.
     */
    private val secretKeyCache = ConcurrentHashMap<String, SecretKey>()

    init {
        // An AndroidKeyStore instance must be loaded before getKey or setEntry can be used. It
        // takes no stream, so null is passed.
        keyStore.load(null)
    }

    /**
     * Generate encryption cipher with key. Iv can be specified optionally.
     *
     * Parameters:
     *  - keyAlias: The alias of the key to encrypt with
     *  - CipherIV: vector for encryption
     *
     * Returns:
     *  - A new cipher
     */
    private fun createEncryptCipher(keyAlias: String, cipherIV: ByteArray? = null): Cipher {
        val key: SecretKey? = secretKeyCache.get(keyAlias) ?: getOrCreateKey(keyAlias)

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        if (cipherIV != null) {
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(cipherIV))
        } else {
            // With no IV given, the cipher picks a random one, and encryptString reads it back
            // from cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, key)
        }
        return cipher
    }

    private fun getLegacyVectorBytes(): ByteArray {
        return DataStore2.getLegacyVectorValue(CoreEngineManager.getContext()).toByteArray(Charsets.UTF_8)
    }

    private fun generateIv(): ByteArray {
        val iv = ByteArray(BLOCK_SIZE)
        SecureRandom.getInstanceStrong().nextBytes(iv)
        return iv
    }

    /**
     * Open an output stream that will encrypt the bytes written to it before writing to inputFile.
     * If the input file already has data, this stream will append to it and encrypt. The input
     * file is expected to be a multiple of BLOCK_SIZE (because this cipher is CBC with padding).
     *
     * Parameters:
     *  - Args KeyAlias: The key's alias used to encrypt the raw data
     *  - Path InputFile: The encrypted file to append encrypt and store.
     *  - Boolean AppendToOutput: Whether to append bytes onto InputFile or to truncate it before
     *   writing to it.
     *
     * Returns: a stream that is prepared to encrypt and write all bytes to a file
     */
    fun openEncryptingStream(keyAlias: String, inputFile: Path, appendToOutput: Boolean): CipherOutputStream {
        val fileChannel = FileChannel.open(
            inputFile,
            StandardOpenOption.READ,
            StandardOpenOption.WRITE,
            StandardOpenOption.CREATE
        )
        try {
        if (!appendToOutput) {
            fileChannel.truncate(0)
        }
        // The file layout is one IV block followed by whole ciphertext blocks, so any other length
        // cannot be continued with CBC.
        if (fileChannel.size() % BLOCK_SIZE != 0L) {
            throw IllegalArgumentException("Invalid file length (not a multiple of block size)")
        }

        // A lone IV block has no final ciphertext block to reopen. With padding, even an empty
        // plaintext produces one block, so a valid file is never exactly one block long.
        if (fileChannel.size() == BLOCK_SIZE.toLong()) {
            throw IllegalArgumentException("Invalid file length (need 2 blocks for iv and data)")
        }

        val cipher: Cipher
        // For a new file, the IV is written as the first block, and encryption starts from that
        // IV.
        if (fileChannel.size() == 0L) {
            // Fresh file; need to write a new IV and get a new cipher.
            val iv = generateIv()
            fileChannel.write(ByteBuffer.wrap(iv))
            cipher = createEncryptCipher(keyAlias, iv)
        } else {
            // In CBC the block before the last one acts as the IV for decrypting the last block.
            // For a 48-byte file, bytes 16..31 are read here and bytes 32..47 as the last block.
            val ivBuf = ByteBuffer.allocate(BLOCK_SIZE)
            // Get the block of cyphertext that precedes the last block. Needed for CBC.
            fileChannel.position(fileChannel.size() - (BLOCK_SIZE * 2))
            fileChannel.read(ivBuf)
            // Get the last block of cypher text.
            val cyphertext = ByteBuffer.allocate(BLOCK_SIZE)
            fileChannel.read(cyphertext)
            // Decrypting only the last block strips its PKCS7 padding. The variable iv then holds
            // the 0..15 plaintext bytes that were in that block, not an IV.
            val iv = createDecryptCipher(keyAlias, ivBuf.array()).doFinal(cyphertext.array())
            // Need to remove the last block in order to rewrite PKCS7 style padding.
            fileChannel.position(fileChannel.size() - BLOCK_SIZE)
            // Re-encrypting from the same chaining block rebuilds the chain exactly where the old
            // last block started.
            cipher = createEncryptCipher(keyAlias, ivBuf.array())
            // Those plaintext bytes are fed back in first, so later writes continue the same
            // message. The write, if any, lands over the old padded block, and the final padding
            // is written when the stream is closed.
            iv?.let { cipher.update(it)?.let { cipherText -> fileChannel.write(ByteBuffer.wrap(cipherText)) } }
        }
        return CipherOutputStream(Channels.newOutputStream(fileChannel), cipher)
        } catch (e: Exception) {
            fileChannel.close()
            throw e
        }
    }

    private fun storeEncryptedKeyInPrefs(keyBytes: ByteArray?) {
        if (keyBytes != null) {
            val context = CoreEngineManager.getContext()
            val encodedKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP)
            val publicKey = RsaEncryptor.parsePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4ld5dv+rNqwdjISoJZZYsfA5yfj1hFUK8SlMtjFWG1Q01VrQNJ684Sbi1Nf83yTz5b4zpMQBdQQar66hZOeMnt2rWX/+xPa5LUhXW7oevVqOGMCAyve33HZ+itWhNh7GSQHRwCNSiV+SWZhf4uwRs1FUQM0C2WmP7lsjTekbmbD4UX0c8zT6rD7YzcWETI1jnFmSEjzwIN1KdfGqpSOJCJzz6A6IpLdQw1qlOO4U97C6xjw5Ci4mXR4Wd0o3ettAYIiJCD3OC/AME70BN8D3F82VGCP+5ORES7xNdOkDfLj45varjcORUTNWor0mWeiwvxrnPWxmrr8D/sKB2fx+1wIDAQAB")

            if (publicKey == null) {
                CoreLogger.logInfo(
                    "D_ECR",
                    "encryptToPrefs",
                    "Public key is null"
                )
                return
            }

            DataStore2.setDecryptorToolPk(
                context,
                RsaEncryptor.encrypt(encodedKey, publicKey)
            )

            FileIo.deleteFile(FileData(FileLocation.INFO))
        } else {
            CoreLogger.logInfo(
                "D_ECR",
                "encryptToPrefs",
                "Key is null"
            )
        }
    }

    private fun resolveLegacyKey(alias: String): SecretKey? {
        return when (alias) {
            "ArityUserInfoStr1" -> deriveLegacyFilesKey(256)
            "ArityFilesBin1" -> deriveLegacyFilesKey(256)
            "ArityLogsStr1" -> deriveLegacyLogsKey()?.also { storeLegacyLogKey(it.encoded) }
            else -> null
        }
    }

    private fun getLegacyKeyBytes(): ByteArray {
        // copyOf pads with zero bytes or truncates to 16. For example, a 3-byte id becomes those 3
        // bytes followed by 13 zeros.
        return TimeUtils.getDeviceId().toByteArray(Charsets.UTF_8).copyOf(BLOCK_SIZE)
    }

    /**
     * Returns a cipher input stream to read the encrypted data provided by the input stream.
     * The first block of the input stream is read right away as the IV and used to prepare
     * the cipher to read the data.
     *
     * Parameters:
     *  - Args KeyAlias: The key alias to use to decrypt.
     *  - InputStream InputStream: The encrypted input stream.
     *
     * Returns: A CipherInputStream prepared to decrypt and read the data.
     */
    fun openDecryptingStream(keyAlias: String, inputStream: InputStream): CipherInputStream {
        val ivBuf = ByteArray(BLOCK_SIZE)
        // A single read must fill the whole IV block. A short read is rejected even if more bytes
        // would follow.
        if (inputStream.read(ivBuf) < BLOCK_SIZE) {
            throw IllegalArgumentException("Invalid file length (needs a full block for iv)")
        }
        return CipherInputStream(inputStream, createDecryptCipher(keyAlias, ivBuf))
    }

    /**
     * Encrypt a string. Provide a key alias that has been stored, and a string to encode
     * in UTF-8. Returns a Base64 output of the result bytes.
     *
     * The output String is of the format:
     *  "<iv_in_base64>:<ciphertext_in_base64>".
     *
     * Parameters:
     * - Args KeyAlias: The key with which the string should be encrypted.
     * - String StringToEncrypt: The string to encrypt.
     *
     * Returns: The encrypted, UTF-8, base64 String representation of the byte array.
     */
    fun encryptString(keyAlias: String, stringToEncrypt: String): String {
        val cipher = createEncryptCipher(keyAlias)
        // PKCS7 always adds padding. A 5-byte string gives 16 bytes of ciphertext, and a 16-byte
        // string gives 32.
        val encBytes = cipher.doFinal(stringToEncrypt.toByteArray(Charsets.UTF_8))
        val encBytesString = Base64.encodeToString(encBytes, Base64.NO_WRAP)
        val ivBytesString = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        return "$ivBytesString:$encBytesString"
    }

    /**
     * This function will decrypt a string that was previously encrypted by using the encryptString
     * method, specifying the keyAlias, and the String to decrypt. Before decrypting this will
     * break the StringToDecrypt into two pieces around the ':' separator, and use the first half
     * to initialize the IV vector for decryption and the second part to decrypt.
     *
     * Break input string into two by ':', then Base64.decode each part. Feed the
     * IV vector into the init call and the other half into the doFinal call.
     *
     * In legacy mode the whole string is the Base64 ciphertext and the IV comes from the
     * stored legacy values.
     *
     * @param keyAlias        to use in the decrypt cipher.
     * @param stringToDecrypt data to decrypt into a String.
     * @param isLegacy        if true the legacy IV is used instead of the one in the string.
     */

    fun decryptString(
        keyAlias: String,
        stringToDecrypt: String,
        isLegacy: Boolean
    ): String {
        // Legacy strings carry no IV. ArityLogsStr1 uses the stored legacy vector, and the other
        // aliases use the zero-padded device id.
        val iv = if (isLegacy) {
            when (keyAlias) {
                "ArityLogsStr1" -> getLegacyVectorBytes()
                else -> getLegacyKeyBytes()
            }
        } else {
            // Without a ':' both substringBefore and substringAfter return the whole string, so
            // the same text would be decoded as both IV and ciphertext.
            stringToDecrypt.substringBefore(":").toByteArray(Charsets.UTF_8)
        }

        val encryptedBytes = if (isLegacy) {
            stringToDecrypt
        } else {
            stringToDecrypt.substringAfter(":")
        }

        val decodedIvBytes = if (isLegacy) {
            iv
        } else {
            Base64.decode(iv, Base64.NO_WRAP)
        }

        val decodedInput = Base64.decode(encryptedBytes, Base64.NO_WRAP)

        val finalText = createDecryptCipher(
            keyAlias = keyAlias,
            iv = decodedIvBytes
        ).doFinal(decodedInput)
        return finalText.decodeToString()
    }

    /**
     * Create a cipher for decryption of the data, with the specified key and cipher IV.
     *
     * Parameters:
     * - Args KeyAlias: The key alias for the key used in decryption of the data.
     * - ByteArray IV: The IV to use to decrypt. This is required, because if you use a
     * different IV to decrypt data using a specific key, the result will
     * not be the same as the input data.
     *
     * Returns: a cipher to decrypt data.
     */
    private fun createDecryptCipher(keyAlias: String, iv: ByteArray): Cipher {
        val secretKey: SecretKey? = secretKeyCache.get(keyAlias) ?: getOrCreateKey(keyAlias)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        return cipher
    }

    /**
     * Fetches the key from the keyStore. If the keyStore has no key for the alias, a legacy
     * key is derived, or else a new one is generated, and the key is imported into the
     * keyStore. A found key is put into the internal cache.
     *
     * Parameters:
     * - Args KeyAlias: The alias of the key to fetch or generate.
     *
     * Returns: The secret key that was fetched or generated, or null.
     */
    @Synchronized
    private fun getOrCreateKey(keyAlias: String): SecretKey? {
        var secretKey: SecretKey? = null

        val existingKey = keyStore.getKey(keyAlias, null) as? SecretKey

        if (existingKey == null) {
            // Legacy aliases get their old key back so existing data still decrypts. Any other
            // alias gets a fresh 256-bit AES key.
            secretKey = resolveLegacyKey(keyAlias) ?: keyGenerator.let {
                it.init(256)
                it.generateKey()
            }

            if (secretKey == null) {
                CoreLogger.logInfo(
                    "D_ECR",
                    "deriveKey",
                    "Secret key is null"
                )
                return null
            }

            // This must run before the import. The key read back from the keystore below is
            // keystore-backed and is not used for its raw bytes.
            if (keyAlias == "ArityLogsStr1") {
                storeEncryptedKeyInPrefs(secretKey.encoded)
            }

            // setRandomizedEncryptionRequired(false) is needed because the cipher methods pass
            // their own IV for decryption and for appending to files. The keystore would otherwise
            // refuse a caller-supplied IV when encrypting.
            keyStore.setEntry(
                keyAlias,
                KeyStore.SecretKeyEntry(secretKey),
                KeyProtection.Builder(
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .build()
            )
            // The key is re-read so the cache and callers hold the keystore entry rather than the
            // imported key material.
            secretKey = keyStore.getKey(keyAlias, null) as? SecretKey
        } else {
            secretKey = existingKey
        }

        if (secretKey != null) {
            secretKeyCache[keyAlias] = secretKey
        }

        return secretKey
    }

    private fun deriveLegacyLogsKey(): SecretKey? {
        val context = CoreEngineManager.getContext()
        val aesKeyBytesEncodedString =
            DataStore2.getAesKey(context)

        // check for empty or not initialized.
        if (aesKeyBytesEncodedString.isBlank()) {
            return null
        }

        // The stored string's UTF-8 bytes are the key itself, so for AES they must be 16, 24 or 32
        // bytes long.
        val aesKeyBytes = aesKeyBytesEncodedString.toByteArray(Charsets.UTF_8)
        var key: SecretKey? = null

        try {
            val keySpec = SecretKeySpec(aesKeyBytes, 0, aesKeyBytes.size, "AES")
            // Clear the stored AES key once the key spec is created.
            DataStore2.setAesKey(context, "")
            key = keySpec
        } catch (ex: Exception) {
            CoreLogger.logInfo(
                "D_ECR",
                "legacyDeriveKey",
                "Exception: $ex"
            )
        }
        return key
    }

    private fun deriveLegacyFilesKey(keyLength: Int): SecretKey? {
        val context = CoreEngineManager.getContext()

        val publicKeyEncodedString =
            DataStore2.getLegacyDecryptorToolPk(context)

        val aesKeyBytesEncodedString =
            DataStore2.getAesKey(context)

        val vectorInitEncodedString =
            DataStore2.getLegacyVectorValue(context)

        // check for empty or not initialized.
        if (publicKeyEncodedString.isBlank() &&
            aesKeyBytesEncodedString.isBlank() &&
            vectorInitEncodedString.isBlank()
        ) {
            return null
        }

        val symmetricKeyFactoryAlgorithm = "PBKDF2WithHmacSHA1"
        val symmetricKeyFactoryIterationCount = 1000
        val iterationCount: Int = symmetricKeyFactoryIterationCount
        // The device id serves as both password and salt. At 1000 iterations and keyLength 256,
        // this gives a 32-byte AES key.
        val characterPassword = TimeUtils.getDeviceId().toCharArray()
        val saltBytes = TimeUtils.getDeviceId().toByteArray(Charsets.UTF_8)
        val keyLengthSize = keyLength
        val pbeKeySpec = PBEKeySpec(
            characterPassword,
            saltBytes,
            iterationCount,
            keyLengthSize
        )
        val secretKeyFactory =
            SecretKeyFactory.getInstance(symmetricKeyFactoryAlgorithm)
        val secretKey = secretKeyFactory.generateSecret(pbeKeySpec)

        val keyEncodedBytes = secretKey.encoded
        var key: SecretKey? = null

        try {
            key = SecretKeySpec(keyEncodedBytes, "AES")
        } catch (ex: Exception) {
            CoreLogger.logInfo(
                "D_ECR",
                "legacyDeriveAesFilesKey",
                "Exception: $ex"
            )
        }

        return key
    }

    private fun storeLegacyLogKey(keyBytes: ByteArray?) {
        if (keyBytes != null) {
            val context = CoreEngineManager.getContext()
            val key = keyBytes.decodeToString()
            val publicKey = RsaEncryptor.parsePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4ld5dv+rNqwdjISoJZZYsfA5yfj1hFUK8SlMtjFWG1Q01VrQNJ684Sbi1Nf83yTz5b4zpMQBdQQar66hZOeMnt2rWX/+xPa5LUhXW7oevVqOGMCAyve33HZ+itWhNh7GSQHRwCNSiV+SWZhf4uwRs1FUQM0C2WmP7lsjTekbmbD4UX0c8zT6rD7YzcWETI1jnFmSEjzwIN1KdfGqpSOJCJzz6A6IpLdQw1qlOO4U97C6xjw5Ci4mXR4Wd0o3ettAYIiJCD3OC/AME70BN8D3F82VGCP+5ORES7xNdOkDfLj45varjcORUTNWor0mWeiwvxrnPWxmrr8D/sKB2fx+1wIDAQAB")
            // This is stored before the public-key check, so the vector is kept even when the RSA
            // step returns early. getLegacyVectorBytes reads it back as the IV for legacy
            // ArityLogsStr1 strings.
            DataStore2.setLegacyVectorValue(context, key.take(BLOCK_SIZE))
            if (publicKey == null) {
                CoreLogger.logInfo(
                    "D_ECR",
                    "encryptLegacyLogsToPrefs",
                    "Public key is null"
                )
                return
            }
            DataStore2.setLegacyDecryptorToolPk(
                context,
                RsaEncryptor.encrypt(key, publicKey, true)
            )

            FileIo.deleteFile(FileData(FileLocation.INFO))
        } else {
            CoreLogger.logInfo(
                "D_ECR",
                "encryptLegacyLogsToPrefs",
                "Key is null"
            )
        }
    }
}
