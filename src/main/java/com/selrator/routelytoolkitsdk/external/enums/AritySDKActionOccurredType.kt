package com.selrator.routelytoolkitsdk.external.enums

/**
 * One mutable value shared across the whole module; starts at zero.
 */
internal var index = 0
