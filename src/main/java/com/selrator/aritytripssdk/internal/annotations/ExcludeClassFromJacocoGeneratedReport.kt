package com.selrator.aritytripssdk.internal.annotations

/**
 * Marker annotation that is used to exclude class from coverage reporting in the JaCoCo plugin.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class ExcludeClassFromJacocoGeneratedReport
