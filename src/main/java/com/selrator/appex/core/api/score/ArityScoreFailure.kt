package com.selrator.appex.core.api.score

import com.selrator.appex.core.api.exception.ArityException

/**
 * Exception representing a score failure
 * @param message message associated with the exception
 */
class ArityScoreFailure(
    message: String
) : ArityException(message)
