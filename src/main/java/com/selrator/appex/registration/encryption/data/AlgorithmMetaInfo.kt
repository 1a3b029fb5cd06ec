package com.selrator.appex.registration.encryption.data

/**
 * Responsible for parsing a string with parameters into separate attributes
 */
class AlgorithmMetaInfo(parameters: String) {
    /** A string that follows a specific algorithm*/
    val algorithm: String

    /** Cipher mode to apply*/
    val blockMode: String

    /** Padding to use */
    val padding: String

    init {
        val params = parameters.split("/")
        // For example, "AES/CBC/PKCS7Padding" gives AES, CBC and PKCS7Padding. "AES/CBC" or a
        // fourth part throws. Empty parts are accepted.
        if (params.size != 3) {
            throw IllegalArgumentException("Transformation must be of format '{ALGORITHM}/{BLOCK_MODE}/{PADDING}'")
        }
        algorithm = params[0]
        blockMode = params[1]
        padding = params[2]
    }

    /**
     * This rebuilds the original three-part string.
     */
    override fun toString(): String {
        return "$algorithm/$blockMode/$padding"
    }
}
