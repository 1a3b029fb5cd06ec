package com.selrator.routelytoolkitsdk.internal.annotations

/**
 * This is helper annotation for Jacoco Code Coverage report.
 *
 * Annotation should be used to exclude building JacocoCodeCoverage for class or object.
 * */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented

internal annotation class ExcludeFromJacocoGeneratedReport
