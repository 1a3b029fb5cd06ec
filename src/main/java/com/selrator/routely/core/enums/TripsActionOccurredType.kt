package com.selrator.routely.core.enums

/**
 * Top-level mutable counter, visible only within this file, starting at zero.
 */
private var index = 0
