/*
 * Describes a mock trip's input: six optional file providers, a target directory, a speed
 * multiplier, a manual-simulation flag, and a method that writes the files there.
 */
package com.selrator.appex.driving.mock

interface MockConfig {

    val accelerometerFile: MockFileProvider?
    val locationFile: MockFileProvider?
    val gravityFile: MockFileProvider?
    val gyroscopeFile: MockFileProvider?
    val motionFile: MockFileProvider?
    val transitionFile: MockFileProvider?

    val mockDirectory: String
    val speedMultiplier: Float
    val isManualTripSimulation: Boolean

    fun writeFilesToMockDirectory()
}
