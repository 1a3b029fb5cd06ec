/*
 * Two migration states, CLASSIC and MOD, with no behaviour attached.
 */
package com.selrator.routely.migration.enums

enum class MigrationState {
    CLASSIC,
    MOD,
}
