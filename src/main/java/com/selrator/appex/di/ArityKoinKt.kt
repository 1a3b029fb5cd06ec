/*
 * Top-level functions that forward to ArityKoin, so callers can control the shared container
 * without naming the object.
 */
package com.selrator.appex.di

import org.koin.dsl.KoinAppDeclaration

fun isArityKoinStarted() = ArityKoin.isInitialized

fun restartArityKoin(executor: KoinAppDeclaration) = ArityKoin.restart(executor)

fun startArityKoin(executor: KoinAppDeclaration) = ArityKoin.start(executor)

fun stopArityKoin() = ArityKoin.stop()
