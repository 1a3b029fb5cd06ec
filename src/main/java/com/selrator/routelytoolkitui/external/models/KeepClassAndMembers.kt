package com.selrator.routelytoolkitui.external.models

/**
 * Marks a class whose name and members a code shrinker must keep (it is read by reflection).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepClassAndMembers
