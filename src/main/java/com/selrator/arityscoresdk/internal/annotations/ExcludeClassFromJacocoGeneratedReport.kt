package com.selrator.arityscoresdk.internal.annotations

/**
 * This is an annotation class used for being able to exclude certain classes from jacoco test-code-coverage reports.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ExcludeClassFromJacocoGeneratedReport
