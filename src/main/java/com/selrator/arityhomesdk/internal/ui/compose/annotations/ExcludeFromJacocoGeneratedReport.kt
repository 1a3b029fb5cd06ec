package com.selrator.arityhomesdk.internal.ui.compose.annotations

/**
 * Annotation to exclude a class, function, or type from Jacoco generated report.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS
)
/**
 * The retention must stay CLASS or RUNTIME and the name must keep "Generated", or JaCoCo stops
 * filtering the annotated code.
 */
annotation class ExcludeFromJacocoGeneratedReport
