/*
 * Wraps the ArityUser base class with Parcelable and kotlinx serialization support, keeping the
 * three id strings as data-class properties. A custom Parceler writes the ids and then the two
 * nullable tokens, and reads them back in the same order through the private constructor. Builder
 * gathers the same five values before calling that constructor.
 */
package com.selrator.appex

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.CoreArityProvider
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * ArityUser is this wrapping class which help us to add serialization for the specific implementation
 * of the ArityProvider.ArityUser
 */
@Parcelize
@Serializable
data class CoreArityUser(
    val coreUserId: String,
    val coreDeviceIds: String,
    val coreOrgIds: String
) :
    CoreArityProvider.ArityUser(
        coreUserId, coreDeviceIds, coreOrgIds
    ), Parcelable {

        /**
         * The primary constructor takes no tokens, so this constructor runs it first and then sets
         * the inherited mobileToken and refreshToken.
         */
        private constructor(
            coreUserId: String,
            coreDeviceIds: String,
            coreOrgIds: String,
            coreMobileToken: String? = null,
            coreRefreshToken: String? = null
        ) : this(coreUserId, coreDeviceIds, coreOrgIds) {
            mobileToken = coreMobileToken
            refreshToken = coreRefreshToken
        }

        companion object : Parceler<CoreArityUser> {
            /**
             * Write order must match the read order in create: three ids, then mobile token, then
             * refresh token.
             */
            override fun CoreArityUser.write(parcel: Parcel, flags: Int) {
                parcel.writeString(coreUserId)
                parcel.writeString(coreDeviceIds)
                parcel.writeString(coreOrgIds)
                parcel.writeString(mobileToken)
                parcel.writeString(refreshToken)
            }

            /**
             * The ids are read with !!, so a null id in the parcel throws a NullPointerException;
             * null tokens are allowed.
             */
            override fun create(parcel: Parcel): CoreArityUser = CoreArityUser(
                coreUserId = parcel.readString()!!,
                coreDeviceIds = parcel.readString()!!,
                coreOrgIds = parcel.readString()!!,
                coreMobileToken = parcel.readString(),
                coreRefreshToken = parcel.readString()
            )
        }

        /**
         * The id fields are lateinit, so build throws if userId, deviceId or orgId was never
         * called; tokens stay null unless set.
         */
        class Builder {
            private lateinit var bUserId: String
            private lateinit var bDeviceId: String
            private lateinit var bOrgId: String
            private var bMobileToken: String? = null
            private var bRefreshToken: String? = null

            fun userId(userId: String): Builder = apply { this.bUserId = userId }
            fun deviceId(deviceId: String): Builder = apply { this.bDeviceId = deviceId }
            fun orgId(orgId: String): Builder = apply { this.bOrgId = orgId }

            /**
             * Internal, so only code in this module can attach tokens.
             */
            internal fun mobileToken(mobileToken: String): Builder =
                apply { this.bMobileToken = mobileToken }

            internal fun refreshToken(refreshToken: String): Builder =
                apply { this.bRefreshToken = refreshToken }

            fun build() = CoreArityUser(
                coreUserId = bUserId,
                coreDeviceIds = bDeviceId,
                coreOrgIds = bOrgId,
                coreMobileToken = bMobileToken,
                coreRefreshToken = bRefreshToken
            )
        }
    }
