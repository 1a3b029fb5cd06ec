package com.selrator.appex.registration.encryption.data

import java.security.Key

/**
 * A holder to hold a pair of Keys together
 * @param encryptKey Generated Key used to encrypt
 * @param decryptKey Generated Key used to decrypt
 */
class Keys(
    val encryptKey: Key,
    val decryptKey: Key
)
