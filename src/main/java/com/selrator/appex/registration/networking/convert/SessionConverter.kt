package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.SessionSchema

/**
 * Converts between the enrolment response schema and the stored [Session].
 */
interface SessionConverter {
    fun toSchema(session: Session): SessionSchema

    fun toSession(schema: SessionSchema): Session
}
