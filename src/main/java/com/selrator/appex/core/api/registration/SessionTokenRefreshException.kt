package com.selrator.appex.core.api.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * An exception thrown when a session token cannot be refreshed
 */
@Serializable
@Parcelize
public data class SessionTokenRefreshException
/**
 * Constructor
 *
 * @param message The error message
 * @param cause The reported `Throwable`
 */
public constructor(
  override val message: String,
  @Contextual override val cause: Throwable = Throwable()
) : java.lang.Exception(message, cause), Parcelable
