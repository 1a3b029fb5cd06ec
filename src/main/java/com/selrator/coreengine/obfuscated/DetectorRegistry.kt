/*
 * Creates four event listeners when the registry is constructed, each a CommonEventModuleListener
 * bound to the same CommonEventManager and to its own DrivingSignal, and exposes them as read-only
 * properties. The nested subclasses add no members, so the listeners differ from one another only
 * by their signal and their runtime type.
 */
package com.selrator.coreengine.obfuscated

internal class DetectorRegistry(commonEventModuleManager: CommonEventManager) {
    /**
     * Properties initialize in declaration order during construction, so all four listeners exist
     * once the registry's constructor returns.
     */
    val collisionDetector: CommonEventModuleListener = CollisionDetector(
        commonEventModuleManager,
        DrivingSignal.COLLISION_AMD
    )
    val accelerationDetector: CommonEventModuleListener = AccelerationDetector(
        commonEventModuleManager,
        DrivingSignal.ACCELERATION_AMD
    )
    val motionTransitionDetector: CommonEventModuleListener = MotionTransitionDetector(
        commonEventModuleManager,
        DrivingSignal.MOTION_TRANSITION
    )
    val phoneInHandDetector: CommonEventModuleListener = PhoneInHandDetector(
        commonEventModuleManager,
        DrivingSignal.PHONE_IN_HAND,
    )

    /**
     * This subclass has no body, so all of its behaviour comes from CommonEventModuleListener.
     */
    internal class CollisionDetector(
        commonEventModuleManager: CommonEventManager,
        signal: DrivingSignal
    ) :
        CommonEventModuleListener(commonEventModuleManager, signal)

    internal class AccelerationDetector(
        commonEventModuleManager: CommonEventManager,
        signal: DrivingSignal
    ) :
        CommonEventModuleListener(commonEventModuleManager, signal)

    internal class MotionTransitionDetector(
        commonEventModuleManager: CommonEventManager,
        signal: DrivingSignal
    ) :
        CommonEventModuleListener(commonEventModuleManager, signal)

    internal class PhoneInHandDetector(
        commonEventModuleManager: CommonEventManager,
        signal: DrivingSignal
    ) :
        CommonEventModuleListener(commonEventModuleManager, signal)
}
