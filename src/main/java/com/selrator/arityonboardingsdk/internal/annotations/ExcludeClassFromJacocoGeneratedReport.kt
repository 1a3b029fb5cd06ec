package com.selrator.arityonboardingsdk.internal.annotations

/**
 * Annotation to exclude a class from the report generation by jacoco.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ExcludeClassFromJacocoGeneratedReport
