package com.selrator.routelytoolkitui.internal.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * Marks types and functions that are excluded from
 * JaCoCo code coverage report for the project.
 *
 */

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
annotation class ExcludeFromJacocoGeneratedReport
