/*
 * Packages tripsUIModuleDeclaration into a Koin module whose singles are not created eagerly.
 */
package com.selrator.aritytripssdk.internal.di

import org.koin.core.module.Module
import org.koin.dsl.module

fun fetchTripsUIModule(): Module {
    return module(createdAtStart = false) {
        tripsUIModuleDeclaration()
    }
}
