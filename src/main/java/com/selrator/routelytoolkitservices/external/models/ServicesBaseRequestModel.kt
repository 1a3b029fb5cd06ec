package com.selrator.routelytoolkitservices.external.models

/**
 * Common type of the public services request models.
 */
open class ServicesBaseRequestModel
