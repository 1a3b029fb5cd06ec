/*
 * Maps a Session to its wire schema and back, filling fixed values on the way out and requiring
 * session data on the way in.
 */
package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.SessionDataSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema

internal class SessionConverterImpl : SessionConverter {
    override fun toSchema(session: Session): SessionSchema {
        // Null groupId and modelName become empty strings, and isEnrolled is always sent as
        // true.
        val data = SessionDataSchema(
            orgId = session.orgId,
            userId = session.userId,
            deviceId = session.deviceId,
            groupId = session.groupId ?: "",
            modelName = session.modelName ?: "",
            mobileToken = session.mobileToken,
            refreshToken = session.refreshToken,
            isEnrolled = true
        )
        // The status is fixed at 200 and the third argument is null, so the built schema has the
        // shape of a successful response.
        return SessionSchema(200, data, null)
    }

    override fun toSession(schema: SessionSchema): Session {
        // Only sessionData is read, and a missing block throws. Because toSchema turns null
        // groupId or modelName into "", a round trip returns "" where null went in.
        schema.sessionData?.let {
            return Session(
                userId = it.userId,
                deviceId = it.deviceId,
                orgId = it.orgId,
                mobileToken = it.mobileToken,
                refreshToken = it.refreshToken,
                groupId = it.groupId,
                modelName = it.modelName
            )
        } ?: throw Exception("Session Data Schema is null")
    }
}
