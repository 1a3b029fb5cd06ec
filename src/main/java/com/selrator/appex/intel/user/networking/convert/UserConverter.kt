package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * Converts the user behaviour (commutes) schemas to and from the SDK's models.
 */
interface UserConverter {
    fun convert(schema: UserBehaviorSchema): UserCommutes

    fun convert(request: CommuteRequest): UserBehaviorRequestSchema
}
