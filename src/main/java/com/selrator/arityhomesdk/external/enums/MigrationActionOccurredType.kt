package com.selrator.arityhomesdk.external.enums

/**
 * Describes the action occurred from within the migration. Each [MigrationActionOccurredType] has a unique
 * code set which provides a simple way to identify which action occurred programmatically
 */
enum class MigrationActionOccurredType (val code: Int) {

    /**
     * For requests made to get an instance of the analytics data input model
     */
    MIGRATION_GET_REQUEST(10001),

    /**
     * For requests made to set the analytics data input model value to true to view the welcome carousel
     */
    MIGRATION_SET_REQUEST(10002)
}
